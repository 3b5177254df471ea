/*
 * Supplies a PopupHost with no content: it reports itself dismissable, returns null for both
 * background and view, zero for size, animation style and both offsets, and its release does
 * nothing, so a popup slot can be filled without any layout.
 */
package app.room.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.popup.PopupHost;

/**
 * no layout
 */
public class EmptyPopup implements PopupHost {

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void release() {

    }
}
