/*
 * Fills the header of the user's own room. bindViews finds the views and forwards taps on the user
 * info area to the panel listener; bindRoomInfo then shows the fan count, avatar and date, and the
 * two count methods update their text in place.
 */
package e.w.t.i.f.roominfo;

import android.view.View;
import android.widget.TextView;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.push.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.ImageLoader;
import app.push.panel.PanelListener;

/**
 * 用户自己所在的房间信息
 */
public class UserRoomInfoView implements RoomInfoView {

    public TextView onlineInfoText, fansCountText;
    public CircleImageView avatarView;
    public View userInfoLayout;
    public TextView timeMarkText;
    public RoomInfo roomInfo;

    @Override
    public void setOnlineCount(int onlineCount) {
        // Skipped when the layout has no online count view.
        if (onlineInfoText != null) {
            onlineInfoText.setText(ResourceUtils.getFormattedString(R.string.kk_onlive_num, String.valueOf(onlineCount)));
        }
    }

    @Override
    public void bindRoomInfo(RoomInfo roomInfo) {
        // A null room is ignored, and the previous binding stays.
        if (roomInfo == null) return;
        this.roomInfo = roomInfo;
        fansCountText.setText(ResourceUtils.getFormattedString(R.string.kk_room_rank_fans, String.valueOf(roomInfo.getFansCount())));
        ImageLoader.loadImageWithOptions(avatarView.getContext(), roomInfo.getPortraitUrl(), avatarView);
        if (timeMarkText != null) {
            timeMarkText.setText(Util.formatDateMonthDay(System.currentTimeMillis()));
        }
    }

    @Override
    public void updateFansCount(int fansCount) {
        // Ignored until bindRoomInfo stores a room. The new count is also written into that
        // RoomInfo so the two stay in step.
        if (roomInfo != null) {
            roomInfo.setFansCount(fansCount);
            fansCountText.setText(ResourceUtils.getFormattedString(R.string.kk_room_rank_fans, String.valueOf(fansCount)));
        }
    }

    @Override
    public void bindViews(View roomInfoView, PanelListener listener) {
        onlineInfoText = (TextView) roomInfoView.findViewById(R.id.online_info);
        fansCountText = (TextView) roomInfoView.findViewById(R.id.fans_count);
        avatarView = (CircleImageView) roomInfoView.findViewById(R.id.avatar);
        userInfoLayout = roomInfoView.findViewById(R.id.user_info_layout);
        // The click handler is wrapped by DotOnclickListener and only forwards to
        // listener.onPanelEvent.
        userInfoLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            listener.onPanelEvent();
        }));
        timeMarkText = (TextView) roomInfoView.findViewById(R.id.kk_time_mark_tv);
    }
}
