// Stand-in for PlayerBase (com.kk.taurus.playerbase): plays one source into whichever container it is attached to, with its covers; the player is the stand-in AVPlayer, so nothing is drawn.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.AVPlayer;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.widget.SuperContainer;

public class RelationAssist implements AssistPlay {

    private final AVPlayer player = new AVPlayer();
    private final SuperContainer superContainer;
    private DataSource dataSource;
    private OnAssistPlayEventHandler eventAssistHandler;
    private OnPlayerEventListener onPlayerEventListener;
    private OnReceiverEventListener onReceiverEventListener;

    public RelationAssist(Context context) {
        superContainer = new SuperContainer(context);
        superContainer.setStateGetter(player);
        superContainer.setOnReceiverEventListener((eventCode, bundle) -> {
            if (eventAssistHandler != null) {
                eventAssistHandler.onAssistHandle(this, eventCode, bundle);
            }
            if (onReceiverEventListener != null) {
                onReceiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        });
        player.setOnPlayerEventListener((eventCode, bundle) -> {
            superContainer.dispatchPlayerEvent(eventCode, bundle);
            if (onPlayerEventListener != null) {
                onPlayerEventListener.onPlayerEvent(eventCode, bundle);
            }
        });
        player.setOnErrorEventListener(superContainer::dispatchErrorEvent);
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        eventAssistHandler = handler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        onReceiverEventListener = listener;
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        superContainer.setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return superContainer.getReceiverGroup();
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    /** Moves the player's view (with its covers) into the given container. */
    public void attachContainer(ViewGroup container) {
        ViewGroup parent = (ViewGroup) superContainer.getParent();
        if (parent == container) {
            return;
        }
        if (parent != null) {
            parent.removeView(superContainer);
        }
        if (container != null) {
            container.addView(superContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void play() {
        play(false);
    }

    /** Plays the source last set; updateRender asks for a fresh render view, which draws nothing here. */
    public void play(boolean updateRender) {
        if (dataSource == null) {
            return;
        }
        player.setDataSource(dataSource);
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    public void destroy() {
        player.destroy();
        superContainer.setReceiverGroup(null);
        attachContainer(null);
    }

    @Override
    public void rePlay(int msc) {
        if (dataSource != null) {
            player.setDataSource(dataSource);
            player.start(msc);
        }
    }

    @Override
    public void seekTo(int msc) {
        player.seekTo(msc);
    }

    @Override
    public int getState() {
        return player.getState();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isInPlaybackState() {
        return player.isInPlaybackState();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
