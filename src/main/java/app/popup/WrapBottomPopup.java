/*
 * Base for popups that span the screen width but are only as tall as their content. They open at
 * the bottom of the anchor's window, with the soft keyboard resizing them.
 */
package app.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galmeto.kkcommon.pop.KKPopupWindow;

public abstract class WrapBottomPopup extends KKPopupWindow {

    public WrapBottomPopup(View contentView) {
        this(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Only the one-argument constructor strips the content view's padding.
        getContentView().setPadding(0, 0, 0, 0);
    }

    public WrapBottomPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAtBottom(View anchorView) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
