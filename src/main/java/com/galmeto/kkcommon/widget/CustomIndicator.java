/*
 * Draws a row of dot ImageViews in which one dot, drawn with selectedIcon, marks the current item
 * out of count. The two-argument constructor reads the spacing, dot size, count and both drawables
 * from XML attributes. setCount rebuilds the child views, and setCurrentPosition swaps backgrounds
 * so that one dot is highlighted. The dots list mirrors the children added to this layout, and
 * setCurrentPosition indexes it.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.R;

import java.util.ArrayList;
import java.util.List;

public class CustomIndicator extends LinearLayout {

	private int margin; // 圆点间隔
	private int itemWidth;
	private int itemHeight;
	private int count = 0; // 总圆点数
	private int currentPosition = 0; // 当前显示的圆点
	private Drawable normalIcon;
	private Drawable selectedIcon;
	private List<ImageView> dots = new ArrayList<ImageView>();
	private Context context;

	public CustomIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Dimensions are read in pixels and truncated to int. A missing attribute gives 0, which
		// rebuildDots turns into WRAP_CONTENT.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomIndicator);
		this.margin = (int) typedArray.getDimension(
				R.styleable.CustomIndicator_margin, 0);
		this.itemWidth = (int) typedArray.getDimension(
				R.styleable.CustomIndicator_width, 0);
		this.itemHeight = (int) typedArray.getDimension(
				R.styleable.CustomIndicator_height, 0);
		// This only stores the count. The dot views themselves are created later, when setCount
		// calls rebuildDots.
		this.count = typedArray.getInteger(R.styleable.CustomIndicator_count,
				0);
		this.normalIcon = typedArray
				.getDrawable(R.styleable.CustomIndicator_normal_icon);
		this.selectedIcon = typedArray
				.getDrawable(R.styleable.CustomIndicator_selected_icon);
		typedArray.recycle();
	}

	/**
	 * This constructor reads no attributes, so the margin, sizes and icons stay at their defaults.
	 */
	@SuppressLint("NewApi")
	public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Clears both the list and the child views so that dots stays index-aligned with the views,
	 * then finishes with position 0 selected.
	 */
	private void rebuildDots() {
		dots.clear();
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			dots.add(imageView);
			LayoutParams lp = new LayoutParams(
					itemWidth == 0 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT
							: itemWidth,
					itemHeight == 0 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT
							: itemHeight);
			// The margin goes only between dots: with count 3, dots 0 and 1 get a rightMargin and
			// the last dot gets none.
			if (i != count - 1) {
				lp.rightMargin = margin;
			}
			imageView.setLayoutParams(lp);
			imageView.setBackgroundDrawable(normalIcon);
			addView(imageView);

		}
		setCurrentPosition(0);
	}

	/**
	 * 获取总的圆点数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 获取当前圆点索引
	 */
	public int getCurrentCount() {
		// Returns the selected index, not a count.
		return currentPosition;
	}

	/**
	 * 设置总的圆点数
	 */
	public void setCount(int count) {
		this.count = count;
		currentPosition = 0;
		rebuildDots();
	}

	/**
	 * 设置当前到第几个点了
	 */
	public void setCurrentPosition(int position) {
		// With no dots there is nothing to select, so the call is ignored.
		if (count == 0) {
			return;
		}
		currentPosition = position;
		// Out-of-range positions are clamped: with count 5, a position of 7 becomes 4 and a
		// position of -2 becomes 0.
		if (position < 0) {
			currentPosition = 0;
		}
		if (currentPosition > count - 1) {
			currentPosition = count - 1;
		}
		// Every dot is reset to normalIcon before the current one gets selectedIcon, so the
		// previous selection never stays highlighted.
		for (int i = 0; i < count; i++) {
			dots.get(i).setBackgroundDrawable(normalIcon);
		}
		dots.get(currentPosition).setBackgroundDrawable(selectedIcon);
	}

}
