/*
 * Drives the room header shown while the room is in a program. bindViews looks up each view once,
 * and later calls fill in the room name, online count, date mark, countdown and skin images. The
 * header switches between two panels. showNextActorName slides the name layer, swaps roomInfoPanel
 * for nextActorPanel when the slide ends, and ten seconds later calls showChannelInfoAnimation,
 * which waits another half second, slides back and restores roomInfoPanel. The delays run on
 * Handlers created on the calling thread, so both methods need a thread with a Looper, such as the
 * main thread. Most methods use the views without null checks, so bindViews must run first.
 */
package e.w.t.i.f.roominfo;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.homekey.SimpleAnimationListener;
import app.util3.AnimationFactory;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.Logger;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.push.panel.PanelListener;

/**
 * 处于节目中的房间信息
 */
public class ProgramRoomInfoView implements RoomInfoView {
    private static final String TAG = "MeshowProgramRoomInfoView";
    // room information layer
    public View rootView, roomInfoPanel;
    public ImageView baseFrameImage;
    public ImageView actListIconImage;
    public ImageView nextActorBgImage;
    public TextView roomNameText;
    public TextView visitorNumText;
    public TextView timeMarkText;

    // 下一位主播在的头部布局和动画
    public View nextActorPanel, nextActorNameLayer;
    public TextView nextTitleText, nextActorNameText;

    // 节目倒计时控件
    public View countDownLayout;
    public TextView countDownText;
    /**
     * Set from roomInfo.getNickName() by bindRoomInfo and shown as the room name.
     */
    public String nickname;

    public ImageView channelCoverImage;
    public RoomInfo roomInfo;

    public PanelListener infoListener;
    public boolean pendingFlag = false;

    @Override
    public void updateFansCount(int fansCount) {
        // do nothing
    }

    @Override
    public void bindViews(View roomInfoView, PanelListener listener) {
        this.infoListener = listener;
        rootView = roomInfoView;
        // Every view ID here comes from the push module's R, while setOnlineCount's string comes
        // from this package's R.
        roomInfoPanel = rootView.findViewById(com.galmeto.meshow.push.R.id.program_roominfo_panel);
        baseFrameImage = (ImageView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_base_frame_img);
        actListIconImage = (ImageView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_act_list_icon_img);
        channelCoverImage = (ImageView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_channel_cover);
        nextActorBgImage = (ImageView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_nextactor_panel_bg_img);

        roomNameText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_room_name);
        visitorNumText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_visitor_num);

        nextActorPanel = rootView.findViewById(com.galmeto.meshow.push.R.id.program_nextactor_panel);
        nextTitleText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_next_title);
        nextActorNameText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_next_actor_name);
        nextActorNameLayer = rootView.findViewById(com.galmeto.meshow.push.R.id.program_channel_cover);

        countDownLayout = rootView.findViewById(com.galmeto.meshow.push.R.id.program_time_count_down_rl);
        countDownText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.program_time_count_down_tv);

        timeMarkText = (TextView) rootView.findViewById(com.galmeto.meshow.push.R.id.kk_time_mark_tv);

    }

    @Override
    public void setOnlineCount(int onlineCount) {
        // No null check here: bindViews must already have found the visitor count view.
        visitorNumText.setText(ResourceUtils.getFormattedString(R.string.kk_onlive_num, String.valueOf(onlineCount)));
    }

    @Override
    public void bindRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        nickname = roomInfo.getNickName();
        roomNameText.setText(nickname);
        // The date mark is optional in the layout; findViewById returns null when the layout lacks
        // it.
        if (timeMarkText != null) {
            // Shows the month and day from the device clock once per bind; it is not refreshed
            // afterwards.
            timeMarkText.setText(Util.formatDateMonthDay(System.currentTimeMillis()));
        }
    }

    public void hideCountDownLayout() {
        countDownLayout.setVisibility(View.GONE);
    }


    public void updateCountDown(long t) {
        // Does nothing until both countdown views are bound. Otherwise every call rewrites the
        // label and makes the layout visible.
        if (null != countDownLayout && countDownText != null) {
            String timeDesc = Util.getFormattedString(com.galmeto.meshow.push.R.string.kk_program_count_down_label, formatCountDown(t));
            countDownText.setText(timeDesc);
            countDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes milliseconds and chooses a format by size: hours, minutes and seconds from one hour
     * up; minutes and seconds from one minute up; zero minutes and seconds from one second up.
     * Example: 3,725,000 ms is 1 h with 125,000 ms left, which is 2 m and 5 s, giving "01h : 02m :
     * 05s"; 125,000 ms gives "02m : 05s". Below one second, including negative input, the default
     * "00m : 00s" is returned.
     */
    public static String formatCountDown(long time) {
        String countDownlimitTime = "00m : 00s";
        if (time >= 60 * 60 * 1000) {
            int hours = (int) (time / (3600 * 1000));
            int minutes = (int) ((time % (3600 * 1000)) / (60 * 1000));
            int seconds = (int) ((time % (60 * 1000)) / 1000);
            countDownlimitTime = twoDigits(hours) + "h : " + twoDigits(minutes) + "m : " + twoDigits(seconds) + "s";
        } else if (time >= 60 * 1000) {
            int minutes = (int) (time / (60 * 1000));
            int seconds = (int) ((time % (60 * 1000)) / 1000);
            countDownlimitTime = twoDigits(minutes) + "m : " + twoDigits(seconds) + "s";
        } else if (time >= 1000) {
            int minutes = 0;
            int seconds = (int) (time / 1000);
            countDownlimitTime = twoDigits(minutes) + "m : " + twoDigits(seconds) + "s";
        }
        return countDownlimitTime;
    }

    /**
     * Pads 0 to 9 to two digits. Negative numbers and 100 or more are printed unpadded, so 100
     * hours shows as "100h".
     */
    public static String twoDigits(int n) {
        return (n >= 0 && n < 10) ? "0" + Integer.toString(n) : n + "";
    }

    private void loadBaseFrame(String roomImageUrl, ImageView baseFrameImage) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), roomImageUrl, this.baseFrameImage);
    }

    private void loadActListIcon(String actListImageUrl, ImageView actListIconImage) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), actListImageUrl, this.actListIconImage);
    }

    private void loadChannelCover(String baseImageUrl, ImageView channelCover) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), baseImageUrl, channelCoverImage);
    }

    private void loadNextActorBg(String baseMoreImageUrl, ImageView nextactorPanelBgImg) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), baseMoreImageUrl, nextActorBgImage);
    }

    public void refreshLogo(String baseImageUrl, String baseMoreImageUrl,
                            String roomImageUrl, String actListImageUrl, String followButtonImageUrl) {
        Logger.debug(TAG, "refreshLogo baseImageUrl = " + baseImageUrl + " baseMoreImageUrl = " + baseMoreImageUrl
                + " roomImageUrl = " + roomImageUrl + " actListImageUrl = " + actListImageUrl
                + " followButtonImageUrl = " + followButtonImageUrl);
        // Images change only when baseImageUrl, roomImageUrl, actListImageUrl and
        // followButtonImageUrl are all non-empty; if any is empty, no image is touched.
        // baseMoreImageUrl is not checked.
        if (TextUtils.isEmpty(baseImageUrl) || TextUtils.isEmpty(roomImageUrl) ||
                TextUtils.isEmpty(actListImageUrl) || TextUtils.isEmpty(followButtonImageUrl)) {
        } else {
            // roomImageUrl feeds the base frame, actListImageUrl the act list icon, baseImageUrl
            // the channel cover and baseMoreImageUrl the next-actor background.
            EmptyUtil.ifNotEmpty(baseFrameImage, image -> {
                loadBaseFrame(roomImageUrl, image);
            });
            EmptyUtil.ifNotEmpty(actListIconImage, image -> {
                loadActListIcon(actListImageUrl, image);
            });
            EmptyUtil.ifNotEmpty(channelCoverImage, image -> {
                loadChannelCover(baseImageUrl, image);
            });
            EmptyUtil.ifNotEmpty(nextActorBgImage, image -> {
                loadNextActorBg(baseMoreImageUrl, image);
            });
        }
    }

    public final void showChannelInfoAnimation() {
        Logger.debug(TAG, "showChannelInfoAnimation " + "  bug 7654 showChannelInfoAnimation 黄条开始 ");
        // The title and name hide at once, before the delay, so for half a second the next-actor
        // panel shows without them.
        nextTitleText.setVisibility(View.GONE);
        nextActorNameText.setVisibility(View.GONE);
        Handler channelHandler = new Handler();
        channelHandler.postDelayed(new Runnable() {
            public void run() {
                nextActorNameLayer.clearAnimation();
                TranslateAnimation mTrans4 = AnimationFactory.createTranslateAnimation(
                        500, -320, 0, 0, 0);
                mTrans4.setRepeatCount(0);
                nextActorNameLayer.startAnimation(mTrans4);
                // The panels swap as the slide starts, not when it ends; the end listener only
                // logs.
                nextActorPanel.setVisibility(View.GONE);
                roomInfoPanel.setVisibility(View.VISIBLE);
                mTrans4.setAnimationListener(new SimpleAnimationListener() {

                    public void onAnimationEnd(Animation animation) {
                        Logger.debug(TAG, "bug 7654 showChannelInfoAnimation 黄条结束 ");
                    }
                });
            }
        }, 500);
    }

    public void showNextActorName(final String name) {
        Logger.debug(TAG, "showNextActorName name = " + name);
        // Cancels any slide still running on the layer, such as one started by
        // showChannelInfoAnimation, before starting this one.
        nextActorNameLayer.clearAnimation();
        TranslateAnimation mTrans41 = AnimationFactory.createTranslateAnimation(
                500, 0, -320, 0, 0);
        mTrans41.setRepeatCount(0);
        nextActorNameLayer.startAnimation(mTrans41);
        mTrans41.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                Logger.debug(TAG, "showNextActorName  bug 7654 showNextActorName start 开始动画 名字左移完");
                // Here the panel swap waits for the slide to finish, unlike
                // showChannelInfoAnimation, which swaps when its slide starts.
                roomInfoPanel.setVisibility(View.GONE);
                nextActorPanel.setVisibility(View.VISIBLE);
                nextTitleText.setVisibility(View.VISIBLE);
                nextActorNameText.setVisibility(View.VISIBLE);
                nextActorNameText.setText(name);

                Handler nameHandler = new Handler();
                // After 10,000 ms showChannelInfoAnimation hides the name, and 500 ms after that
                // it slides back to the room info panel.
                nameHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showChannelInfoAnimation();
                    }
                }, 10000);
            }

        });
    }
}
