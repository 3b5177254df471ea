/*
 * Contract for a push engine: regions per uid, preview and local views, camera and crop, encoder
 * and video/audio modes, joining a channel, switching push mode, and release.
 */
package app.push.engine;

import android.view.SurfaceView;

import e.w.e.region.Region;

public interface PushEngine {

    Region createRegion(long uid);

    void release();

    void setCameraId(int cameraId);

    void setCropRect(int x, int y, int width, int height);

    void setRenderMode(int mode);

    void setLocalView(int uid, SurfaceView local);

    void joinChannel(String channel, int role);

    void setVideoMode(int mode);

    void setVideoEncoder(int encodeHour, int encodeWidth, int vBR);

    void stopPreview();

    void startPreview();

    void setBeautyLevel(int beautyLevel);

    void setPreviewView(SurfaceView localView);

    void setAudioMode(int mode);

    void switchPushMode(int anchorType);
}
