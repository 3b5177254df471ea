/*
 * Embeds a video player with a checkbox that drives playback: checking it resumes from the current
 * position, and unchecking it pauses and shows the box again. Playback starts only while autoPlay
 * is true. autoPlay begins as whether Wi-Fi is connected and is cleared when the hosting activity
 * pauses. Assist event -115, event-bus messages of types 9 and 10, and the activity's pause all
 * act by setting the checkbox. On activity destruction the view is passed to
 * EventBusUtils.dispatch and playback stops.
 */
package com.galmeto.lib_media.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.galmeto.lib_media.R;
import com.galmeto.lib_media.cover.CompleteCover;
import com.galmeto.lib_media.cover.LoadingCover;
import com.tendcloud.dot.DotOnCheckedChangeListener;

import app.util3.DebugLogger;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BannerVideoView extends FrameLayout implements LifecycleEventObserver {
    public static final String TAG = BannerVideoView.class.getSimpleName();
    public BaseVideoView videoView;
    public CheckBox statusCheckBox;
    public ReceiverGroup receiverGroup;
    public DataSource dataSource;
    public String videoUrl;
    /**
     * Called with the inner BaseVideoView, not this view, when the player reports event -114.
     */
    public View.OnClickListener clickListener;
    /**
     * Gate for playFrom; unchecking the box never clears it, but ON_PAUSE does.
     */
    public boolean autoPlay;


    public BannerVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BannerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating must come before initViews, because initViews looks up the checkbox and player
     * inside the inflated layout.
     */
    public BannerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.media_view_video, this);
        initViews();
    }

    public final void initViews() {
        statusCheckBox = findViewById(R.id.media_video_status);
        // Read once here; later Wi-Fi changes do not update it.
        autoPlay = NetworkUtils.isWifiConnected(this.getContext());
        // Registers for CustomEvent messages, which onMessageEvent handles on the main thread; the
        // checkbox is already assigned by this point.
        EventBusUtils.registerIfNeeded(this);
        videoView = findViewById(R.id.media_video_view);
        receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("loading_cover", new LoadingCover(getContext()));//配置loading样式
        receiverGroup.addReceiver("complete_cover", new CompleteCover(getContext()));
        videoView.setReceiverGroup(receiverGroup);
        videoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView videoView, int event, Bundle bundle) {
                super.onAssistHandle(videoView, event, bundle);
                switch (event) {
                    case -115:
                        // Event -115 sets autoPlay before checking the box, so the listener's
                        // resumeVideo passes the autoPlay gate in playFrom. If the box is already
                        // checked, no callback fires and nothing restarts.
                        autoPlay = true;
                        statusCheckBox.setChecked(true);
                        break;
                    case -114:// 单击
                        if (clickListener != null) {
                            clickListener.onClick(BannerVideoView.this.videoView);
                        }
                        break;
                }
            }
        });
        // 获取当前用户的视频播放意愿
        statusCheckBox.setOnCheckedChangeListener(
                DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Runs only when the checked state actually changes, so calling setChecked
                        // with the current value does nothing here.
                        if (isChecked) {
                            resumeVideo();
                        } else {
                            pauseVideo();
                        }
                    }
                }));
        Context mContext = getContext();
        // Only an AppCompatActivity context gets lifecycle callbacks; in any other context
        // onStateChanged never runs, so nothing pauses or stops playback automatically.
        if (mContext instanceof Activity) {
            Activity activity = ((Activity) mContext);
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                appCompatActivity.getLifecycle().addObserver(this);
            }
        }
    }

    public void pauseVideo() {
        if (videoView == null) {
            return;
        }
        int state = videoView.getState();
        DebugLogger.log(TAG + " mVideoView.getState() ==> " + state);
        // In state 6 the call returns without pausing or showing the checkbox.
        if (state == 6) {
            return;
        }
        // Outside a playback state nothing is paused, and the checkbox keeps its current
        // visibility.
        if (videoView.isInPlaybackState()) {
            setStatusVisible(true);
            videoView.pause();
        }
    }

    public void resumeVideo() {
        if (videoView == null) {
            return;
        }
        playFrom(videoView.getCurrentPosition());
    }

    public int getState() {
        if (videoView == null) {
            return -1;
        }
        return videoView.getState();
    }

    public void playFrom(int position) {
        if (videoView == null) {
            return;
        }
        int state = videoView.getState();
        DebugLogger.log(TAG + " mVideoView play ==> " + position);
        // With autoPlay false the call ends here, before the data source is created or the
        // checkbox is hidden.
        if (!autoPlay) {
            return;
        }
        if (state == 6 || videoUrl == null) {
            return;
        }
        // The data source is built from videoUrl only once; a later setVideoUrl does not replace
        // it, because dataSource is then non-null.
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }
        // The checkbox is hidden whenever playback starts and shown again by pauseVideo.
        setStatusVisible(false);
        videoView.start(position);
    }

    public final void releaseVideo() {
        EventBusUtils.dispatch(this);
        stopPlayback();
    }

    public final void setStatusVisible(boolean visible) {
        if (statusCheckBox != null) {
            statusCheckBox.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void stopPlayback() {
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            case 9:
                statusCheckBox.setChecked(false);
                break;
            case 10:
                statusCheckBox.setChecked(true);
                break;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            // Clearing autoPlay means that a later check of the box, by the user or by a type 10
            // message, will not restart playback until -115 or setAutoPlay sets it again.
            // Unchecking the box here pauses the video.
            case ON_PAUSE:
                autoPlay = false;
                statusCheckBox.setChecked(false);
                break;
            case ON_DESTROY:
                releaseVideo();
                break;
            default:
                break;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMute(boolean enable) {
        if (videoView == null) {
            return;
        }
        if (enable) {
            // Volume 0 on both channels mutes the player, and 1 restores full volume.
            videoView.setVolume(0f, 0f);
        } else {
            videoView.setVolume(1f, 1f);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {

    }

}
