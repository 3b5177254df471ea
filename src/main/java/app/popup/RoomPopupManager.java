/*
 * Builds one KKPopupWindow at a time from a PopupHost and shows it over an anchor view, passing
 * touches to an optional interceptor and logging page statistics. attachHost must run before any
 * show method; without a host and window, the show methods do nothing. On dismissal, the window's
 * dismiss listener runs the caller's listener first, then reset releases the host, sends the
 * exposure report and clears both listeners. dismiss sets the AppSetting popup-dismissed flag to
 * true, and each show sets it to false.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.pop.KKPopupWindow;

import app.common.AppSetting;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;

public class RoomPopupManager {

    public View anchorView;
    public KKPopupWindow popupWindow;
    /**
     * An empty tag passed to setReportInfo keeps the previous statsTag. reportUrl gates both
     * reports and is cleared by dismiss.
     */
    public String subtitle, statsTag, reportUrl;
    public PopupWindow.OnDismissListener dismissListener;
    public PopupHost host;
    public final String tag = "RoomPoper";
    public TouchInterceptor touchInterceptor;
    public Context context;

    public RoomPopupManager(View parent) {
        this.anchorView = parent;
    }

    public void dismiss() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared only after dismiss(). If the window calls its dismiss listener from inside
        // dismiss(), the exposure report sent by reset can still see the URL.
        reportUrl = null;
        AppSetting.getInstance().setPopupDismissed(true);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public PopupHost getHost() {
        return host;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void reportExposure() {
        if (!TextUtils.isEmpty(reportUrl)) {
            StatRemarkReporter.insertPageSwitch(context, StatRemarkReporter.resolvePageId(reportUrl),
                    statsTag, false, false);
        }
    }

    public void reportClose() {
        if (!TextUtils.isEmpty(reportUrl)) {
            StatRemarkReporter.insertPageWithContext(context, reportUrl, "99");
        }
        AppSetting.getInstance().setPopupDismissed(false);
    }

    public void reset() {
        // Needs both set, so a second reset after the host is gone releases nothing and sends no
        // report; the listeners are cleared either way.
        if (popupWindow != null && host != null) {
            host.release();
            reportExposure();
            host = null;
        }
        dismissListener = null;
        touchInterceptor = null;
    }

    public void attachHost(final PopupHost host) {
        // Dismissing a showing popup runs its listener and then reset, which clears
        // dismissListener and touchInterceptor, so set those after this call.
        if (isShowing()) {
            dismiss();
        }
        this.host = host;
        this.popupWindow = new KKPopupWindow(host.getView(), host.getWidth(), host.getHeight(), true);

        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DebugLogger.warn(tag, "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY() + "  " + event.getAction());
                // getAction() values 0 to 4 are down, up, move, cancel and outside. Pointer and
                // other actions have larger values, are never forwarded and return false.
                if (RoomPopupManager.this.host != null && touchInterceptor != null && event.getAction() <= MotionEvent.ACTION_OUTSIDE) {
                    // Shifts y by the host's vertical offset. For example, a touch at y 20 in a
                    // popup shown at offset 300 reaches the interceptor as 320.
                    float y = event.getY() + RoomPopupManager.this.host.getOffsetY();
                    boolean res = touchInterceptor.onTouchIntercept(event.getAction(), event.getX(), y);
                    DebugLogger.debug(tag, "res = " + res + ",y==" + RoomPopupManager.this.host.getOffsetY());
                    return res;
                }
                return false;
            }
        });

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The caller's listener runs before reset, so it can still read the host.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                reset();
            }
        });
        this.popupWindow.setAnimationStyle(host.getAnimationStyle());
        this.popupWindow.setBackgroundDrawable(host.getBackground());
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(true);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setReportInfo(String statsTag, String reportUrl, Context context) {
        // An empty tag keeps the previous one, while reportUrl and context are overwritten even
        // with null.
        if (!TextUtils.isEmpty(statsTag)) {
            this.statsTag = statsTag;
        }
        this.reportUrl = reportUrl;
        this.context = context;
    }

    public void setSoftInputMode(int mode) {
        if (popupWindow != null) {
            popupWindow.setSoftInputMode(mode);
        }
    }

    public void showAtLocation() {
        if (anchorView != null && this.host != null
                && popupWindow != null && popupWindow.getContentView() != null) {
            // Gravity 0 is Gravity.NO_GRAVITY, so the host offsets are measured from the window's
            // top-left corner.
            popupWindow.showAtLocation(anchorView, 0, this.host.getOffsetX(), this.host.getOffsetY());
            reportClose();
        }
    }

    public void showWithSoftInput(int gravity) {
        if (anchorView != null && this.host != null
                && popupWindow != null && popupWindow.getContentView() != null) {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Unlike showAtGravity, y is fixed at 0 and only the host's x offset is used.
            popupWindow.showAtLocation(anchorView, gravity, this.host.getOffsetX(), 0);
            reportClose();
        }
    }

    public void showAtGravity(int gravity) {
        if (anchorView != null && this.host != null
                && popupWindow != null && popupWindow.getContentView() != null) {
            popupWindow.showAtLocation(anchorView, gravity, this.host.getOffsetX(), this.host.getOffsetY());
            reportClose();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnInterceptTouchListener(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    public interface TouchInterceptor {
        boolean onTouchIntercept(int action, float x, float y);
    }
}
