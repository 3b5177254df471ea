/*
 * Applies the same fixed-height scheme to a RelativeLayout: the integer layout_height attribute is
 * read as dp, converted to pixels once at construction, and onMeasure always measures with an
 * exact height of that size while passing the width spec through.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.meshow.room.R;

import app.util3.Util;

public class MyRelativeLayout extends RelativeLayout {

	public int fixedHeight;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = context.getResources();
		TypedArray arr = r.obtainAttributes(attrs,
				R.styleable.MyRelativeLayout);
		// A missing attribute reads as 0, which gives an exact height of 0.
		fixedHeight = Util.dpToPx(context, (int)arr.getInteger(R.styleable.MyRelativeLayout_layout_height,0));
		arr.recycle();
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
	}
}
