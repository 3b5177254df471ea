/*
 * Collects live-push settings through chained setters; build() then turns them into a
 * PushController, picking the implementation from engineType. Both branches derive the preview
 * config from config, accessKey and secretKey, then apply priority as the client role and mute
 * audio, so those setters must run before build(). Type 1 builds its push config from config
 * alone. Types 2 and 3 also pass serverUrl, channelId, enableVideo, autoReconnect and bitrateMode
 * into createUrtcConfig.
 */
package com.galmeto.commonpush;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;

import app.push.engine.EngineConfigFactory;
import app.push.engine.PushController;
import app.push.engine.PushEngine;
import app.live.push.PushEngineAdapter;
import e.w.e.push.PushEngineImpl;

/**
 * 直播推流构造器
 */
public final class PushEngineBuilder {
    public int engineType = 1;
    public boolean autoReconnect = false;
    public boolean enableVideo = false;
    /**
     * Set to 2 by the constructor unless setBitrateMode overrides it; only read for engine types 2
     * and 3.
     */
    public int bitrateMode;
    /**
     * serverUrl and channelId, like enableVideo, have no setter in this class, so callers assign
     * the public fields directly before build().
     */
    public String serverUrl;
    public String channelId;
    public int priority;
    public PushEngineConfigs.PushEngineConfig config;
    public Context context;
    public PushEngine callback;
    public String accessKey;
    public String secretKey;

    public PushEngineBuilder(Context context) {
        bitrateMode = 2;
        this.context = context;
    }

    public PushEngineBuilder setEngineType(int engineType) {
        this.engineType = engineType;
        return this;
    }

    public PushEngineBuilder setCallback(PushEngine callback) {
        this.callback = callback;
        return this;
    }

    public PushEngineBuilder setBitrateMode(int bitrateMode) {
        this.bitrateMode = bitrateMode;
        return this;
    }

    public PushEngineBuilder setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public PushEngineBuilder setConfig(@NonNull PushEngineConfigs.PushEngineConfig config) {
        this.config = config;
        return this;
    }

    public PushEngineBuilder setAccessKey(@NonNull String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public PushEngineBuilder setSecretKey(@NonNull String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PushEngineBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public PushController build() {
        PushController engineImpl = null;

        // An engineType other than 1, 2 or 3 matches no case, and build() returns null.
        switch(this.engineType) {
            case 1:
                engineImpl = new PushEngineAdapter(this.context, this.callback).setPreviewConfig(EngineConfigFactory.createPreviewConfig(this.config, this.accessKey, this.secretKey)).setPushConfig(EngineConfigFactory.createPushConfig(this.config)).setClientRole(this.priority).muteAudio();
                break;
            case 2:
            // Types 2 and 3 share this branch and produce the same engine.
            case 3:
                engineImpl = new PushEngineImpl(this.context, this.callback).setPreviewConfig(EngineConfigFactory.createPreviewConfig(this.config, this.accessKey, this.secretKey)).setPushConfig(EngineConfigFactory.createUrtcConfig(this.serverUrl, this.channelId, this.priority, this.enableVideo, this.autoReconnect, this.bitrateMode, this.config)).setClientRole(this.priority).muteAudio();
        }

        return engineImpl;
    }
}
