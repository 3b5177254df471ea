// Stand-in for the WebRTC fork (org.webrtc): a texture frame buffer; its transform is kept and its release callback runs when the last reference is released.
package org.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike WebRTC's TextureBufferImpl, this class has no toI420, so the handler and converter are
 * never used to read the texture into an I420 buffer; they are only handed on to each buffer made
 * by applyTransformMatrix.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {

    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final YuvConverter yuvConverter;
    private final Runnable releaseCallback;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix, Handler toI420Handler,
                             YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.yuvConverter = yuvConverter;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }

    /** A new buffer on the same texture, this transform applied after the current one; it holds a reference to this buffer. */
    public TextureBufferImpl applyTransformMatrix(Matrix transform, int newWidth, int newHeight) {
        Matrix newMatrix = new Matrix(transformMatrix);
        newMatrix.preConcat(transform);
        retain();
        return new TextureBufferImpl(newWidth, newHeight, type, id, newMatrix, toI420Handler, yuvConverter, this::release);
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                                          int scaleHeight) {
        Matrix crop = new Matrix();
        crop.preTranslate(cropX / (float) width, (height - (cropY + cropHeight)) / (float) height);
        crop.preScale(cropWidth / (float) width, cropHeight / (float) height);
        return applyTransformMatrix(crop, scaleWidth, scaleHeight);
    }
}
