/*
 * Lays children out like a LinearLayout but at a fixed height taken from XML: the constructor
 * converts an integer attribute from dp to pixels, and onMeasure replaces the height spec with an
 * exact one of that size.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galmeto.meshow.room.R;

import app.util3.Util;

public class MyLinearLayout extends LinearLayout {

	public int fixedHeight;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview the attribute is skipped and fixedHeight stays 0.
		if (isInEditMode()) {
			return;
		}
		Resources r = context.getResources();
		TypedArray arr = r.obtainAttributes(attrs,
				R.styleable.MyRelativeLayout);
		fixedHeight = Util.dpToPx(context, (int)arr.getInteger(R.styleable.MyRelativeLayout_layout_height,0));
		arr.recycle();
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
	}
}
