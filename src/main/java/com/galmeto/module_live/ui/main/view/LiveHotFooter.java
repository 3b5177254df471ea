/*
 * Inflates the hot-list footer layout into itself as a plain view.
 */
package com.galmeto.module_live.ui.main.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galmeto.module_live.R;

public class LiveHotFooter extends RelativeLayout {

    public LiveHotFooter(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.live_hot_footer, this);
        initView();
    }

    /**
     * Runs from the constructor after the layout is inflated.
     */
    public final void initView() {

    }
}
