/*
 * Shows a web page in a popup that spans the full width and 80% of the real screen height, with
 * rounded top corners, a progress bar and a close button. getView inflates the layout once and
 * caches it. loadUrl works only after that, because it needs the web view found there. Page events
 * come back through a WebViewTool callback: a close request and the close button both go to the
 * dismiss listener, and the gift request goes to the room callback. release destroys the web view
 * and drops the cached view, so a later getView inflates a fresh one.
 */
package app.room.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CornersWebView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.util3.DisplayUtils;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

public class NearlyFullWebPopup implements PopupHost {

    private static final String TAG = "v2";

    private CornersWebView webView;
    private ProgressBar progressBar;
    private Context context;
    private ImageView closeButton;

    private BaseMeshowVertFragment.RoomEventListener callback;
    private long roomId;
    private View rootView;
    /**
     * Optional; when it is unset, both the close button and a page close request do nothing.
     */
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }


    public NearlyFullWebPopup(Context context, BaseMeshowVertFragment.RoomEventListener callback, long roomId) {
        this.context = context;
        this.callback = callback;
        this.roomId = roomId;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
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
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public Drawable getBackground() {
        // A fully transparent drawable, so only the inflated layout's own visuals show.
        return new DrawableCreator.Builder().setSolidColor(ResourceUtils.getColor(R.color.transparent)).build();
    }

    @Override
    public int getHeight() {
        // Uses the real screen height, so for example 2400 px gives (int)(0.8 * 2400) = 1920 px;
        // any fraction is truncated.
        return (int) (0.8f * DisplayUtils.getRealScreenHeight(context));
    }

    @Override
    public View getView() {
        // Repeated calls return the same view until release clears it.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = View.inflate(this.context, R.layout.kk_pop_nearly_full_web, null);
        this.webView = this.rootView.findViewById(R.id.kk_nearly_full_web);
        // Rounds only the two top corners, by 15 dp each; the bottom corners stay square.
        webView.setRadii(Util.dpToPx(15.0F), Util.dpToPx(15.0F), 0, 0);

        this.progressBar = this.rootView.findViewById(R.id.kk_nearly_full_progress);
        this.closeButton = this.rootView.findViewById(R.id.kk_nearly_full_close);
        this.closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClicked));

        return this.rootView;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void onCloseClicked(View ignored) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void loadUrl(final String url) {
        // Silently does nothing if getView has not run yet or release has destroyed the web view.
        if (webView == null) return;
        WebViewTool.setupWebView(context, webView, url, roomId, new WebViewTool.WebViewCallback() {

            @Override
            public void onProgressChanged(int progress) {
                DebugLogger.verbose(TAG, "onProgressChanged newProgress ==> " + progress);
                // The bar is hidden once progress reaches 75, and nothing in this class shows it
                // again, even if a later page loads.
                if (progress >= 75) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void showGiftPopup() {
                callback.onRefresh();
            }

            @Override
            public void close() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void setTitle(String title) {

            }
        });
    }

    @Override
    public void release() {
        if (webView != null) {
            webView.stopLoading();
            // Nulling both fields makes loadUrl a no-op and lets getView build a new layout next
            // time.
            webView.destroy();
            webView = null;
            rootView = null;
        }
    }
}
