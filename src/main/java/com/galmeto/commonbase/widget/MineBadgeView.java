/*
 * Styles a badge with white text at size 11, the color_FF4B4B background colour and padding 3,
 * passing true as the second argument of the size and padding setters.
 */
package com.galmeto.commonbase.widget;

import android.content.Context;

import com.galmeto.commonbase.R;
import com.galmeto.commonres.widget.badgeview.BaseBadgeView;

import app.res.AppUtils;

public class MineBadgeView extends BaseBadgeView {

    public MineBadgeView(Context context) {
        super(context);

        setBadgeTextColor(AppUtils.getColorById(R.color.white));
        setBadgeTextSize(11, true);

        setBadgeBackgroundColor(AppUtils.getColorById(R.color.color_FF4B4B));
        setBadgePadding(3, true);
    }
}
