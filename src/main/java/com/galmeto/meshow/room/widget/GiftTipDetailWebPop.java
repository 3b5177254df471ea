/*
 * Presents a gift's detail web page as a popup. The popup host reads this PopupHost's size,
 * offsets, animation, background and view, and shows the one WebView made in the constructor. A
 * caller loads a url with loadUrl; release only stops loading the page.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;

import com.galmeto.meshow.room.R;

import app.popup.PopupHost;
import app.util3.ResourceUtils;
import app.util3.Util;

/**
 * A gift's detail page (detail type 3) in a web view, 314 by 420 dp in the middle of the screen
 * like the text detail dialog.
 */
public class GiftTipDetailWebPop implements PopupHost {

    private final WebView webView;

    public GiftTipDetailWebPop(Context context) {
        webView = new WebView(context);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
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
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getWidth() {
        // The size is converted from dp on each call, so it follows the screen's density.
        return Util.dpToPx(314);
    }

    @Override
    public int getHeight() {
        return Util.dpToPx(420);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public Drawable getBackground() {
        return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
    }

    @Override
    public void release() {
        webView.stopLoading();
    }
}
