/*
 * Badge view whose text and background colors are set once, in the constructor, from this module's
 * color resources on top of BaseBadgeView.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.commonres.widget.badgeview.BaseBadgeView;

import app.util3.ResourceUtils;

public class IMBadgeView extends BaseBadgeView {
    public IMBadgeView(Context context) {
        super(context);
        setBadgeTextColor(ResourceUtils.getColor(R.color.kk_ffffff));
        setBadgeBackgroundColor(ResourceUtils.getColor(R.color.kk_FF3333));
    }
}
