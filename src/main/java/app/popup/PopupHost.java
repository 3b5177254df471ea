/*
 * Supplies the content view, size, offsets, animation, background and release hook from which
 * RoomPopupManager builds and places one popup.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 通用Popup主机
 */
public interface PopupHost {

    int getOffsetX();

    int getOffsetY();

    int getAnimationStyle();

    int getWidth();

    int getHeight();

    boolean isDismissable();


    View getView();

    Drawable getBackground();

    /**
     * 释放资源
     */
    void release();
}
