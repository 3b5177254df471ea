/*
 * Supplies a popup host for a bind-phone prompt, with a fixed animation, zero horizontal offset, a
 * vertical offset that centres a 220dp block, a transparent background, full width and content
 * height. The view is inflated on the first getView call and cached until release. The bind
 * listener, the close listener and the notice resource are read only during that inflation, so
 * they must be set beforehand.
 */
package com.galmeto.kkcommon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;
import app.popup.PopupHost;

public class BindPhonePop implements PopupHost {
    public Context context;
    public View rootView;
    public View.OnClickListener bindClickListener;
    public View.OnClickListener closeClickListener;
    /**
     * String resource id for the notice line; the default of 0 leaves the layout's own text in
     * place.
     */
    public int bindNoticeRes;

    public BindPhonePop(Context context) {
        this.context = context;
    }


    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    /**
     * With a 1920 px screen height and 220dp converting to 660 px, the offset is (1920 - 660) / 2
     * = 630.
     */
    @Override
    public int getOffsetY() {
        // Centres the 220dp high popup vertically on the screen
        return (Global.screenHeight - Util.dpToPx(context, 220.0f)) / 2;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getHeight() {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, and the -1 returned by getWidth
        // is MATCH_PARENT.
        return -2;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        // A cached view is returned as is, so listeners set after the first call have no effect
        // until release clears it.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_chat_need_bind_phone, null);
            rootView.setFocusable(true);

            TextView tvBind = rootView.findViewById(R.id.bind_phone_btn);
            if (bindClickListener != null) {
                tvBind.setOnClickListener(DotOnclickListener.getDotOnclickListener(bindClickListener));
            } else {
                tvBind.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.openForgotPassword(context, 0L);
                    }
                }));
            }
            ImageView ivClose = ((ImageView) rootView.findViewById(R.id.close_btn));
            ivClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(closeClickListener));
            TextView tvNotice = rootView.findViewById(R.id.bind_notice);

            if (bindNoticeRes != 0)
                tvNotice.setText(bindNoticeRes);

        }
        return rootView;
    }


    @Override
    public void release() {
        rootView = null;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setOnBindClickListener(View.OnClickListener bindClickListener) {
        this.bindClickListener = bindClickListener;
    }
}
