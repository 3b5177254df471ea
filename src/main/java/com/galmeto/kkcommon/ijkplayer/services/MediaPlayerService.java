package com.galmeto.kkcommon.ijkplayer.services;

import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;

/**
 * Holds the player that keeps a room's stream going while no room screen shows it (the small
 * window / background play), so the next screen can pause or resume it. A room screen clears it
 * when it takes the stream over.
 */
public final class MediaPlayerService {
    private static IjkVideoView mediaPlayer;

    private MediaPlayerService() {
    }

    public static synchronized void setMediaPlayer(IjkVideoView player) {
        mediaPlayer = player;
    }

    public static synchronized IjkVideoView getMediaPlayer() {
        return mediaPlayer;
    }
}
