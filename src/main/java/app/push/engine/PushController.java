/*
 * Contract for a push controller: prepare, start and stop, status and preview queries, then
 * channel, role, config, camera, beauty model and parameter settings. setClientRole and muteAudio
 * return the controller, so calls can be chained.
 */
package app.push.engine;

import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;

public interface PushController {
    void prepare();

    boolean isRunning();

    void start();

    void stop();

    int getStatus();

    void setPushConfig(PushEngineConfigs.PushEngineConfig config);

    void setRoomId(String channelId);

    void setChannelInfo(String token, String channelId, String info);

    boolean isPreviewing();

    void setLicensePath(String path);

    PushController setClientRole(int role);

    void enableVideo();

    boolean isVideoEnabled();

    void switchCamera();

    boolean isFrontCamera();

    void setVideoModelPath(String path);

    void setParam(String key, int value);

    PushController muteAudio();

    void setSize(int width, int height);

    void reset();

    boolean isInitialized();

    int getCameraId();
}
