/*
 * Badge view whose constructor applies white text at size 11, the user_FF4B4B background colour
 * and a padding of 3 on top of BaseBadgeView's defaults.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;

import com.galmeto.commonres.widget.badgeview.BaseBadgeView;
import com.galmeto.module_user.R;

import app.core.util.CommonUtils;

public class MineBadgeView extends BaseBadgeView {

    public MineBadgeView(Context context) {
        super(context);
        // 文字颜色
        setBadgeTextColor(CommonUtils.getColor(R.color.white));
        setBadgeTextSize(11,true);
        // 背景颜色
        setBadgeBackgroundColor(CommonUtils.getColor(R.color.user_FF4B4B));
        // 角标内边距
        setBadgePadding(3,true);
    }


}
