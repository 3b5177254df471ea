// Stand-in for XPopup (com.lxj.xpopup): a popup that fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class FullScreenPopupView extends BasePopupView {
    public View contentView;

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        popupInfo.hasShadowBg = false;
        MaxSizeFrame container = addContent(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP, 0, 0);
        container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (container.getChildCount() > 0) {
            contentView = container.getChildAt(0);
            contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }
}
