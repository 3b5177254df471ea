// Stand-in for PlayerBase (com.kk.taurus.playerbase): carries out covers' requests on a RelationAssist.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.player.IPlayer;

public class OnAssistPlayEventHandler extends BaseEventAssistHandler<AssistPlay> {

    @Override
    public void requestPause(AssistPlay assist, Bundle bundle) {
        if (assist.isInPlaybackState()) {
            assist.pause();
        } else {
            assist.stop();
        }
    }

    @Override
    public void requestResume(AssistPlay assist, Bundle bundle) {
        if (assist.getState() == IPlayer.STATE_PAUSED) {
            assist.resume();
        } else {
            assist.rePlay(0);
        }
    }

    @Override
    public void requestSeek(AssistPlay assist, Bundle bundle) {
        assist.seekTo(bundle != null ? bundle.getInt(EventKey.INT_DATA) : 0);
    }

    @Override
    public void requestStop(AssistPlay assist, Bundle bundle) {
        assist.stop();
    }

    @Override
    public void requestReset(AssistPlay assist, Bundle bundle) {
        assist.reset();
    }

    @Override
    public void requestRetry(AssistPlay assist, Bundle bundle) {
        assist.rePlay(assist.getCurrentPosition());
    }

    @Override
    public void requestReplay(AssistPlay assist, Bundle bundle) {
        assist.rePlay(0);
    }

    @Override
    public void requestPlayDataSource(AssistPlay assist, Bundle bundle) {
        Object data = bundle != null ? bundle.getSerializable(EventKey.SERIALIZABLE_DATA) : null;
        if (data instanceof DataSource) {
            assist.stop();
            assist.setDataSource((DataSource) data);
            assist.play();
        }
    }
}
