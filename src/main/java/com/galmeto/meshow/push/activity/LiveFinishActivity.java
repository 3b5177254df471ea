/*
 * Shows the summary screen after a live broadcast ends. onCreate inflates the layout, then
 * initViews binds every view and fills what is known locally: the anchor's name and portrait, and
 * up to three top fans from PushSetting's room nodes. After resolving a user id, onCreate submits
 * a LiveStatTask. Its callback posts to uiHandler to fill both durations, the four counters and
 * the background, or shows the network error layout when the error code is not 0. The static
 * getters let the anonymous callbacks reach the activity's fields.
 */
package com.galmeto.meshow.push.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.widgets.CircleDownloadImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.image.request.GlideRequestBuilder;
import app.common.AppSetting;
import app.config2.ServerSettings;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.util3.ImageLoader;
import app.util3.Util;
import app.net.api.RequestHolder;
import app.live.push.stats.live.finish.result.LiveStatResult;
import app.live.push.stats.live.finish.task.LiveStatTask;

import java.util.ArrayList;

public class LiveFinishActivity extends BaseActivity {

    /**
     * Session duration value and unit; together with timeHourText and timeHourUnitText these show
     * the hour part once the duration reaches an hour.
     */
    public TextView timeText;

    public TextView timeUnitText;
    public TextView timeHourText;
    public TextView timeHourUnitText;

    /**
     * Day-total counterparts of the session time views, filled from getDayLiveDuration.
     */
    public TextView dayTimeText;

    public TextView dayTimeUnitText;

    public TextView dayTimeHourText;

    public TextView dayTimeHourUnitText;

    public TextView audienceCountText;
    public TextView xiubiCountText;
    public TextView shareCountText;
    public TextView giftCountText;

    public ImageView backgroundImage;

    /**
     * Assigned at the end of initViews and shown only when the stats request returns a nonzero
     * error code.
     */
    public View networkErrLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.kk_meshow_push_live_finish_activity_layout);

        // Runs before the request is submitted, so every field the callback touches, including
        // networkErrLayout, is already assigned.
        initViews();
        // The extra defaults to -1; any id of 0 or less falls back to the id held by PushSetting.
        long userId = getIntent().getLongExtra("user_id", -1);
        if (userId <= 0) {
            userId = PushSetting.getInstance().getUserId();
        }
        // Reached only when neither source gives a positive id.
        if (userId <= 0){
            Util.showToastFromRes(this, R.string.kk_no_this_user);
            // finish() does not leave onCreate by itself, so return before the request is built.
            finish();
            return;
        }
        // 加载数据
        LiveStatTask liveStatTask =
                new LiveStatTask(new ResultCallback<LiveStatResult>() {
                    @Override
                    public void onResult(LiveStatResult result) throws Exception {
                        // Error code 0 is success; any other value skips all the text updates and
                        // only reveals the error layout.
                        if (result.getErrorCode() == 0) {
                            // Copied into final locals so the posted Runnable can read them.
                            final long timeDuration = result.getLiveDuration();
                            final long dayTimeDuration = result.getDayLiveDuration();
                            // Posting to uiHandler moves the view updates onto the main thread,
                            // where the handler was created.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // false fills the session views and true the day views;
                                    // showLiveDuration turns the seconds into units.
                                    showTime(LiveFinishActivity.this, timeDuration, false);
                                    showTime(LiveFinishActivity.this, dayTimeDuration, true);
                                    getAudienceCountText(LiveFinishActivity.this).setText(String.valueOf(result.getAudienceCount()));
                                    getXiubiCountText(LiveFinishActivity.this).setText(String.valueOf(result.getXiubiCount()));
                                    getShareCountText(LiveFinishActivity.this).setText(String.valueOf(result.getShareCount()));
                                    getGiftCountText(LiveFinishActivity.this).setText(String.valueOf(result.getGiftCount()));

                                    refreshBackground(LiveFinishActivity.this);

                                }
                            });
                        } else {
                            getNetworkErrLayout(LiveFinishActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                },userId);
        // Submitted through HttpTaskManager's default path; onCreate returns without waiting for
        // the result.
        HttpTaskManager.getInstance().submitDefault(liveStatTask);
    }

    /**
     * This static forwarder and the getters below give the anonymous callbacks direct access to
     * the activity's fields and methods.
     */
    public static void showTime(LiveFinishActivity activity, long duration, boolean isDay) {
        activity.showLiveDuration(duration, isDay);
    }

    public static TextView getXiubiCountText(LiveFinishActivity activity){
        return activity.xiubiCountText;
    }

    public static TextView getShareCountText(LiveFinishActivity activity){
        return activity.shareCountText;
    }

    public static TextView getGiftCountText(LiveFinishActivity activity){
        return activity.giftCountText;
    }

    public static TextView getAudienceCountText(LiveFinishActivity activity){
        return activity.audienceCountText;
    }

    public static void refreshBackground(LiveFinishActivity activity){
        activity.loadBackground();
    }


    /**
     * Loads the 1280 portrait URL from AppSetting into backgroundImage through ImageLoader.
     */
    public final void loadBackground(){
        ImageLoader.loadImageWithOptions(LiveFinishActivity.this,
                AppSetting.getInstance().getPortrait1280Url(), backgroundImage);
    }

    public RequestHolder shareData = new RequestHolder();
    /**
     * Created during construction on the main thread, so it posts to the main looper. Field
     * initializers run before onCreate even though these declarations follow it in the source.
     */
    public Handler uiHandler = new Handler();

    /**
     * Takes a duration in seconds and picks one of three formats. Under 60 it shows the raw
     * seconds, so 45 gives 45 s. Under 3600 it shows whole minutes with the remainder dropped, so
     * 150 gives 2 min. From 3600 up it splits hours and minutes: 3725 gives 3725 / 3600 = 1 h and
     * 3725 / 60 % 60 = 62 % 60 = 2 min. A negative duration takes the first branch and is shown as
     * is.
     */
    public final void showLiveDuration(long duration, boolean day) {
        if (duration < 60) {
            if (day){
                dayTimeText.setText(String.valueOf(duration));
                dayTimeUnitText.setText(getResources().getString(R.string.kk_time_second));
            } else {
                timeText.setText(String.valueOf(duration));
                timeUnitText.setText(getResources().getString(R.string.kk_time_second));
            }
        } else if (duration < 3600){
            if (day){
                dayTimeText.setText(String.valueOf(duration / 60));
                dayTimeUnitText.setText(getResources().getString(R.string.kk_minute));
            } else {
                timeText.setText(String.valueOf(duration / 60));
                timeUnitText.setText(getResources().getString(R.string.kk_minute));
            }
        } else{
            // Casts after the division; minute is always 0 to 59 here, and hour stays exact while
            // the hour count fits in an int.
            int minute = (int)(duration / 60 % 60);
            int hour = (int)(duration / 3600);
            if (day){
                dayTimeHourText.setText(String.valueOf(hour));
                dayTimeHourUnitText.setText(getResources().getString(R.string.kk_room_chat_online_time_h));
                // The hour views are made visible only in this branch; shorter durations leave
                // them as the layout defines them.
                dayTimeHourText.setVisibility(View.VISIBLE);
                dayTimeHourUnitText.setVisibility(View.VISIBLE);
                dayTimeText.setText(String.valueOf(minute));
                dayTimeUnitText.setText(getResources().getString(R.string.kk_minute));
            } else {
                timeHourText.setText(String.valueOf(hour));
                timeHourUnitText.setText(getResources().getString(R.string.kk_room_chat_online_time_h));
                timeHourText.setVisibility(View.VISIBLE);
                timeHourUnitText.setVisibility(View.VISIBLE);
                timeText.setText(String.valueOf(minute));
                timeUnitText.setText(getResources().getString(R.string.kk_minute));
            }
        }
    }


    public final void initViews(){
        // The anchor, fan and divider views stay local because only initViews needs them;
        // chatTipImage is a field so the delayed Runnable can hide it.
        CircleImageView anchorHeadView = (CircleImageView) findViewById(R.id.live_finish_anchor_head);
        TextView anchorNameText = (TextView) findViewById(R.id.live_finish_anchor_name);
        timeText = (TextView) findViewById(R.id.live_finish_time);
        timeUnitText = (TextView) findViewById(R.id.live_finish_time_unit);

        timeHourText = (TextView) findViewById(R.id.live_finish_time_hour);
        timeHourUnitText = (TextView) findViewById(R.id.live_finish_time_hour_unit);

        dayTimeText = (TextView) findViewById(R.id.live_finish_day_time);
        dayTimeUnitText = (TextView) findViewById(R.id.live_finish_day_time_unit);
        dayTimeHourText = (TextView) findViewById(R.id.live_finish_day_time_hour);
        dayTimeHourUnitText = (TextView) findViewById(R.id.live_finish_day_time_hour_unit);
        audienceCountText = (TextView) findViewById(R.id.live_finish_audience_count);
        xiubiCountText = (TextView) findViewById(R.id.live_finish_xiubi_count);
        shareCountText = (TextView) findViewById(R.id.live_finish_share_count);
        giftCountText = (TextView) findViewById(R.id.live_finish_gift_count);

        backgroundImage = (ImageView) findViewById(R.id.ivBackgroud);

        View topFanLayout = findViewById(R.id.live_finish_fans_top_layout);
        View divider = findViewById(R.id.divider_4);
        chatTipImage = (ImageView) findViewById(R.id.live_finish_chat_tip);
        View topFan1View = findViewById(R.id.live_finish_fans_1_layout);
        CircleDownloadImageView topFan1ImageView = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_1);
        TextView topFan1NameView = (TextView) findViewById(R.id.live_finish_fans_1_name);
        View topFan2View = findViewById(R.id.live_finish_fans_2_layout);
        CircleDownloadImageView topFan2ImageView = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_2);
        TextView topFan2NameView = (TextView) findViewById(R.id.live_finish_fans_2_name);
        View topFan3View = findViewById(R.id.live_finish_fans_3_layout);
        CircleDownloadImageView topFan3ImageView = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_3);
        TextView topFan3NameView = (TextView) findViewById(R.id.live_finish_fans_3_name);


        Button reLiveBtn = (Button) findViewById(R.id.live_finish_relive_btn);
        // Server group 1 relabels the button with the back-home string; in every group a click
        // just finishes the activity.
        if (ServerSettings.serverGroup == 1){
            reLiveBtn.setText(getResources().getString(R.string.kk_plugin_finish_back_home));
        }
        // DotOnclickListener wraps the listener, and the NBSActionInstrumentation enter and exit
        // calls bracket the finish() call.
        reLiveBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));

        // Only a non-null nickname replaces the layout's default text.
        if (PushSetting.getInstance().getNickName() != null) {
            anchorNameText.setText(PushSetting.getInstance().getNickName());
        }
        // The portrait loads only when AppSetting has a non-empty URL, with icon_head_error as the
        // placeholder. It uses the application context, so the request is not bound to this
        // activity's lifecycle.
        if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())){
            ((GlideRequestBuilder) Glide.with(this.getApplicationContext())
                    .c()
                    .t(AppSetting.getInstance().getPortraitUrl())
                    .placeholder(R.drawable.icon_head_error)).n(anchorHeadView);
        }

        ArrayList<RoomNode> nodes = PushSetting.getInstance().getRoomNodes();

        if (nodes!= null && nodes.size() != 0){
            // Copies at most the first three nodes, indexes 0 to 2, into topFans; a list of five
            // yields three.
            for (int i = 0; i < nodes.size() && i <=2; i++ ){
                topFans.add(nodes.get(i));
            }
            // Fills one slot per fan and hides the slots with no fan. A null node skips its slot,
            // leaving that slot's views as the layout defines them. topFans starts empty for each
            // activity, so its size here is 1 to 3.
            switch (topFans.size()){
                case 3:
                    RoomNode fanNode1 = topFans.get(0);
                    if (fanNode1 != null) {
                        topFan1ImageView.loadImage(fanNode1.avatar, fanNode1.sex,false,false);
                        topFan1NameView.setText(fanNode1.roomName);
                        topFan1View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    RoomNode fanNode2 = topFans.get(1);
                    if (fanNode2 != null) {
                        topFan2ImageView.loadImage(fanNode2.avatar, fanNode2.sex,false,false);
                        topFan2NameView.setText(fanNode2.roomName);
                        topFan2View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    RoomNode fanNode3 = topFans.get(2);
                    if (fanNode3 != null) {
                        topFan3ImageView.loadImage(fanNode3.avatar, fanNode3.sex,false,false);
                        topFan3NameView.setText(fanNode3.roomName);
                        topFan3View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    break;
                case 2:
                    RoomNode fanNodea = topFans.get(0);
                    if (fanNodea != null) {
                        topFan1ImageView.loadImage(fanNodea.avatar, fanNodea.sex,false,false);
                        topFan1NameView.setText(fanNodea.roomName);
                        topFan1View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    RoomNode fanNodeb = topFans.get(1);
                    if (fanNodeb != null) {
                        topFan2ImageView.loadImage(fanNodeb.avatar, fanNodeb.sex,false,false);
                        topFan2NameView.setText(fanNodeb.roomName);
                        topFan2View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    // Two fans: the third slot is hidden.
                    topFan3View.setVisibility(View.GONE);
                    break;
                case 1:
                    RoomNode fanNodec = topFans.get(0);
                    if (fanNodec != null) {
                        topFan1ImageView.loadImage(fanNodec.avatar, fanNodec.sex,false,false);
                        topFan1NameView.setText(fanNodec.roomName);
                        topFan1View.setOnClickListener(DotOnclickListener.getDotOnclickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }));
                    }
                    topFan2View.setVisibility(View.GONE);
                    topFan3View.setVisibility(View.GONE);
                    break;
            }
            // With fans present the chat tip stays up for 3000 ms before being hidden on the main
            // thread.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getChatTipImage(LiveFinishActivity.this).setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            // With no room nodes the whole fan area, its divider and the chat tip are hidden at
            // once.
            topFanLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            chatTipImage.setVisibility(View.GONE);
        }

        // Looked up last; nothing in initViews reads it, only the stats callback.
        networkErrLayout = findViewById(R.id.live_finish_network_err_layout);

    }

    public static ImageView getChatTipImage(LiveFinishActivity activity){
        return  activity.chatTipImage;
    }

    public ImageView chatTipImage;
    /**
     * Holds the fans shown by initViews, filled once per activity instance.
     */
    public ArrayList<RoomNode> topFans = new ArrayList<RoomNode>();

    public static View getNetworkErrLayout(LiveFinishActivity activity){
        return activity.networkErrLayout;
    }

    /**
     * Accessor for the handler that the stats updates and the chat-tip hide run on.
     */
    public static Handler getUiHandler(LiveFinishActivity activity){
        return activity.uiHandler;
    }

    /**
     * Adds nothing to BaseActivity's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
