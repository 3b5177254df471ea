/*
 * A ListView that reports zero strength for its bottom fading edge, so no fade is drawn at the
 * bottom even when more items lie below. The top edge keeps ListView's default behaviour.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FadingListView extends ListView {

	public FadingListView(Context context) {
		super(context);
	}

	public FadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.0f;
	}

}
