package com.galmeto.lib_media;

import android.content.Context;

import com.kk.taurus.playerbase.assist.RelationAssist;

/**
 * The player of a product feed's inline video: a RelationAssist that starts playing as soon as it
 * is told to play automatically.
 */
public class MainRelationAssist extends RelationAssist {

    private boolean autoPlay;

    public MainRelationAssist(Context context) {
        super(context);
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    /** Turned on once a container is attached: playback starts then. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            play(true);
        }
    }
}
