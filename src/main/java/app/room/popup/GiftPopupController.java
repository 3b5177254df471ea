/*
 * Wraps a popup host's view in a focusable popup window sized by the host, replacing any window
 * this controller already shows. Touches inside the window are logged and passed to the inherited
 * touch interceptor, with y shifted by the host's offset. Dismissal notifies the dismiss listener
 * before reset runs, and hosts that are not dismissable close through the back key.
 */
package app.room.popup;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.pop.KKPopupWindow;

import app.popup.PopupHost;
import app.popup.RoomPopupManager;
import app.util3.DebugLogger;

public class GiftPopupController extends RoomPopupManager {

    public static final String TAG = "u2";

    public GiftPopupController(View owner) {
        super(owner);
    }

    @Override
    public void attachHost(PopupHost content) {
        // A host without a view is ignored, and any current window stays as it is.
        if (content.getView() == null) return;
        // Only one window is kept per controller, so a showing one is dismissed before the fields
        // are replaced.
        if (isShowing()) {
            dismiss();
        }
        this.host = content;
        popupWindow = new KKPopupWindow(content.getView(),
                content.getWidth(), content.getHeight(), true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DebugLogger.warn(TAG, "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY() + "  " + event.getAction());
                if (host == null || touchInterceptor == null) {
                    return false;
                }
                // Action values above 4 are not forwarded and return false, so only down, up,
                // move, cancel and outside reach the interceptor.
                if (event.getAction()>4){
                    return false;
                }
                // Touch y is relative to the window, so the host offset moves it into the
                // interceptor's frame: an offset of 100 and a y of 20 give 120.
                float y = host.getOffsetY() + event.getY();
                boolean res = touchInterceptor.onTouchIntercept(event.getAction(), event.getX(), y);
                DebugLogger.debug(TAG, "res = " + res + ",y==" + host.getOffsetY());
                return res;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                reset();
            }
        });

        popupWindow.setAnimationStyle(content.getAnimationStyle());
        popupWindow.setTouchable(true);
        // Dismissable hosts get their background and close on outside touches. Otherwise the view
        // takes focus so its key listener sees the back key, which dismisses the window and drops
        // the reference.
        if (content.isDismissable()) {
            popupWindow.setBackgroundDrawable(content.getBackground());
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            host.getView().setFocusable(true);
            host.getView().setFocusableInTouchMode(true);
            host.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        return true;
                    }
                    return false;
                }
            });
        }
    }

}
