package com.galmeto.engine.push.listener;

/** Hears the recorder's volume level. */
public interface AudioInterface {
    void volumeChange(int volume);
}
