// Stand-in for XPopup (com.lxj.xpopup): a popup next to a view (or a touched point): above it or below it, whichever fits or is asked for.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    protected MaxSizeFrame attachPopupContainer;
    /** Whether the popup is above its view; set by doAttach. */
    public boolean isShowUp;
    public boolean isShowLeft;
    protected int defaultOffsetX;
    protected int defaultOffsetY;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        if (popupInfo.atView == null && popupInfo.touchPoint == null) {
            throw new IllegalArgumentException("atView() or watchView() must be called for AttachPopupView before show()");
        }
        attachPopupContainer = addContent(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START,
                getMaxWidth(), getMaxHeight());
    }

    @Override
    protected void onLayoutReady() {
        doAttach();
    }

    /** The anchor in this popup's coordinates. */
    protected Rect anchorRect() {
        int[] own = new int[2];
        getLocationOnScreen(own);
        Rect rect;
        if (popupInfo.atView != null) {
            int[] loc = new int[2];
            popupInfo.atView.getLocationOnScreen(loc);
            rect = new Rect(loc[0], loc[1], loc[0] + popupInfo.atView.getWidth(), loc[1] + popupInfo.atView.getHeight());
        } else {
            int x = (int) popupInfo.touchPoint.x, y = (int) popupInfo.touchPoint.y;
            rect = new Rect(x, y, x, y);
        }
        rect.offset(-own[0], -own[1]);
        return rect;
    }

    /** Places the content above or below the anchor and keeps it on the screen. */
    protected void doAttach() {
        Rect anchor = anchorRect();
        int w = attachPopupContainer.getMeasuredWidth();
        int h = attachPopupContainer.getMeasuredHeight();
        int offsetY = defaultOffsetY + popupInfo.offsetY;
        if (popupInfo.popupPosition == PopupPosition.Top) {
            isShowUp = true;
        } else if (popupInfo.popupPosition == PopupPosition.Bottom) {
            isShowUp = false;
        } else {
            isShowUp = anchor.bottom + h + offsetY > getHeight() && anchor.top > getHeight() - anchor.bottom;
        }
        float x = popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2f : anchor.left;
        x += defaultOffsetX + popupInfo.offsetX;
        x = Math.max(0, Math.min(x, getWidth() - w));
        isShowLeft = x + w / 2f < getWidth() / 2f;
        float y = isShowUp ? anchor.top - h - offsetY : anchor.bottom + offsetY;
        attachPopupContainer.setTranslationX(x);
        attachPopupContainer.setTranslationY(y);
    }
}
