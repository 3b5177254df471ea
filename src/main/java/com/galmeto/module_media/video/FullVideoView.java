/*
 * Plays a full-screen video with loading, complete and controller covers set on the player through
 * setReceiverGroup, and is driven from outside rather than by a checkbox. Player codes -113 and
 * -112 call setMute(false) and setMute(true). EventBus codes 11, 12 and 13 pause, resume from the
 * current position, and release, and the host activity's ON_DESTROY also releases. The DataSource
 * is built lazily from videoUrl on the first play, and adjustAspectRatio resizes the player to the
 * screen width.
 */
package com.galmeto.module_media.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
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

import app.core.base.event.EventBusHelper;
import app.core.base.event.MessageEvent;
import app.core.base.util.ScreenUtil;
import app.core.media.cover.CompleteCover;
import app.core.media.cover.ControllerCover;
import app.core.media.cover.LoadingCover;
import d.k.a.b.i.l;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 全屏视频播放控件
 */
public class FullVideoView extends FrameLayout implements LifecycleEventObserver {

    public FullVideoView(@NonNull Context context) {
        this(context, null);
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.media_view_video, this);
        initViews();
    }

    public BaseVideoView videoView;
    public l receiverGroup;
    public ControllerCover controllerCover;

    public DataSource dataSource;

    public final void initViews() {
        // Registered before anything else. The registration is undone in release, which is reached
        // through code 13 or ON_DESTROY.
        EventBusHelper.register(this);

        //视频播放器
        videoView = findViewById(R.id.media_video_view);
        // The controller cover is also kept in a field so callers can reach it after it is passed
        // to receiverGroup.
        controllerCover = new ControllerCover(getContext());
        receiverGroup = new l();
        receiverGroup.c("loading_cover", new LoadingCover(getContext()));
        receiverGroup.c("complete_cover", new CompleteCover(getContext()));
        receiverGroup.c("controller_cover", controllerCover);
        videoView.setReceiverGroup(receiverGroup);
        videoView.setEventHandler(new d.k.a.b.a.c_2() {
            @Override
            public void i(BaseVideoView baseVideoView, int code, Bundle bundle) {
                super.i(baseVideoView, code, bundle);

                if (code == -113) {//打开声音
                    setMute(false);

                } else if (code == -112) {//关闭声音
                    setMute(true);
                }
            }
        });

        // Only ON_DESTROY is handled, and only when the context is an AppCompatActivity. Other
        // hosts have to send code 13 or call release.
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                Lifecycle lifecycle = appCompatActivity.getLifecycle();
                lifecycle.addObserver(this);
            }
        }
    }

    public void setVideoUrl(String url) {
        // Only stores the URL. dataSource is not cleared here, so the DataSource built at the
        // first playFromPosition keeps being used.
        videoUrl = url;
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

    public void release() {
        stopPlayback();
        EventBusHelper.unregister(this);
    }

    public void stopPlayback() {
        if (videoView == null) {
            return;
        }

        videoView.L();
    }

    public void pausePlayback() {
        if (videoView == null) {
            return;
        }

        if (videoView.getState() == 6) {
            return;
        }

        if (videoView.y()) {
            videoView.A();
        }
    }

    public int getCurrentPosition() {
        if (videoView == null) {
            return -1;
        }

        return videoView.getCurrentPosition();
    }

    public void playFromPosition(int position) {
        if (videoView == null) {
            return;
        }

        if (videoView.getState() == 6) {
            return;
        }

        // Unlike the banner view, there is no autoPlay gate: any call outside state 6 builds the
        // DataSource once and moves to the position.
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }

        videoView.J(position);
    }

    public int getState() {
        if (videoView == null) {
            return -1;
        }

        return videoView.getState();
    }

    public void adjustAspectRatio(int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }

        // A zero width or height is skipped, since it would make the computed height 0 or
        // Integer.MAX_VALUE.
        if (videoWidth != 0 && videoHeight != 0) {
            // Example: a 1920x1080 video gives a scale of 1.7778. On a 1080-pixel-wide screen the
            // height is (int)(1080 / 1.7778) = 607, with the width matching the parent.
            float scale = (float) videoWidth / videoHeight;
            int height = (int) (ScreenUtil.getScreenWidth() / scale);

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Centered in this FrameLayout, so a shorter player leaves equal space above and
            // below.
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Code 11 pauses, code 12 resumes from the player's current position, and code 13
        // releases, which also unregisters this subscriber.
        switch (event.code) {
            case 11:
                pausePlayback();
                break;
            case 12:
                playFromPosition(videoView.getCurrentPosition());
                break;

            case 13:
                release();
                break;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                release();
                break;
        }
    }
}
