/*
 * Contract for a view that draws video. Callers pass the video size, sample aspect ratio, rotation
 * and an aspect-ratio mode. RenderCallback listeners hear about surface creation and size changes
 * through a RenderHolder, which binds a KkIMediaPlayer to that surface.
 */
package video.ui;

import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

public interface RenderView {

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void setVideoRotation(int degree);

    void addRenderCallback(@NonNull RenderCallback callback);

    void setAspectRatio(int ratio);

    void removeRenderCallback(@NonNull RenderCallback callback);

    View getView();

    boolean isReady();

    interface RenderCallback {

        void onSurfaceCreated(@NonNull RenderHolder holder);

        void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

        void onSurfaceSizeChanged(@NonNull RenderHolder holder, int width, int height);
    }

    interface RenderHolder {
        void bindMediaPlayer(KkIMediaPlayer mp);

        @NonNull
        RenderView getRenderView();
    }

}
