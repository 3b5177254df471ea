/*
 * A two-tab bar indicator, with a task tab and a sign-in tab, built on BaseBarIndicator.
 * setupViews resets offsetTracker, inflates the layout, routes both tab clicks to the inherited
 * tabClickHandler through DotOnclickListener, and registers the tabs in tabViews.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

public class CommonBarIndicator extends BaseBarIndicator {
    public static final String TAG2 = CommonBarIndicator.class.getSimpleName();

    public TextView taskText;
    public TextView signInText;


    public CommonBarIndicator(Context context) {
        this(context, null);
    }

    public CommonBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupViews() {
        offsetTracker.reset();
        LayoutInflater.from(getContext()).inflate(R.layout.kk_task_bar_indicator, this, true);
        indicatorView = findViewById(R.id.indicator_view);
        taskText = findViewById(R.id.txt_task);
        signInText = findViewById(R.id.txt_sign_in);
        taskText.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickHandler));
        signInText.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickHandler));

        // Order sets the tab index: task is 0 and sign-in is 1. The count must match getItemNum.
        tabViews.add(taskText);
        tabViews.add(signInText);
    }

    @Override
    public void updateTabColors(int startIndex, float extra, float extra2) {
    }

    @Override
    public int getItemNum() {
        // Fixed at the number of tab views added in setupViews.
        return 2;
    }
}
