/*
 * Landscape room overlay that shows a formatted rank value in a bar and opens the rank panel when
 * that bar is tapped. The constructor looks up its views under the given parent view and wires the
 * click. rankMoney hands each new value to runOnUIThread before the text is set. onNewRoom keeps
 * the stored user id in step with the room being shown.
 */
package app.room.hori;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.RankPanelCallback;
import app.util2.NumberFormatUtils;

/**
 * 横屏TOP2 排行栏
 */
public class RunwayRankBar extends BaseRoomOverlay {
    public Context context;
    public long userId;
    public TextView runwayRankText;
    public View rankLayout;
    public final float topTranslationY;
    public final View topLayout;
    public RankPanelCallback rankListener;

    public RunwayRankBar(Context context, View fatherView, Long userId, int currentState, RankPanelCallback rankListener) {
        this.context = context;
        this.userId = userId;
        topLayout = fatherView.findViewById(R.id.top_2_layout);
        // Read once at construction, so this keeps the layout's starting offset even if its
        // translation changes later.
        topTranslationY = topLayout.getTranslationY();
        this.rankListener = rankListener;
        runwayRankText = fatherView.findViewById(R.id.runway_rank);
        rankLayout = fatherView.findViewById(R.id.rank_layout);
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the field, not the constructor argument, so a listener assigned later
                // still receives the tap; with a null listener the tap does nothing.
                if (RunwayRankBar.this.rankListener != null) {
                    RunwayRankBar.this.rankListener.onOpen();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void updateRankText(long money) {
        runwayRankText.setText(NumberFormatUtils.formatRankValue(money));
    }

    @Override
    public int getOrientation() {
        return Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        userId = roomInfo.getUserId();
    }

    /**
     * 当排名变化时回调
     * @param rankValue 新的排名
     */
    public void rankMoney(long rankValue) {
        // findViewById returns null when the id is absent from the parent layout; in that case
        // updates are dropped instead of being posted.
        if (runwayRankText == null) {
            return;
        }
        runOnUIThread(() -> updateRankText(rankValue));
    }
}
