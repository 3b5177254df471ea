// Stand-in for PlayerBase (com.kk.taurus.playerbase): what a cover's requests may do to a RelationAssist.
package com.kk.taurus.playerbase.assist;

import com.kk.taurus.playerbase.entity.DataSource;

public interface AssistPlay {

    void setDataSource(DataSource dataSource);

    void play();

    void pause();

    void resume();

    void stop();

    void reset();

    void rePlay(int msc);

    void seekTo(int msc);

    int getState();

    int getCurrentPosition();

    boolean isInPlaybackState();
}
