package com.galmeto.commonres.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmeto.commonres.R;

/**
 * The app's pull-to-refresh layout. Every caller (mine page, message centre, rebate, invitations,
 * enjoy card, gold coin, red packets, cash-out records) uses the SwipeRefreshLayout API:
 * setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener), setRefreshing, setColorSchemeColors.
 */
public class AppRefreshLayout extends SwipeRefreshLayout {

    public AppRefreshLayout(Context context) {
        this(context, null);
    }

    public AppRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.theme_colorAccent);
    }
}
