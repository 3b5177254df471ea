/*
 * Defines the camera-preview contract. The static factory returns a PreviewerImpl, which callers
 * drive through start, stop, background and destroy calls while adjusting camera, beauty, filter,
 * sticker, focus, flash, size, fps and zoom settings. Results come back through GLCallback:
 * onTextureId delivers a texture id with its matrix and size, and onMessage carries an int code
 * with two untyped parameters.
 */
package com.galmeto.engine.previewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.view.SurfaceView;

/**
 * Camera previewer
 */
public abstract class Previewer {

    /**
     * Both methods are supplied by the caller through setCallback.
     */
    public interface GLCallback {
        void onTextureId(boolean update, int textureId, float[] matrix, int width, int height);

        void onMessage(int what, Object param1, Object param2);
    }

    /**
     * Passed to getCameraZoom as an ordinal int, so callers should pass CurrentZoom.ordinal() or
     * MaxZoom.ordinal() rather than literal numbers.
     */
    public enum  CamZoomType{
        CurrentZoom,
        MaxZoom
    }

    /**
     * Message codes declared alongside GLCallback, whose onMessage takes an int code.
     */
    public static final int KKPREVIEW_FACEINFO_MSG = 0x10000001;
    public static final int KKPREVIEW_FPS_MSG = 0x10000002;

    /**
     * Synchronized on the Previewer class, so concurrent calls build their instances one at a
     * time; each call returns a new instance and nothing is cached.
     */
    public static synchronized Previewer create(Context context, SurfaceView surface, EGLContext eglContext, String dumpDirectory, String logParam) {
        PreviewerImpl preview = new PreviewerImpl(context, surface, eglContext, dumpDirectory, logParam);
        return preview;
    }

    public abstract boolean isChangingPreviewSize();

    public abstract void setLandscape(boolean landscape);

    public abstract void setPreviewSize(int width, int height);

    /**
     * @param camera  {@link android.hardware.Camera#open(int cameraId)}
     * */
    public abstract void startPreview(int camera);

    public abstract void startPreview();

    /**
     * stop Preview while activity go  background */
    public abstract void stopPreview();

    /**
     * @param isBackground true if entering background  */
    public abstract void enterBackground(boolean isBackground, Bitmap cacheBitmap);

    public abstract void destroy();

    /**
     * 切换摄像头
     * */
    public abstract void switchCamera();
    
    public abstract void setFlipHorizontal(boolean flipHorizontal);

    public abstract void setNeedBeauty(boolean needBeauty);

    public abstract void setFilterStyle(String style);

    public abstract void setFilterStrength(float strength);
    
    public abstract void setSticker(String sticker);
    
    public abstract void setBeautyParam(int key, float level);

    public abstract boolean setFocus(int x,int y);

    public abstract boolean setFlashMode(boolean on);
    
    public abstract void setCallback(GLCallback callback);
    
    public abstract void pushExternalBitmap(Bitmap bitmap,boolean isFlip);
    
    /**
     * @param view GLSurfaceView
     * @param callbacks BitmapCaptureCallbacks callback
     * @param width capture width
     * @param height capture height
     * */
    public abstract void glCapture(SurfaceView view, BitmapCaptureCallbacks callbacks, int width, int height);

    public abstract int getPreviewFormat();
    public abstract int getCameraID();

    /**
     * Takes only a width, unlike setPreviewSize, which takes both dimensions.
     */
    public abstract void changePreviewSize(int width);

    public abstract int getPreviewWidth();

    public abstract int getPreviewHeight();
    
    public abstract Camera.Size getPreviewSize();

    public abstract void setPreviewFps(int fps);

    /**
     * 实现摄像头 zoom
     *
     * @param zoom 取值范围 0~getCameraZoom(int type)
     * */
    public abstract void setCameraZoom(int zoom);

    /**
     * 获取摄像头 zoom 能力值
     */
    public abstract int getCameraZoom(int type);
}
