// Stand-in for PlayerBase (com.kk.taurus.playerbase): a video view with its covers; the player is the stand-in AVPlayer, so nothing is drawn.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.AVPlayer;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;

public class BaseVideoView extends FrameLayout {

    private final AVPlayer player = new AVPlayer();
    private final SuperContainer superContainer;
    private DataSource dataSource;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private OnVideoViewEventHandler eventHandler;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        superContainer = new SuperContainer(context);
        addView(superContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        superContainer.setStateGetter(player);
        superContainer.setOnReceiverEventListener((eventCode, bundle) -> {
            if (eventHandler != null) {
                eventHandler.onAssistHandle(this, eventCode, bundle);
            }
        });
        player.setOnPlayerEventListener(superContainer::dispatchPlayerEvent);
        player.setOnErrorEventListener(superContainer::dispatchErrorEvent);
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        superContainer.setReceiverGroup(receiverGroup);
    }

    /**
     * Here the ratio is only stored; in PlayerBase it is handed to the render view that draws the
     * video.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        player.setDataSource(dataSource);
    }

    public void start() {
        player.start();
    }

    public void start(int msc) {
        player.start(msc);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void seekTo(int msc) {
        player.seekTo(msc);
    }

    public void stop() {
        player.stop();
    }

    /** Stops and releases the player for good. */
    public void stopPlayback() {
        player.destroy();
        superContainer.setReceiverGroup(null);
    }

    public void rePlay(int msc) {
        if (dataSource != null) {
            player.setDataSource(dataSource);
            player.start(msc);
        }
    }

    public int getState() {
        return player.getState();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isInPlaybackState() {
        return player.isInPlaybackState();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }
}
