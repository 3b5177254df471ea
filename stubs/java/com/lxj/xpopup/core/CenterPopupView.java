// Stand-in for XPopup (com.lxj.xpopup): a popup in the middle of the screen, at most 80% of its width unless told otherwise.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    protected MaxSizeFrame centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        int maxWidth = getMaxWidth() > 0 ? getMaxWidth() : (int) (screenWidth() * 0.8f);
        centerPopupContainer = addContent(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, maxWidth, getMaxHeight());
    }
}
