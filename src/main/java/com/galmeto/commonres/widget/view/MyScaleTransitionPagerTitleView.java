/*
 * Makes a pager title view show its text in bold when its tab is selected and in normal weight
 * when it is deselected.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public MyScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

	/**
	 * Neither override calls super, so the parent's own handling of these two events does not run;
	 * only the typeface changes.
	 */
	@Override
	public void onDeselected(int index, int count) {
		setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}

	@Override
	public void onSelected(int index, int count) {
		setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
}
