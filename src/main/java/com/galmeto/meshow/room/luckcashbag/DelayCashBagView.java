/*
 * Shows a countdown entry for a delayed coin bag, with the number of bags left and the time
 * remaining. Every constructor chains into the three-argument one, which inflates the layout into
 * this view and wires the click. The caller pushes updates through onTick, which also makes the
 * entry visible, and hides it with hide. A click shows an info toast and reports a stat event
 * tagged with the roomId set through setRoomId.
 */
package com.galmeto.meshow.room.luckcashbag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

/**
 * 延迟金币袋展示和点击入口
 */
public class DelayCashBagView extends RelativeLayout {

    public static final String TAG = DelayCashBagView.class.getSimpleName();
    public View cashBagView;
    public TextView countText;
    public TextView timeText;

    /**
     * Sent with click stats; it stays 0 until setRoomId is called.
     */
    public long roomId;

    public DelayCashBagView(Context context) {
        this(context,null);
    }

    public DelayCashBagView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DelayCashBagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView();
    }

    public final void initView() {
        // attachToRoot is true, so the returned view is this layout itself and the children are
        // found under it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_delay_cash_bag_layout,this,true);
        cashBagView = view.findViewById(R.id.delay_cash_bag_v);
        countText = view.findViewById(R.id.delay_cash_bag_count_tv);
        timeText = view.findViewById(R.id.delay_cash_bag_time_tv);
        cashBagView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onViewClicked(v)));
    }

    private void onViewClicked(View v) {
        Util.showToastOnUi(Util.getStringRes(R.string.kk_delay_cash_bag_tip_info));
        // Records event 300 with the name delay_cash_bag_click and the room id as a string pair.
        StatRemarkReporter.insertRemarkPairs("300","delay_cash_bag_click","roomId",String.valueOf(roomId));
    }

    /**
     * leftTime is in milliseconds and is shown in whole seconds, so 65500 becomes 65 before
     * formatDuration. Each tick also makes the entry visible again after hide.
     */
    public void onTick(String sendId, long leftTime, int leftCount) {
        DebugLogger.debug(TAG, "onTick sendId = " + sendId + " leftTime = " +leftTime + " leftCount = " + leftCount);
        if (cashBagView != null) {
            cashBagView.setVisibility(VISIBLE);
            countText.setText(String.valueOf(leftCount));
            timeText.setText(Util.formatDuration(leftTime / 1000));
        }
    }

    public void hide() {
        DebugLogger.debug(TAG, "onTick onAllFinish" );
        if(cashBagView != null){
            cashBagView.setVisibility(GONE);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
