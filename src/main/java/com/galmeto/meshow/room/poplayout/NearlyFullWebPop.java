/*
 * Popup layout that shows a web page in a panel as wide as its parent and 80% of the screen
 * height, with two rounded corners and a transparent background. getView inflates the layout once
 * and caches it, and loadUrl only works after that. The progress bar hides once loading reaches
 * 75%, and the close button only notifies the dismiss listener. release destroys the web view and
 * drops the cached view, so the next getView inflates a new one.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CornersWebView;
import com.galmeto.meshow.room.R;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import app.base.common.util.ScreenUtil;
import app.base.common.util.ResourceUtil;
import app.base.common.util.DisplayUtil;
import app.util3.Logger;
import app.base.common.popup.PopLayout;

public class NearlyFullWebPop implements PopLayout {
    private static final String TAG = "NearlyFullWebPop";
    private Context context;
    private View contentView;
    private CornersWebView webView;
    private ProgressBar progressBar;
    private ImageView vClose;
    private OnDismissListener dismissListener;

    public NearlyFullWebPop(Context context) {
        this.context = context;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public Drawable getBackground() {
        // Transparent, so only the inflated layout's own drawing shows.
        return new DrawableCreator.Builder().setSolidColor(ResourceUtil.getColor(R.color.transparent)).build();
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public int getLocationX() {
        return 0;
    }

    @Override
    public int getLocationY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // For a 2000 px screen height, this gives (int)(2000 × 0.8) = 1600 px.
        return (int) (ScreenUtil.getScreenHeight(context) * 0.8f);
    }

    @Override
    public View getView() {
        if (contentView != null) {
            return contentView;
        }
        contentView = View.inflate(context, R.layout.kk_pop_nearly_full_web, null);
        webView = contentView.findViewById(R.id.kk_nearly_full_web);
        // The first two radii are 15 dp and the last two are zero.
        webView.setRadius(DisplayUtil.dpToPx(15F), DisplayUtil.dpToPx(15F), 0f, 0f);
        progressBar = contentView.findViewById(R.id.kk_nearly_full_progress);
        vClose = contentView.findViewById(R.id.kk_nearly_full_close);
        // The popup does not close itself here; closing depends on the dismiss listener.
        vClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }));
        return contentView;
    }

    @Override
    public void release() {
        // Releasing clears contentView as well, so getView builds a fresh view and web view next
        // time.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
            contentView = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void loadUrl(String url) {
        // Returns without loading before getView has run or after release.
        if (webView == null) {
            return;
        }
        WebViewTool.load(context, webView, url, new WebViewTool.WebCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                Logger.log(TAG, "onProgressChanged newProgress ==> " + newProgress);
                // Once hidden, the progress bar is never shown again, even for a later URL.
                if (newProgress >= 75) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String title) {

            }
        });
    }
}
