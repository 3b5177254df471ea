/*
 * Shows a cash-bag detail screen as a full-screen, focusable popup holding a title bar and a
 * ListView fed by RedPacketDetailAdapter. showPopup builds the views once through initViews, sets
 * a slide animation and shows the window at the bottom of the anchor's window. A PopupHandler
 * carries two messages: one recolours the title bar when scrolling stops, the other restores the
 * show animation shortly after the activity resumes. Dismissing the window, by the back key or the
 * left button, notifies the PopupController once and then releases the handler, the adapter and
 * every held reference.
 */
package app.room.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.KKPopupWindow;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.DebugLogger;
import app.room.overlay.PopupController;
import app.room.overlay.RoomEventListener;

import java.lang.ref.WeakReference;

public class RedPacketDetailPopup extends KKPopupWindow implements RoomEventListener.ActivityLifecycleListener {

    /**
     * Log tag, also used by clearData.
     */
    public static final String tag = RedPacketDetailPopup.class.getSimpleName();
    public View anchorView;
    public PopupController callback;
    public View contentView;
    public CashBagDetailBean detail;
    public ListView listView;
    public Context context;
    public RedPacketDetailAdapter adapter;
    public RelativeLayout titleBar;
    /**
     * Created at the end of initViews, so it is null before the first showPopup and again after
     * release; every user checks for null.
     */
    public PopupHandler handler;


    /**
     * Chains to the five-argument constructor with a freshly inflated layout at MATCH_PARENT size
     * and focus enabled, then stores what initViews and the dismiss listener need later.
     */
    public RedPacketDetailPopup(Context context, View anchorView, CashBagDetailBean cashBagDetailBean, PopupController callback2) {
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_redpacket_detail_acty, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.anchorView = anchorView;
        this.callback = callback2;
        detail = cashBagDetailBean;
    }

    /**
     * Only drops references and does not dismiss the window; release calls it last, after the
     * handler and adapter are shut down.
     */
    public final void clearData() {
        DebugLogger.debug(tag, "RedPacket clearData");
        detail = null;
        context = null;
        contentView = null;
        listView = null;
        callback = null;
    }

    /**
     * Animation is switched off and applied while the activity is paused; update() is needed
     * because a showing PopupWindow only picks up a new animation style on update or the next
     * show.
     */
    @Override
    public void onPause() {
        setAnimationStyle(0);
        update();
    }

    @Override
    public void onResume() {
        if (handler != null) {
            // Removing any pending message 2 first keeps several quick resumes to a single
            // restore, sent 400 ms after the last one.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 400);
        }
    }

    public final void initViews() {
        // The ListView reference doubles as the built-once flag, so repeated showPopup calls do
        // not re-bind listeners or create a second adapter.
        if (listView != null) return;
        // The window is full-screen, so the top padding keeps the title bar below the status bar.
        contentView.setPadding(0, Global.statusBarHeight, 0, 0);
        TextView titleText = contentView.findViewById(R.id.kk_title_text);
        titleText.setText(context.getString(R.string.kk_redpacket_details));
        View leftBt = contentView.findViewById(R.id.left_bt);
        leftBt.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        titleBar = (RelativeLayout) contentView.findViewById(R.id.title_bar);
        listView = contentView.findViewById(R.id.listview);
        // When scrolling stops, the title bar gets the drawable background if the first row is at
        // the top and the solid red colour otherwise; the resource id travels in arg1 of message
        // 1.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Message message;
                if (listView != null && listView.getFirstVisiblePosition() == 0) {
                    if (handler != null) {
                        message = handler.obtainMessage(1);
                        message.arg1 = R.drawable.kk_redpacket_detail_title_bg_01;
                        handler.sendMessage(message);
                    }
                } else if (handler != null) {
                    message = handler.obtainMessage(1);
                    message.arg1 = R.color.kk_redpacket_title_red;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int count) {

            }
        });
        // The adapter is filled before it is attached, so the first layout pass already shows the
        // header and entries.
        adapter = new RedPacketDetailAdapter(context, listView);
        adapter.setData(detail);
        listView.setAdapter(adapter);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing callback after the call ensures onSelect(1) is delivered at most once
                // per popup.
                if (callback != null) {
                    callback.onSelect(1);
                    callback = null;
                }
                release();
            }
        });
        // Made last, so scroll events raised while the views are being set up are skipped by the
        // null checks.
        handler = new PopupHandler(this);
    }

    public final void release() {
        if (handler != null) {
            // Drops the delayed animation restore and any pending title-colour change, so none
            // runs after the references are cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        clearData();
    }

    public void showPopup() {
        initViews();
        setAnimationStyle(R.style.AnimationRightFade);
        // Applies the animation before showAtLocation, undoing any style of 0 left by onPause.
        update();
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Holds the popup weakly, so a delayed message still in the queue does not keep a dismissed
     * popup alive.
     */
    public static class PopupHandler extends Handler {
        public WeakReference<RedPacketDetailPopup> popupRef;

        public PopupHandler(RedPacketDetailPopup jsController) {
            this.popupRef = new WeakReference<>(jsController);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages arriving after the popup has been collected are dropped.
            RedPacketDetailPopup jsController = this.popupRef.get();
            if (jsController == null) {
                return;
            }
            switch (msg.what) {
                // Message 1: arg1 is a drawable or colour resource id applied as the title bar
                // background.
                case 1: {
                    jsController.titleBar.setBackgroundResource(msg.arg1);
                    break;
                }
                // Message 2: restores the slide animation that onPause turned off.
                case 2: {
                    jsController.setAnimationStyle(R.style.AnimationRightFade);
                    jsController.update();
                    break;
                }
            }
        }
    }

    public RedPacketDetailPopup(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setTouchable(true);
        setOutsideTouchable(false);
        // The content view must accept focus for the back key to reach the key listener below.
        contentView.setFocusableInTouchMode(true);
        // The back key dismisses the popup and is consumed; all other keys pass through.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.contentView = contentView;
    }
}
