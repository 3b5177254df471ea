// Stand-in for the Oriole native audio engine: its music start/stop events.
package com.galmeto.audioengine;

public interface OrioleListener {
    void onMusicStart();

    void onMusicStop();
}
