/*
 * Shows a red packet's details in a list, reading a `CashBagDetailBean` from the serializable
 * intent extra "redPacketDetail" and finishing at once if it is absent. When the list's scroll
 * state changes, a what=1 message goes through a static `ActivityHandler`; the handler sets the
 * title bar background to a drawable when the first row is visible and to a red color otherwise.
 * The handler holds the activity only weakly. `initViews` must run before any scroll event,
 * because it creates the handler. `onDestroy` drops pending messages, clears the adapter and logs.
 */
package com.galmeto.kkroom.room.redpackage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.struct.CashBagDetailBean;

import app.util3.DebugLogger;
import app.room.redpacket.RedPacketDetailAdapter;

import java.lang.ref.WeakReference;

public class RedPacketDetailsActivity extends FromWhereActivity {

    public final static String TAG = RedPacketDetailsActivity.class.getSimpleName();
    public CashBagDetailBean detail;
    public RelativeLayout titleBar;
    public ListView listView;
    public RedPacketDetailAdapter adapter;
    /**
     * The handler is shared by all instances through this static field, and each `initViews` call
     * replaces it; the scroll listener reaches it only via `getHandler()`.
     */
    public static ActivityHandler handler;

    /**
     * Overrides `dispatchMessage` rather than `handleMessage`, so a `Runnable` posted to this
     * handler is not run; only what==1 has an effect.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<RedPacketDetailsActivity> activityRef;

        public ActivityHandler(RedPacketDetailsActivity acty) {
            activityRef = new WeakReference<RedPacketDetailsActivity>(acty);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RedPacketDetailsActivity acty;
            // Once the activity has been garbage collected, messages are silently ignored.
            if ((acty = activityRef.get()) != null) {
                switch (msg.what) {
                    // title bar background change
                    case 1:
                        // `arg1` carries a resource id, which may be a drawable or a color;
                        // `setBackgroundResource` accepts either.
                        getTitleBar(acty).setBackgroundResource(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_detail_acty);
        // Without the extra no views are set up and the activity closes.
        if (getIntent().getSerializableExtra("redPacketDetail") != null) {
            detail = (CashBagDetailBean) getIntent().getSerializableExtra("redPacketDetail");
            initViews();
        } else {
            finish();
        }
    }

    public final void initViews() {
        initTitleBar(R.string.kk_redpacket_details);
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Runs only when the scroll state changes, not on every `onScroll`. At the top
                // (first visible position 0) the title bar gets the background drawable; further
                // down it gets the plain red color.
                if (getListView(RedPacketDetailsActivity.this).getFirstVisiblePosition() == 0) {
                    if (getHandler() != null) {
                        Message message = getHandler().obtainMessage(1);
                        message.arg1 = R.drawable.kk_redpacket_detail_title_bg_01;
                        getHandler().sendMessage(message);
                    }
                } else {
                    Message message = getHandler().obtainMessage(1);
                    message.arg1 = R.color.kk_redpacket_title_red;
                    getHandler().sendMessage(message);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The detail is handed to the adapter before the adapter is attached to the list, so the
        // first layout pass already has data.
        adapter = new RedPacketDetailAdapter(this, listView);
        adapter.setDetail(detail);
        listView.setAdapter(adapter);
        // The handler is created after the listener is registered; this works because the listener
        // looks the handler up only when a scroll happens.
        handler = new ActivityHandler(this);
    }

    public static ListView getListView(RedPacketDetailsActivity acty) {
        return acty.listView;
    }

    public static RelativeLayout getTitleBar(RedPacketDetailsActivity acty) {
        return acty.titleBar;
    }

    public static ActivityHandler getHandler() {
        return handler;
    }

    public void clearData() {
        DebugLogger.debug(TAG, "RedPacket clearData");
    }

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so none can reach the title bar
        // after destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        clearData();
    }
}
