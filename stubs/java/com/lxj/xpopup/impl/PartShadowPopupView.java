// Stand-in for XPopup (com.lxj.xpopup): a full-width popup right under (or over) a view, dimming only the screen beyond that view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends AttachPopupView {
    private View shadowView;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        if (popupInfo.atView == null) {
            throw new IllegalArgumentException("atView() must be called for PartShadowPopupView before show()");
        }
        shadowView = new View(getContext());
        addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        attachPopupContainer = addContent(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP, 0, getMaxHeight());
        View impl = attachPopupContainer.getChildCount() > 0 ? attachPopupContainer.getChildAt(0) : null;
        if (impl != null) impl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View getPopupContentView() {
        return attachPopupContainer != null ? attachPopupContainer : super.getPopupContentView();
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return isShowUp ? PopupAnimation.TranslateFromBottom : PopupAnimation.TranslateFromTop;
    }

    @Override
    protected void doAttach() {
        Rect anchor = anchorRect();
        isShowUp = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition != PopupPosition.Bottom && anchor.top > getHeight() - anchor.bottom);
        FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) shadowView.getLayoutParams();
        if (isShowUp) {
            shadowLp.height = anchor.top;
            shadowLp.topMargin = 0;
            attachPopupContainer.setTranslationY(anchor.top - attachPopupContainer.getMeasuredHeight());
        } else {
            shadowLp.height = getHeight() - anchor.bottom;
            shadowLp.topMargin = anchor.bottom;
            attachPopupContainer.setTranslationY(anchor.bottom);
        }
        shadowView.setLayoutParams(shadowLp);
    }

    @Override
    protected void setShadowColor(int color) {
        if (shadowView != null) shadowView.setBackgroundColor(color);
    }
}
