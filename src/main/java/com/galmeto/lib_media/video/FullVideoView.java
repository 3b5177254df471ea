/*
 * Wraps a playerbase BaseVideoView inflated from media_view_video, attaches loading, completion
 * and controller covers, and drives playback from three sources: direct calls, EventBus
 * CustomEvent messages and the host activity's lifecycle. Construction runs initView, which
 * registers for EventBus and, when the context is an AppCompatActivity, observes its lifecycle so
 * that ON_DESTROY releases the player. playFrom needs setVideoUrl to have been called first and
 * builds the DataSource on its first successful call. The player's assist events toggle mute
 * through setMute.
 */
package com.galmeto.lib_media.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.galmeto.lib_media.R;
import com.galmeto.lib_media.cover.CompleteCover;
import com.galmeto.lib_media.cover.ControllerCover;
import com.galmeto.lib_media.cover.LoadingCover;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import app.event.CustomEvent;
import app.event.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FullVideoView extends FrameLayout implements LifecycleEventObserver {

    /**
     * Looked up once in initView, yet every control method still checks it for null before use.
     */
    public BaseVideoView videoView;
    public String videoUrl;
    public ControllerCover controllerCover;
    public String imageUrl;
    /**
     * Created lazily by playFrom and then reused, so a URL set after the first play is not applied
     * to the player.
     */
    public DataSource dataSource;
    public ReceiverGroup receiverGroup;

    public FullVideoView(@NonNull Context context) {
        this(context, null);
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.media_view_video, this);
        initView();
    }

    public final void initView() {
        EventBusUtils.registerIfNeeded(this);
        videoView = findViewById(R.id.media_video_view);
        controllerCover = new ControllerCover(getContext());
        receiverGroup = new ReceiverGroup();
        // Each cover is registered in the receiver group under a string key; the controller cover
        // is also kept in controllerCover for direct access.
        receiverGroup.addReceiver("loading_cover",
                new LoadingCover(getContext()));
        receiverGroup.addReceiver("complete_cover",
                new CompleteCover(getContext()));
        receiverGroup.addReceiver("controller_cover", controllerCover);
        videoView.setReceiverGroup(receiverGroup);
        videoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
                // The default handling runs first; the switch below only adds mute toggling on top
                // of it.
                super.onAssistHandle(baseVideoView, eventCode, bundle);
                // player event codes: -113 unmutes, -112 mutes
                switch (eventCode) {
                    case -113:
                        setMute(false);
                        break;
                    case -112:
                        setMute(true);
                        break;
                }
            }
        });

        Context context = getContext();
        // Only an AppCompatActivity context gets lifecycle observation; with any other context the
        // player is not released on destroy, so release must be called by hand.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                appCompatActivity.getLifecycle().addObserver(this);
            }
        }
    }

    public void pause() {
        if (videoView == null) return;
        // State 6 is skipped entirely, and pause is only requested while the player reports a
        // playback state.
        if (videoView.getState() == 6) return;
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        }
    }

    public void playFrom(int position) {
        if (videoView == null) return;
        // Does nothing in state 6 or when no URL is set. Example: setVideoUrl(u) then
        // playFrom(5000) creates DataSource(u), attaches it and starts at 5000; a later
        // playFrom(0) reuses that same source.
        if (videoView.getState() == 6 || videoUrl == null) return;
        if (dataSource == null) {
            dataSource = new DataSource(videoUrl);
            videoView.setDataSource(dataSource);
        }
        videoView.start(position);
    }

    public void release() {
        stop();
        // Stops playback before handing this view to EventBusUtils.dispatch.
        EventBusUtils.dispatch(this);
    }

    public void stop() {
        if (videoView == null) return;
        videoView.stopPlayback();
    }

    public int getCurrentPosition() {
        if (videoView == null) {
            return -1;
        }
        return videoView.getCurrentPosition();
    }

    public int getState() {
        if (videoView == null) {
            return -1;
        }
        return videoView.getState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null) return;
        // 11 pauses, 12 plays from the current position, 13 releases
        switch (event.type) {
            case 11:
                pause();
                break;
            case 12:
                // Reads the position straight from videoView, so this case skips the null check in
                // getCurrentPosition.
                playFrom(videoView.getCurrentPosition());
                break;
            case 13:
                release();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only destroy is handled; pausing around other lifecycle events is left to callers or
        // EventBus events.
        if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMute(boolean mute) {
        if (videoView == null) return;
        // Mute sets both channels to 0; unmute restores both to full volume 1, not to any earlier
        // level.
        if (mute) {
            videoView.setVolume(0f, 0f);
        } else {
            videoView.setVolume(1f, 1f);
        }
    }
}
