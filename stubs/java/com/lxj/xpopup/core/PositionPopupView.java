// Stand-in for XPopup (com.lxj.xpopup): a popup at a set place: the top centre of the screen moved by offsetX and offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class PositionPopupView extends BasePopupView {
    protected MaxSizeFrame positionPopupContainer;

    public PositionPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        positionPopupContainer = addContent(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                getMaxWidth(), getMaxHeight());
    }

    @Override
    protected void onLayoutReady() {
        positionPopupContainer.setTranslationX(popupInfo.offsetX);
        positionPopupContainer.setTranslationY(popupInfo.offsetY);
    }
}
