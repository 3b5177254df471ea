package com.galmeto.engine.push.listener;

/** Hears each block of recorded audio. */
public interface AudioDataCallbackInterface {
    void audioDataCallback(byte[] data, int length);
}
