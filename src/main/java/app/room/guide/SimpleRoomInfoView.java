/*
 * Fills a compact room card with avatar, shortened nickname, online count and follow button. Taps
 * on those views are forwarded to the OverlayLifecycle passed to showGuideAt. showGuideAt must run
 * before any other method, since it looks up every view they use.
 */
package app.room.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.image2.ImageLoader;
import app.room.overlay.OverlayLifecycle;
import app.user.UserConfig;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

public class SimpleRoomInfoView implements GuideCallback {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView onlineInfoView;
    public View followButton;
    public Context context;

    @Override
    public void onStepChanged(int count) {
        onlineInfoView.setText(ResourceUtils.getFormattedString(R.string.kk_onlive_num, String.valueOf(count)));
    }

    /**
     * A null roomInfo leaves the card unchanged. The name is cut by Util.truncateText with a limit
     * of 5. The follow button follows the same rule as ProgramRoomInfoView.updateFollowState:
     * shown when logged out, hidden when the room is already followed or is the user's own.
     */
    @Override
    public void onRoomInfoChanged(RoomInfo roomInfo) {
        if (roomInfo == null) return;
        ImageLoader.loadAvatar(avatarView, roomInfo.getPortraitUrl());
        String nickName = roomInfo.getNickName();
        nameView.setText(Util.truncateText(nickName, 5));
        if (TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            if (UserConfig.getInstance().isFollowed(roomInfo.getUserId()) || UserConfig.getInstance().getUserId() == roomInfo.getUserId()) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showGuideAt(Context context, View rootView, OverlayLifecycle callback) {
        this.context = context;
        nameView = (TextView) rootView.findViewById(R.id.name);
        onlineInfoView = (TextView) rootView.findViewById(R.id.online_info);
        avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);
        followButton = rootView.findViewById(R.id.follow);

        // Name taps map to onStart, avatar and online-count taps to onStop, and follow taps to
        // onRelease.
        nameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> callback.onStart()));
        avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> callback.onStop()));
        onlineInfoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> callback.onStop()));
        followButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> callback.onRelease()));
    }

    @Override
    public void onGuideShown() {
        followButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reports a stat pair with the current global room id before hiding the follow button.
     */
    @Override
    public void onGuideHidden() {
        StatRemarkReporter.insertRemarkPairs("300"
                , "30006", "roomId", "" + Global.currentRoomId);
        followButton.setVisibility(View.GONE);
    }
}
