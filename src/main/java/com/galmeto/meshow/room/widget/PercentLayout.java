/*
 * A RelativeLayout whose top padding is a fraction of Global.referenceSize, 0.75 unless the
 * percent attribute says otherwise. updatePadding stores the pixel value first and then calls
 * setPadding, whose override uses that value as a floor for the bottom padding.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;

public class PercentLayout extends RelativeLayout {

	public String TAG = PercentLayout.class.getSimpleName();
	public float percent;
	public int paddingTopPx;
	
	public PercentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = context.getResources();
		TypedArray arr = r.obtainAttributes(attrs,
				R.styleable.PercentLayout);
		percent = arr.getFloat(R.styleable.PercentLayout_percent,
				0.75f);
		arr.recycle();
		updatePadding();
		
		setBackgroundColor(0);
	}

	public PercentLayout(Context context) {
		super(context);
	}

	public final void updatePadding() {
		// The cast truncates toward zero. Example: referenceSize 1000 and percent 0.75 give 750 px
		// of top padding and at least 750 px of bottom padding.
		paddingTopPx = (int) (Global.referenceSize * percent);
		DebugLogger.debug(TAG, "mNewPaddingTop ==> " + paddingTopPx);
		setPadding(getPaddingLeft(), paddingTopPx,
				getPaddingRight(), getPaddingBottom());
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Every call raises the bottom value it is given to at least paddingTopPx, so bottom
		// padding is always at least the current paddingTopPx.
		super.setPadding(left, top, right, Math.max(bottom, paddingTopPx));
	}

	public void setPercent(float newPercent) {
		// Bottom padding only grows: continuing the example, setPercent(0.5) sets the top to 500
		// but keeps the bottom at 750, since the old bottom is passed back in.
		if (newPercent == this.percent) {
			return;
		}
		this.percent = newPercent;
		updatePadding();
		requestLayout();
	}
}
