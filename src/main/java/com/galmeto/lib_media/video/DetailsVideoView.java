/*
 * Embeds a muted video player whose checkbox drives playback: checking it starts or resumes from
 * the current position, and unchecking it pauses and shows the box again. playFrom needs only a
 * videoUrl and a player state other than 6. The box is checked at the end of setup. The activity's
 * pause unchecks the box, and its destruction stops playback.
 */
package com.galmeto.lib_media.video;

import android.app.Activity;
import android.content.Context;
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

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.galmeto.lib_media.R;
import com.galmeto.lib_media.cover.CompleteCover;
import com.galmeto.lib_media.cover.LoadingCover;
import com.tendcloud.dot.DotOnCheckedChangeListener;

public class DetailsVideoView extends FrameLayout implements LifecycleEventObserver {
    public BaseVideoView videoView;
    public CheckBox statusCheckBox;
    public ReceiverGroup receiverGroup;
    public DataSource dataSource;
    public String videoUrl;


    public DetailsVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.media_view_video, this);
        initViews();
    }

    public final void initViews() {
        statusCheckBox = findViewById(R.id.media_video_status);
        videoView = findViewById(R.id.media_video_view);
        // Muting right after the player is found makes the view start silent; setMute(false)
        // restores full volume.
        setMute(true);
        receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("loading_cover", new LoadingCover(getContext()));//配置loading样式
        receiverGroup.addReceiver("complete_cover", new CompleteCover(getContext()));
        videoView.setReceiverGroup(receiverGroup);
        // 获取当前用户的视频播放意愿
        statusCheckBox.setOnCheckedChangeListener(
                DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            resumeVideo();
                        } else {
                            pauseVideo();
                        }
                    }
                }));
        Context mContext = getContext();
        if (mContext instanceof Activity) {
            Activity activity = ((Activity) mContext);
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                // Registration happens only for an AppCompatActivity context; in any other
                // context, pause and destroy are never observed.
                appCompatActivity.getLifecycle().addObserver(this);
            }
        }
        // If this changes the box's state, it fires the listener and calls resumeVideo, but
        // videoUrl is still null during construction, so playFrom returns without playing.
        statusCheckBox.setChecked(true);
        statusCheckBox.setVisibility(View.VISIBLE);
    }


    public void pauseVideo() {
        if (videoView != null) {
            // Unlike playFrom, pausing checks neither the playback state nor state 6, and it shows
            // the checkbox on every call.
            statusCheckBox.setVisibility(VISIBLE);
            videoView.pause();
        }
    }

    public void resumeVideo() {
        if (videoView == null) {
            return;
        }
        // Resuming is a start at the player's current position, so playFrom's URL and state checks
        // apply.
        playFrom(videoView.getCurrentPosition());
    }


    /**
     * Any call outside state 6 with videoUrl set starts playback. The data source is set once
     * from videoUrl, on first play.
     */
    public void playFrom(int position) {
        if (videoView == null) {
            return;
        }
        int state = videoView.getState();
        if (state == 6 || videoUrl == null) {
            return;
        }
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }
        // Hiding the checkbox before start keeps it out of view during playback; pauseVideo shows
        // it again.
        statusCheckBox.setVisibility(GONE);
        videoView.start(position);
    }


    public final void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Destruction only stops playback; a pause unchecks the box, which pauses through the
        // listener and shows the box.
        switch (event) {
            case ON_DESTROY:
                stopPlayback();
                break;
            case ON_PAUSE:
                statusCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    public void setMute(boolean enable) {
        if (videoView == null) {
            return;
        }
        if (enable) {
            videoView.setVolume(0f, 0f);
        } else {
            videoView.setVolume(1f, 1f);
        }
    }

    /**
     * Only stores the URL, which is read on the next playFrom and only while no data source exists
     * yet.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {

    }


}
