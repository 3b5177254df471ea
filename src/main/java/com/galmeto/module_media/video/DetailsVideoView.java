/*
 * Plays a muted video on a details page, using a status checkbox as the play and pause control:
 * checking calls startPlayback, and unchecking calls pausePlayback. There is no autoPlay flag, so
 * any check plays once a URL is set. The host activity's ON_PAUSE unchecks the box. setVideoUrl
 * clears dataSource so the next play builds a new DataSource from the new URL, and ON_DESTROY only
 * stops the player.
 */
package com.galmeto.module_media.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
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
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.galmeto.module_media.R;

import app.core.media.cover.CompleteCover;
import app.core.media.cover.LoadingCover;
import d.k.a.b.i.l;

/**
 * Description : 详情页的视频播放控件
 */
public class DetailsVideoView extends FrameLayout implements LifecycleEventObserver {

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

    public BaseVideoView videoView;
    public l receiverGroup;
    public CheckBox statusCheckBox;

    public DataSource dataSource;

    public final void initViews() {
        statusCheckBox = findViewById(R.id.media_video_status);

        //视频播放器
        videoView = findViewById(R.id.media_video_view);
        // setMute runs after videoView is found. Called any earlier, it would return on its null
        // check and do nothing.
        setMute(true);
        receiverGroup = new l();
        receiverGroup.c("loading_cover", new LoadingCover(getContext()));
        receiverGroup.c("complete_cover", new CompleteCover(getContext()));
        videoView.setReceiverGroup(receiverGroup);

        //播放器状态
        statusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                Lifecycle lifecycle = appCompatActivity.getLifecycle();
                lifecycle.addObserver(this);
            }
        }

        // The listener is already attached, so this initial check goes through startPlayback. The
        // next line then makes sure the checkbox is shown.
        statusCheckBox.setChecked(true);
        statusCheckBox.setVisibility(VISIBLE);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        // Without this reset the old DataSource would stay set, because playFromPosition builds
        // one only when the field is null.
        dataSource = null;
    }

    //空实现
    public void setImageUrl(String url) {

    }

    public String videoUrl;

    public void setMute(boolean mute) {
        if (videoView == null) {
            return;
        }

        if (mute) {
            videoView.H(0.0f, 0.0f);
        } else {
            videoView.H(1.0f, 1.0f);
        }
    }

    public final void stopPlayback() {
        if (videoView != null) {
            videoView.L();
        }
    }

    public void pausePlayback() {
        // Unlike playFromPosition, pausing ignores the player state and shows the checkbox again
        // whenever the video view exists.
        if (videoView != null) {
            statusCheckBox.setVisibility(VISIBLE);
            videoView.A();
        }
    }

    public void startPlayback() {
        if (videoView == null) {
            return;
        }

        playFromPosition(videoView.getCurrentPosition());
    }

    public void playFromPosition(int position) {
        if (videoView == null) {
            return;
        }

        int state = videoView.getState();
        // When the player reports state 6, nothing is done and the checkbox keeps its visibility.
        if (state == 6) {
            return;
        }

        // Before any URL is set, play requests return here or earlier and leave the checkbox
        // visible. This includes the check made at the end of initViews.
        if (videoUrl == null) {
            return;
        }

        // The data source is built from videoUrl at the first play after the URL is set.
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }

        // Hidden while playing; pausePlayback makes it visible again.
        statusCheckBox.setVisibility(GONE);
        videoView.J(position);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                // Unchecking leads to pausePlayback only if the box was checked. With no autoPlay
                // flag, checking it again after the activity resumes continues playback.
                statusCheckBox.setChecked(false);
                break;
            case ON_DESTROY:
                // This class holds no EventBus registration, so stopping the player is the whole
                // cleanup.
                stopPlayback();
                break;
        }
    }
}
