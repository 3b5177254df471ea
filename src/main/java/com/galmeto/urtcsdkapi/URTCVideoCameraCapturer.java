/*
 * Binds a Camera1 capturer to a native capturer handle and sits between the camera and the native
 * capturer observer. Camera frames reach onFrameCaptured, where they may be pre-processed by a
 * VideoProcess, are rotated upright, center-cropped to the encoding size, and optionally redrawn
 * through a GL drawer that applies a black-white filter or watermarks. The result is then handed
 * to the native observer. The expected order is initialize, then startCapture (which sets the
 * encoding size each frame uses), and finally destroy, which stops capture and frees GL objects on
 * the capture thread. Preview is a separate path through native code, and switchCamera keeps the
 * preview mirroring in line with the camera facing.
 */
package com.galmeto.urtcsdkapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

import org.webrtc.CalledByNative;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.Logging;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

/**
 * public interface for camera capturing
 */

public class URTCVideoCameraCapturer implements CapturerObserver {
    public static final String TAG = "URTCVideoCameraCapturer";
    private boolean useFrontCamera;
    /**
     * Render target for the drawer path of onFrameCaptured. It is resized to the encoding size on
     * each frame and released on the capture thread in destroy.
     */
    private final GlTextureFrameBuffer bitmapTextureFramebuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
    private final VideoFrameDrawer frameDrawer = new VideoFrameDrawer();
    /**
     * Stays the identity in this class. It is used both to draw into the framebuffer and as the
     * transform of the resulting texture buffer.
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * Created lazily by any of the filter or watermark setters. Once it is non-null, every frame
     * goes through the GL redraw branch, even if the filter is later switched off.
     */
    private GlGenericDrawerWithMark drawer;
    private YuvConverter yuvConverter;
    private long nativeURTCVideoCameraCapturer;
    private URTCViewRenderer previewSink;
    private SurfaceTextureHelper videoCapturerSurfaceTextureHelper;
    private VideoCapturer videoCapturer;
    /**
     * Observer obtained from native code in the constructor. All processed frames and start and
     * stop events are forwarded to it, and frames are dropped while it is null.
     */
    private CapturerObserver capturerObserver;
    /**
     * Set by startCapture and zero until then. They define the output size that each frame is
     * cropped and drawn to.
     */
    private int encWidth, encHeight;
    private VideoProcess videoProcess;

    public interface CaptureDoneListener {
        void onDone(String path);
    }

    /**
     * Stores the native handle and fetches the native observer at once, so frames can be forwarded
     * as soon as capture starts.
     */
    @CalledByNative
    public URTCVideoCameraCapturer(long nativeVideoCameraCapturer) {
        nativeURTCVideoCameraCapturer = nativeVideoCameraCapturer;
        capturerObserver = nativeGetJavaVideoCapturerObserver(nativeURTCVideoCameraCapturer);
    }

    /**
     * Returns the first capturer the enumerator actually creates. Front-facing devices are tried
     * first, and only when useFrontCamera is set. Back-facing ones are tried next. With
     * useFrontCamera false, front-facing devices are never tried, and null comes back if nothing
     * can be opened.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        if (useFrontCamera) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }


        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Because each pre call applies before the earlier ones, texture coordinates are first shifted
     * by -0.5 so the center sits at the origin. They are then rotated, optionally mirrored, and
     * shifted back. The rotation therefore turns about the texture's center. With rotation 90, a
     * 640x480 camera frame becomes a buffer sized to the rotated 480x640 that the caller passes
     * in.
     */
    private static VideoFrame.TextureBuffer createTextureBufferWithModifiedTransformMatrix(
            TextureBufferImpl buffer, boolean mirror, int rotation, int targetWidth, int targetHeight) {
        final Matrix transformMatrix = new Matrix();
        // Translate to unit space for computing transformations
        transformMatrix.preTranslate(0.5f, 0.5f);

        if (mirror) {
            // Mirror in X-direction
            transformMatrix.preScale(-1f, 1f);
        }

        // Apply rotation
        transformMatrix.preRotate(rotation);

        // Translate from unit space to normal x, y
        transformMatrix.preTranslate(-0.5f, -0.5f);
        return buffer.applyTransformMatrix(transformMatrix, targetWidth, targetHeight);
    }

    /**
     * The enumerator flag asks for capture to textures. onFrameCaptured relies on this when it
     * casts each buffer to TextureBufferImpl.
     */
    private CameraVideoCapturer createVideoCapturer(Context context) {
        // camera 1 api is always used
        Camera2Enumerator.isSupported(context);
        Logging.w(TAG, "use camera 1 api");

        return createCameraCapturer(new Camera1Enumerator(true));
    }

    /**
     * Does nothing before initialize or after destroy.
     */
    public void changeCaptureFormat(int width, int height, int framerate) {
        if (videoCapturer == null) return;
        videoCapturer.changeCaptureFormat(width, height, framerate);
    }

    /**
     * Capture is stopped before the capturer is disposed. An interrupted stop is only logged, and
     * teardown carries on. The framebuffer and YUV converter belong to the capture thread's GL
     * context, so they are released on that thread, ahead of queued work, before the helper itself
     * is disposed.
     */
    public void destroy() {
        try {
            stopCapture();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logging.e(TAG, e.toString());
        }
        if (videoCapturer != null) videoCapturer.dispose();
        videoCapturer = null;
        if (videoCapturerSurfaceTextureHelper != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(videoCapturerSurfaceTextureHelper.getHandler(), () -> {
                bitmapTextureFramebuffer.release();
                if (yuvConverter != null) {
                    yuvConverter.release();
                    yuvConverter = null;
                }
            });
            videoCapturerSurfaceTextureHelper.dispose();
        }
        videoCapturerSurfaceTextureHelper = null;
        previewSink = null;
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * Boxed copy of the native handle.
     */
    public Long getNativeURTCVideoCameraCapturer() {
        return nativeURTCVideoCameraCapturer;
    }

    /**
     * Camera Capturer Initialization
     *
     * @param context context object of application
     * @return 0 --- success
     *        -1 --- failure for create video capturer object
     *        -2 --- failure for texturehelper object(VideoCapturerThread)
     *         1 --- already initialized or eglBase object is null
     */
    public int initialize(Context context) {
        return initialize(context,null, true);
    }

    /**
     * Notifies the VideoProcess hook first and the native observer second. onCapturerStopped uses
     * the same order.
     */
    @Override
    public void onCapturerStarted(boolean success) {
        if (videoProcess != null) {
            videoProcess.onCapturerStarted(success);
        }

        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(success);
        }
    }

    @Override
    public void onCapturerStopped() {
        if (videoProcess != null) {
            videoProcess.onCapturerStopped();
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    /**
     * Runs for each camera frame, with the capture thread as the calling thread. If there is no
     * native observer, the frame is ignored before any GPU work.
     */
    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // set size, set crop, crop and scale, add waterMark, process
        if (capturerObserver == null) return;
        VideoFrame finalFrame = frame;
        if (videoProcess != null) {
            // The pre-process hook may substitute a frame. A null return keeps the camera frame.
            VideoFrame processedFrame = videoProcess.onFrameCapturedBeforeProcess(finalFrame);
            if (processedFrame != null) {
                finalFrame = processedFrame;
            }
        }

        // The rotated dimensions are used so that the crop below is computed in upright
        // orientation.
        int srcWidth = finalFrame.getRotatedWidth();
        int srcHeight = finalFrame.getRotatedHeight();
        // rotate and flip
        VideoFrame.TextureBuffer textureBuffer = createTextureBufferWithModifiedTransformMatrix((TextureBufferImpl) finalFrame.getBuffer(),
                false, finalFrame.getRotation(),
                srcWidth, srcHeight);

        // crop and scale
        int cropX = 0, cropY = 0;
        // Centers the crop on each axis where the source is larger. For example, a 1280x720 source
        // with a 640x480 encoding size gives cropX = (1280-640)>>1 = 320 and cropY = (720-480)>>1
        // = 120. When the source is not larger on an axis, the offset stays 0.
        if (srcWidth > encWidth) {
            cropX = (srcWidth - encWidth) >> 1;
        }
        if (srcHeight > encHeight) {
            cropY = (srcHeight - encHeight) >> 1;
        }
        // Crop size and output size are both the encoding size, so this step only cuts out the
        // centered region and does not rescale it.
        VideoFrame.Buffer buffer = textureBuffer.cropAndScale(cropX, cropY,
                encWidth, encHeight,
                encWidth, encHeight);


        // Rotation is passed as 0 because the transform matrix has already made the buffer
        // upright.
        VideoFrame newFrame = new VideoFrame(buffer, 0, finalFrame.getTimestampNs());

        // With no drawer, the cropped frame goes straight to the post-process hook and then to the
        // observer. This method's frame and texture references are released once the observer
        // returns.
        if (drawer == null) {
            if (videoProcess != null) {
                VideoFrame processedFrame = videoProcess.onFrameCaptured(newFrame);
                if (processedFrame != null) {
                    newFrame = processedFrame;
                }
            }
            capturerObserver.onFrameCaptured(newFrame);
            newFrame.release();
            textureBuffer.release();
        } else {
            // Drawer path: the cropped frame is drawn into an offscreen framebuffer of the
            // encoding size. The buffer is first cleared to transparent black, so the filter and
            // watermarks are baked into a new texture.
            bitmapTextureFramebuffer.setSize(encWidth, encHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bitmapTextureFramebuffer.getFrameBufferId());
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, bitmapTextureFramebuffer.getTextureId(), 0);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            frameDrawer.drawFrame(newFrame, drawer, drawMatrix, 0, 0, encWidth, encHeight);

            // Created on the first frame that takes the drawer path, on the capture thread whose
            // GL context it needs.
            if (yuvConverter == null) {
                yuvConverter = new YuvConverter();
            }
            // Wraps the framebuffer's texture as an RGB buffer. The no-argument Handler binds to
            // the calling thread's Looper, which is the capture thread. The converter is used if a
            // consumer asks for I420 data.
            TextureBufferImpl newTextureBuffer =
                    new TextureBufferImpl(encWidth, encHeight, VideoFrame.TextureBuffer.Type.RGB,
                            bitmapTextureFramebuffer.getTextureId(), drawMatrix,
                            new Handler(), yuvConverter, null);
            VideoFrame newBufferedFrame = new VideoFrame(newTextureBuffer, 0, newFrame.getTimestampNs());
            if (videoProcess != null) {
                VideoFrame processedFrame = videoProcess.onFrameCaptured(newBufferedFrame);
                if (processedFrame != null) {
                    newBufferedFrame = processedFrame;
                }
            }
            capturerObserver.onFrameCaptured(newBufferedFrame);
            // Both the new frame and the intermediate cropped frame and texture are released after
            // the observer call returns.
            newBufferedFrame.release();

            newFrame.release();
            textureBuffer.release();
        }
    }

    /**
     * @see #setTextWaterMarker(TextWaterMarker).
     */
    public void setBlackWhiteMode(boolean on) {
        // Any call creates the drawer, which moves frames onto the GL redraw path. Passing false
        // turns the filter off but keeps that path in place.
        if (drawer == null)
            drawer = new GlGenericDrawerWithMark();
        drawer.setEnableBlackWhiteFilter(on);
    }

    /**
     * Set the text watermark for gl capturing
     *
     * @see WaterMarker#drawWaterMark
     * @see #takePicture
     *
     * @param marker the text watermark content and format
     */

    public void setTextWaterMarker(TextWaterMarker marker) {
        if (drawer == null)
            drawer = new GlGenericDrawerWithMark();
        drawer.setTextWaterMarker(marker);
    }

    /**
     * Set the time watermark for gl capturing
     *
     * @see WaterMarker#drawWaterMark
     * @see #takePicture
     *
     * @param marker the time watermark format
     */

    public void setTimeWaterMarker(TimeWaterMarker marker) {
        if (drawer == null) {
            drawer = new GlGenericDrawerWithMark();
        }

        drawer.setTimeWaterMarker(marker);
    }

    /**
     * Defaults to 15 fps with usual = false, so the camera is asked for the size with width and
     * height swapped.
     */
    public void startCapture(int width, int height) {
        startCapture(width, height, false);
    }

    /**
     * start view rendering capturing
     *
     * <p> loopback for user to watch in preview window
     *
     * @param previewRenderer URTCVideoRenderer object to display capturing as preview view
     * @return -1 if previewRenderer is null or already used as preview
     */

    public int startPreview(URTCViewRenderer previewRenderer) {
        // The identity check stops the same renderer from being initialized and registered twice.
        if (previewRenderer == null || this.previewSink == previewRenderer) {
            return -1;
        }

        this.previewSink = previewRenderer;
        // Shares the engine's EGL context so the renderer can draw the capturer's textures.
        previewRenderer.init(URTCEngine.getSharedEGLBase().getEglBaseContext(), null);

        // Mirroring is only switched on here. A back-camera preview keeps whatever mirror state
        // the renderer already had until switchCamera updates it.
        if (useFrontCamera) {
            this.previewSink.setMirror(true);
        }

        // Returns the native result code.
        return nativeStartPreview(nativeURTCVideoCameraCapturer, previewRenderer);
    }

    /**
     * No effect before initialize or after destroy.
     */
    public void stopCapture() throws InterruptedException {
        if (videoCapturer == null) return;
        videoCapturer.stopCapture();
    }

    /**
     * The renderer is released and forgotten before native code is told to stop feeding it.
     * Calling this with no preview running does nothing.
     */
    public void stopPreview() {

        if (previewSink == null) {
            return;
        }

        previewSink.release();
        previewSink = null;
        nativeStopPreview(nativeURTCVideoCameraCapturer);
    }

    /**
     * Has no effect before initialize. On success, the callback records the new facing, so a later
     * startPreview mirrors correctly, and it mirrors the live preview only for the front camera.
     * Errors are only logged.
     */
    public void switchCamera() {
        if (videoCapturer == null) return;
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        useFrontCamera = isFrontCamera;
                        if(previewSink == null){
                            return;
                        }
                        if (!isFrontCamera) {
                            previewSink.setMirror(false);
                        } else {
                            previewSink.setMirror(true);
                        }
                    }

                    @Override
                    public void onCameraSwitchError(String s) {
                        Logging.e(TAG, s);
                    }
                });
        }
    }

    /**
     * Asks the preview renderer for its next frame as a bitmap at scale 1. A new thread writes it
     * to mPath as a quality-100 JPEG. The listener is called only after a successful write, and an
     * IOException is only printed.
     */
    public void takeCapture(final String mPath, final CaptureDoneListener listener) {
        previewSink.addFrameListener(bitmap -> new Thread(() -> {
            Logging.e(TAG, "bitmap w * h = " + bitmap.getWidth() + " * " + bitmap.getHeight());

            try (FileOutputStream out = new FileOutputStream(mPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (listener != null) {
                    listener.onDone(mPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start(), 1f);
    }

    /**
     * capture view rendering and add watermark
     *
     * @param mPath    image file storage path
     * @param marker   WaterMarker object
     * @param listener notify to upper layer while picture is taken
     * @return false --- videoCapturer = null
     */

    public boolean takePicture(final String mPath, final WaterMarker marker, final CaptureDoneListener listener) {
        // Returns false without a capturer and otherwise returns the capturer's own result. In the
        // callback, the marker decodes the data and draws its text, and the result is written as a
        // quality-100 JPEG and recycled. The listener is told only on success, and any exception
        // is logged.
        if (videoCapturer == null) return false;
        return videoCapturer.takePicture((data, camera) -> {
            try {
                Bitmap resultBitmap = marker.drawWaterMark(data);
                FileOutputStream out = new FileOutputStream(mPath);
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                resultBitmap.recycle();
                if (listener != null) {
                    listener.onDone(mPath);
                }
            } catch (Exception e) {
                Logging.e(TAG, e.toString());
            }
        });
    }

    private static native CapturerObserver nativeGetJavaVideoCapturerObserver(long capturer);

    private static native int nativeStartPreview(long capturer, VideoSink renderer);

    private static native void nativeStopPreview(long capturer);

    public int initialize(Context context, boolean useFrontCamera) {
        return initialize(context, null, useFrontCamera);
    }

    public void startCapture(int width, int height, boolean usual) {
        startCapture(width, height, 15, usual);
    }

    /**
     * Returns 1 if already initialized or if the engine has no shared EGL base. It returns -1 if
     * no camera could be opened, and -2 if the texture helper could not be made, in which case the
     * capturer reference is cleared. videoProcess is stored before the capturer is initialized
     * with this object as its observer, so every frame passes through onFrameCaptured.
     */
    public int initialize(Context context, VideoProcess videoProcess, boolean useFrontCamera) {
        if (videoCapturer != null || URTCEngine.getSharedEGLBase() == null) return 1;
        this.useFrontCamera = useFrontCamera;
        videoCapturer = createVideoCapturer(context);
        if (videoCapturer == null) return -1;
        videoCapturerSurfaceTextureHelper = SurfaceTextureHelper.create("VideoCapturerThread", URTCEngine.getSharedEGLBase().getEglBaseContext());
        if (videoCapturerSurfaceTextureHelper == null) {
            videoCapturer = null;
            return -2;
        }
        this.videoProcess = videoProcess;
        videoCapturer.initialize(videoCapturerSurfaceTextureHelper, context, this);
        return 0;
    }

    /**
     * The camera capture size is requested equal to the encoding size.
     */
    public void startCapture(int width, int height, int frameRate, boolean usual) {
        startCapture(width, height, frameRate, usual, width, height);
    }

    /**
     * The encoding size is stored as given for cropping. When usual is false, width and height are
     * swapped for both sizes requested from the camera. For example, (480, 640, 15, false, 480,
     * 640) asks the camera for 640x480 but still crops rotated frames to 480x640.
     */
    public void startCapture(int encWidth, int encHeight, int frameRate, boolean usual, int captureWidth, int captureHeight) {
        if (videoCapturer == null) return;
        this.encWidth = encWidth;
        this.encHeight = encHeight;
        if (usual) {
            videoCapturer.startCapture(encWidth, encHeight, frameRate, captureWidth, captureHeight);
        } else {
            videoCapturer.startCapture(encHeight, encWidth, frameRate, captureHeight, captureWidth);
        }
    }

    /**
     * Hooks around capture. The two frame hooks may return a replacement frame, and a null return
     * keeps the frame they were given.
     */
    public interface VideoProcess {
        VideoFrame onFrameCapturedBeforeProcess(VideoFrame frame);
        void onCapturerStarted(boolean success);
        void onCapturerStopped();
        VideoFrame onFrameCaptured(VideoFrame frame);
    }
}
