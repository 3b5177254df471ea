/*
 * Plays a banner video whose play state is driven by a status checkbox: checking it calls
 * startPlayback, and unchecking it calls pausePlayback. Player events, EventBus codes 9 and 10,
 * and the host's ON_PAUSE all act by toggling that checkbox. Playback also needs the autoPlay
 * flag, which is seeded from AutoPlayUtil and cleared by ON_PAUSE. The DataSource is built lazily
 * from videoUrl at the first play. release, run on ON_DESTROY, unregisters from EventBus and stops
 * the player.
 */
package com.galmeto.module_media.video;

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

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.galmeto.module_media.R;

import app.core.base.event.EventBusHelper;
import app.core.base.event.MessageEvent;
import app.core.base.util.AutoPlayUtil;
import app.core.media.cover.CompleteCover;
import app.core.media.cover.LoadingCover;
import d.i.b.b.c_2;
import d.k.a.b.i.l;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : Banner视频播放控件
 */
public class BannerVideoView extends FrameLayout implements LifecycleEventObserver {

    public static final String TAG = BannerVideoView.class.getSimpleName();

    public BannerVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BannerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, since initViews looks up the checkbox and
        // the video view by id and uses them without null checks.
        inflate(context, R.layout.media_view_video, this);
        initViews();
    }

    public BaseVideoView videoView;
    public l receiverGroup;
    public CheckBox statusCheckBox;

    public boolean autoPlay;
    public DataSource dataSource;

    public View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        statusCheckBox = findViewById(R.id.media_video_status);
        autoPlay = AutoPlayUtil.canAutoPlay(getContext());

        // This registration is undone only in release. A view whose context is not an
        // AppCompatActivity never gets ON_DESTROY here, so its owner has to call release itself.
        EventBusHelper.register(this);

        //视频播放器
        videoView = findViewById(R.id.media_video_view);
        receiverGroup = new l();
        receiverGroup.c("loading_cover", new LoadingCover(getContext()));
        receiverGroup.c("complete_cover", new CompleteCover(getContext()));
        videoView.setReceiverGroup(receiverGroup);
        videoView.setEventHandler(new d.k.a.b.a.c_2() {
            @Override
            public void i(BaseVideoView baseVideoView, int code, Bundle bundle) {
                super.i(baseVideoView, code, bundle);

                // autoPlay is set before checking the box because the checked listener leads to
                // playFromPosition, which returns early while autoPlay is false.
                if (code == -115) {//强制开始播放
                    autoPlay = true;
                    statusCheckBox.setChecked(true);

                } else if (code == -114) {//转发为点击事件
                    if (listener != null) {
                        listener.onClick(videoView);
                    }
                }
            }
        });

        //播放器状态
        statusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setChecked fires this listener only when the checked state actually changes, so
                // checking an already checked box does not restart playback.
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
    }

    public void setVideoUrl(String url) {
        // Only stores the URL. playFromPosition turns it into a DataSource on the first play, and
        // since dataSource is not cleared here, later URLs are not passed to the player.
        videoUrl = url;
    }

    //空实现
    public void setImageUrl(String url) {

    }

    public String videoUrl;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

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

        int state = videoView.getState();
        c_2.a(TAG + " mVideoView.getState() ==> " + state);
        // When the player reports state 6, pausing is skipped entirely and the checkbox is not
        // shown.
        if (state == 6) {
            return;
        }

        if (videoView.y()) {
            setStatusVisible(true);
            videoView.A();
        }
    }

    public void startPlayback() {
        if (videoView == null) {
            return;
        }

        playFromPosition(videoView.getCurrentPosition());
    }

    public int getState() {
        if (videoView == null) {
            return -1;
        }

        return videoView.getState();
    }

    public void playFromPosition(int position) {
        if (videoView == null) {
            return;
        }

        int state = videoView.getState();
        c_2.a(TAG + " mVideoView play ==> " + position);
        // Example: after ON_PAUSE sets autoPlay to false, checking the box reaches here and
        // returns. Nothing plays until setAutoPlay(true) or player code -115 sets the flag again.
        if (!autoPlay) {
            return;
        }

        if (state == 6) {
            return;
        }

        // The DataSource is created once; later calls reuse it and only move to the given
        // position.
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }

        // The checkbox is hidden before J is called and stays hidden until pausePlayback shows it
        // again.
        setStatusVisible(false);
        videoView.J(position);
    }

    public final void setStatusVisible(boolean visible) {
        if (statusCheckBox != null) {
            statusCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void release() {
        EventBusHelper.unregister(this);
        stopPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Code 9 unchecks the box, which leads to pausePlayback. Code 10 checks it, which leads to
        // startPlayback; that still plays only while autoPlay is true.
        switch (event.code) {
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
            case ON_PAUSE:
                // Clearing autoPlay first means a later check, for example from code 10, will not
                // restart playback on its own.
                autoPlay = false;
                statusCheckBox.setChecked(false);
                break;
            case ON_DESTROY:
                release();
                break;
        }
    }
}
