package app.room.overlay;

import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.common.AppSetting;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.ResourceUtils;
import app.util3.Util;

/**
 * Abstract room overlay that manages the watermark block, which shows the room user id and the
 * current date. onNewRoom marks the first-in-room setting and sets the global room id. It then
 * fills the id on the UI thread, which also shows the watermark, and fills the date. Before a room
 * switch the id text is cleared and the block is hidden, and online, offline and destroy show or
 * hide it. On exit it posts event -65434 when the first-in-room flag is set and rich level is 1,
 * then always posts event 47.
 */
public abstract class WaterMarkOverlay extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {
    public View rootView;
    public View waterMarkLayout;
    public TextView waterMarkIdText;
    public TextView waterMarkTimeText;

    public WaterMarkOverlay(View rootView) {
        this.rootView = rootView;
        waterMarkLayout = rootView.findViewById(R.id.kk_water_mark_layout_rootview);
        waterMarkIdText = rootView.findViewById(R.id.kk_water_mark_id);
        waterMarkTimeText = rootView.findViewById(R.id.kk_water_mark_time);
    }

    // 显示用户房间号
    private void updateWaterMarkId(RoomInfo roomInfo) {
        if (waterMarkIdText != null) {
            // The room user id is inserted into the watermark label string before the block is
            // shown.
            waterMarkIdText.setText(ResourceUtils.getFormattedString(R.string.kk_water_mark_label, String.valueOf(roomInfo.getUserId())));
        }
        showWaterMark();
    }

    // 显示时间
    private void updateWaterMarkTime() {
        if (waterMarkTimeText != null) {
            waterMarkTimeText.setText(Util.formatDateDot(System.currentTimeMillis()));
        }
    }


    public void showWaterMark() {
        if (waterMarkLayout != null) {
            waterMarkLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaterMark() {
        if (waterMarkLayout != null) {
            waterMarkLayout.setVisibility(View.GONE);
        }
    }

    public void hideWaterMarkTime() {
        if (waterMarkTimeText != null) {
            waterMarkTimeText.setVisibility(View.GONE);
        }
    }

    public void showWaterMarkTime() {
        if (waterMarkTimeText != null) {
            waterMarkTimeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo lastRoomInfo) {
        super.beforeNewRoom(lastRoomInfo);
        // Clears the old id so it cannot appear before the next room fills it in.
        if (waterMarkIdText != null) {
            waterMarkIdText.setText(null);
        }
        hideWaterMark();
    }

    @Override
    public void destroy() {
        hideWaterMark();
    }

    @Override
    public void online() {
        showWaterMark();
    }

    @Override
    public void offline() {
        hideWaterMark();
    }

    @Override
    public void fullVideo(boolean isFullVideo) {
    }


    @Override
    public void onExitRoom() {
        super.onExitRoom();

        // Event -65434 needs both the first-in-room flag and rich level exactly 1, and it is
        // posted before event 47.
        if (AppSetting.getInstance().isFirstInRoomFlag() && AppSetting.getInstance().getRicheLv() == 1) {
            EventBus.postCustom(new CustomEvent<>(-65434));
        }

        EventBus.post(new CustomEvent<>(47));
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        AppSetting.getInstance().setFirstInRoom(true);

        // A null roomInfo leaves Global.currentRoomId unchanged and does not show the watermark,
        // but the date below is still updated.
        if (roomInfo != null) {
            Global.currentRoomId = roomInfo.getUserId();
            runOnUIThread(() -> updateWaterMarkId(roomInfo));
        }

        runOnUIThread(() -> updateWaterMarkTime());
    }
}
