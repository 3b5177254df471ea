// Stand-in for XPopup (com.lxj.xpopup): a popup along the bottom of the screen that slides up.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;

public class BottomPopupView extends BasePopupView {
    protected MaxSizeFrame bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Gives no drag-to-close, unlike XPopup, whose bottom popups drag down to dismiss.
     */
    @Override
    protected void initPopupContent() {
        int width = getPopupWidth() > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        bottomPopupContainer = addContent(width, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, getMaxWidth(), getMaxHeight());
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }
}
