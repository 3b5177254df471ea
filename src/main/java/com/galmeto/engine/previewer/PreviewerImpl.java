/*
 * Runs a camera preview through its own OpenGL render thread, applies face-driven beauty, filter
 * and sticker effects, and hands each finished texture to a GLCallback. The camera preview
 * callback queues NV21 frames in a small deque and wakes the render thread. onDrawFrame uploads
 * each frame into Y and UV textures and converts it to RGB with STGLRender. Once the human-action
 * model has loaded, it pairs frames with results from a one-thread detection pool before the
 * beauty, filter and sticker passes run in that order. startPreview opens the camera, sets the
 * size, creates the effect instances and starts the thread, and stopPreview and changePreviewSize
 * stop and join that thread before tearing state down.
 */
package com.galmeto.engine.previewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.previewer.glutils.GlUtil;
import com.galmeto.engine.previewer.glutils.OpenGLUtils;
import com.galmeto.engine.utils.BitmapUtils;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * State here is shared by the caller's thread, the camera preview callback, the render thread and
 * the detection pool thread; only a few flags are volatile, so changes to the order of field
 * updates can change what the other threads observe.
 */
public class PreviewerImpl extends Previewer {
    public Accelerometer mAccelerometer;
    private String TAG = PreviewerImpl.class.getSimpleName();
    /**
     * -1 means no camera texture exists; setUpCamera creates an external OES texture and a
     * SurfaceTexture on it only while this is -1, and deleteCameraPreviewTexture returns it to -1.
     */
    public int mTextureId = -1; // camera preview texture id
    /**
     * Filled by setUpCamera only while element 0 is still 0, so it is created once per object.
     */
    private int[] initTextureId = new int[1];
    private SurfaceView mSurfaceView;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private Context mContext;
    private CameraProxy mCameraProxy;
    /**
     * Also sets the background-mode frame interval as 1000 / mPreviewFps milliseconds, e.g. 15
     * gives 66 ms, so the value must stay positive.
     */
    private int mPreviewFps = 15;
    /**
     * Target size handed to findClosestSizeInArray in setUpCamera; changing it through
     * setPreviewSize takes effect at the next camera setup.
     */
    private int mTargetWidth = 960;
    private int mTargetHeight = 540;
    private int mCameraID = 1; // front camera
    private STGLRender mGLRender;
    private GLCallback callback;
    /**
     * Set by switchCamera and changePreviewSize while they rebuild the camera; the preview
     * callback, onDrawFrame and detection tasks skip their work while it is true.
     */
    private volatile boolean cameraChanging = false;
    /**
     * Raised by surfaceChanged only when the holder returns a different Surface object; the render
     * thread clears it and calls resetSurface before its next draw.
     */
    private volatile boolean mSurfaceChange;
    private int mCurrentPreview = 0;
    /**
     * Cleared before each camera setup; setUpCamera keeps retrying setPreviewSize until it returns
     * without throwing and then sets this.
     */
    private boolean mSetPreViewSizeSucceed = false;
    private boolean mIsChangingPreviewSize = false;
    /**
     * True after stopPreview and false after startPreview; destroy calls stopPreview only while
     * this is false, and setUpCamera stops early when it is true.
     */
    private boolean mIsPaused = false;
    /**
     * Written from surfaceChanged and zeroed by surfaceDestroyed; a zero size makes onDrawFrame
     * skip the viewport and on-screen draw.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Holds the camera size with width and height swapped: a 960x540 camera size gives mImageWidth
     * 540 and mImageHeight 960, and every effect texture is allocated at these dimensions.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * The texture that flows down the effect chain; each stage that succeeds replaces it with its
     * own output, and whatever it holds at the end is what the callback receives.
     */
    private int mInputTextureId;

    /**
     * Slot 0 is filled when renderFlag becomes true and slot 1 when it becomes false; the
     * detection task reads the slot by index when it runs.
     */
    private byte[][] mDataBuffer = new byte[2][];//for nv21 yuv data switch buffer
    /**
     * Refilled by processStMatrix before every callback delivery.
     */
    private float[] mStMatrix = new float[16];

    /**
     * Passed to mGLRender.init on the render thread; it is null when the three-argument
     * constructor is used.
     */
    private EGLContext mSharedEglContext;
    /**
     * Set by startPreview and changePreviewSize and passed to the callback with the next delivered
     * texture, after which onDrawFrame clears it, so the callback sees true only once per setup.
     */
    private boolean resetEglContext = false;

    /**
     * Y and UV plane textures, created by setUpTexture on the render thread and deleted by
     * deleteInternalTextures.
     */
    private int[] mTextureY;
    private int[] mTextureUV;
    /**
     * Holds the RGB textures of the two most recent frames; the beauty pass reads the slot that
     * was not just written, so it works on the frame converted one draw earlier.
     */
    public int[] textureIdBuffer = new int[2];
    public boolean renderFlag = false;
    /**
     * Set by humanActionDetect when a detection task starts; stopPreview and changePreviewSize
     * clear it.
     */
    public boolean dectetStarted = false;
    /**
     * Monitor for the hand-off of detection results: humanActionDetect notifies it after queuing,
     * the render thread waits on it, and stopRenderThread notifies it so a waiting render thread
     * can see mRendering go false.
     */
    public final Object mLock = new Object();

    // for previewer render thread
    private RenderThread mRenderThread;
    /**
     * Loop condition of RenderThread; once false, the thread deletes its textures and destroys the
     * renderer before exiting.
     */
    private volatile boolean mRendering;
    /**
     * Set by each preview frame; the render thread draws only when it finds this set and otherwise
     * waits up to 30 ms on mRenderToken.
     */
    private volatile boolean mRenderRequest;

    /**
     * Direct buffer sized to one NV21 frame: for 540x960, 270 * 480 * 6 = 777600 bytes, which
     * equals 540 * 960 * 3 / 2.
     */
    private ByteBuffer frameRenderBuffer = null;
    /**
     * False until the first preview frame after a setup allocates frameRenderBuffer; onDrawFrame
     * does nothing on camera frames while it is false.
     */
    private boolean frameBufferReady = false;
    /**
     * False means the next upload must allocate texture storage with glTexImage2D; after that,
     * frames are written with glTexSubImage2D into the same storage.
     */
    private boolean mTextureInit = false;
    /**
     * While true, the first frame drawn after detection has started, with no result queued yet,
     * only seeds textureIdBuffer[0] and is not shown.
     */
    private boolean firstRender = true;
    /**
     * Set by the first preview frame after the buffer is allocated; onDrawFrame returns until it
     * is true.
     */
    private boolean mBufferFilled = false;
    private long drawCount = 0;

    /**
     * The preview callback trims this to one entry before adding, so it holds at most two frames:
     * with [A, B] queued, pollLast drops B and C is added, giving [A, C], and the render thread
     * takes A from the head.
     */
    public LinkedBlockingDeque<ByteWrapper> yuvLBD = new LinkedBlockingDeque<>();

    public int previewCount;

    // for beauty
    private boolean isNeedBeauty = true;
    /**
     * Set by the model-loading thread once the human-action instance is created; until then
     * onDrawFrame skips beauty, filter and sticker and draws the plain RGB frame.
     */
    private boolean mBeautyAvailable;
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();
    private int[] mTextureOutId;
    private int[] mBeautifyTextureId;
    /**
     * Initial strengths pushed to the beauty instance by initBeauty; setBeautyParam updates the
     * matching field so the value is re-applied after a stop and start.
     */
    private float mReddenStrength = 0.5f;
    private float mSmoothStrength = 0.5f;
    private float mWhitenStrength = 0.5f;
    private float mEnlargeEyeRatio = 0.5f;
    private float mShrinkFaceRatio = 0.5f;
    private float mShrinkJawRatio = 0.3f;
    private float mConstractStrength = 0f;
    private float mSaturationStrength = 0f;
    private float mNarrowFaceStrength = 0f;
    private float mDehighlightStrength = 0f;
    /**
     * Set by every preview frame; onDrawFrame uploads the YUV textures only while it is set, and
     * updateFrameWhenDirty clears it.
     */
    private boolean nv21YUVDataDirty;

    // for filter
    private boolean isNeedFilter = false;
    private STMobileStreamFilterNative stFilterNative = new STMobileStreamFilterNative();
    /**
     * Requested filter path; onDrawFrame compares it to currentFilter and calls setStyle on the
     * render thread when they differ.
     */
    private String newFilter;
    private int[] mFilterTextureOutId;
    /**
     * Set to null by stopPreview, so the requested filter is applied again after the next start.
     */
    private String currentFilter = "";
    private static float DEFAULT_FILTER_STRENGTH = 0.5f;
    private float currentFilterStrength = DEFAULT_FILTER_STRENGTH;
    /**
     * Requested strength; onDrawFrame pushes it to the filter instance only when it differs from
     * currentFilterStrength.
     */
    private float newFilterStrength = currentFilterStrength;

    // for humanaction
    public static final String MODEL_NAME_ACTION = "M_SenseME_Face_Video_5.3.3.model";
    /**
     * Serialises model creation on the loader thread with destroyInstance in destroy.
     */
    private final Object mHumanActionHandleLock = new Object();
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    /**
     * Passed unchanged as the create config to both human-action create calls.
     */
    private int mHumanActionCreateConfig = 131568;
    /**
     * Receives the face data as adjusted by the beauty pass; the sticker pass then uses it in
     * place of the raw detection result.
     */
    private STHumanAction mHumanActionBeautyOutput = new STHumanAction();
    /**
     * Detection results in frame order; the detection thread adds one per submitted frame and the
     * render thread removes one per beautified frame.
     */
    private Queue<STHumanAction> queue = new LinkedBlockingQueue<>();
    public STHumanAction humanAction, rotatedHumanAction;
    /**
     * One worker thread, so detections run one at a time in the order onDrawFrame submits them.
     */
    private ExecutorService mDetectThreadPool = Executors.newFixedThreadPool(1);

    // for sticker
    private boolean isNeedSticker = false;
    private STMobileStickerNative stStickerNative = new STMobileStickerNative();
    private String newSticker;
    /**
     * Set to null by stopPreview so the requested sticker is loaded again after the next start; it
     * changes only after changeSticker succeeds.
     */
    private String currentSticker = "";
    private int mParamType = 0;
    private int[] mStickerTextureOutId;

    //for render
    private Object mRenderToken = new Object();

    //for switch background
    private boolean mBackground;
    private Bitmap mBackgroundBitmap;
    /**
     * -1 means no background texture is loaded; onDrawFrame uploads mBackgroundBitmap into it when
     * that bitmap is present.
     */
    private int mBackgroundBitmapTextureId = -1;

    //for calc texture buffer
    public static int PREVIEW_ROTATION_0 = 0;
    public static int PREVIEW_ROTATION_90 = 90;
    public static int PREVIEW_ROTATION_180 = 180;
    public static int PREVIEW_ROTATION_270 = 270;
    /**
     * Rotation and flips below are computed by calcRotationAndFlipForBeauty and applied with
     * adjustTextureBuffer.
     */
    private int mRotation = PREVIEW_ROTATION_0;
    private boolean mFlipHorizontal;
    private boolean mFlipVertical;
    private boolean mLandscape;

    // for Bitmap capture
    private boolean mNeedCapture;
    private BitmapCaptureCallbacks mCaptureCallbacks;

    //for Bitmap push
    private boolean mIsPushBitmap = false;
    private int mPushBitmapTextureId = -1;
    private Bitmap mPushBitmap;

    //for capture
    private int mCaptureScale = 1;

    private static final boolean SHOW_TIME = false;
    /**
     * Counters for the fps figures that onDrawFrame and the preview callback log every 200 and 500
     * frames.
     */
    private long renderStartTs;
    private int renderFrames;
    private long previewStartTs;
    private int previewFrames;

    /**
     * Uses a null shared EGL context and no model path, so the human-action model is read from the
     * bundled asset.
     */
    public PreviewerImpl(Context context, SurfaceView surfaceView, String licPath) {
        this(context, surfaceView, null, licPath,null);
    }

    public PreviewerImpl(Context context, SurfaceView surfaceView, EGLContext eglContext, String licPath,String modelPath) {

        //判断是否传入了context
        if (context == null) {
            KkLog.error("context is null !!!");
            return;
        }if (!STLicenseUtils.checkLicense(context, licPath)) {
            KkLog.error("Pls check beauty License !!!");
        }

        mSharedEglContext = eglContext;
        mCameraProxy = new CameraProxy();
        mSurfaceView = surfaceView;
        // Surface callbacks only record size and Surface; the render thread applies the change on
        // its next loop.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                KkLog.debug("surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                KkLog.debug("SurfaceChanged  width= " + width + ",height=" + height + ",surface=" + holder.getSurface());

                mSurfaceHeight = height;
                mSurfaceWidth = width;

                if (holder.getSurface() != mSurface) {
                    mSurfaceChange = true;
                    mSurface = holder.getSurface();
                }

                // In landscape the image is drawn rotated, so its width and height are swapped
                // before fitting it to the surface.
                int previewWidth = mImageWidth;
                int previewHeight = mImageHeight;
                if (mLandscape) {
                    previewHeight = mImageWidth;
                    previewWidth = mImageHeight;
                }

                if (null != mGLRender) {
                    // The image size is zero until setUpCamera has run, and the vertex buffer is
                    // then set up later by initGLRender.
                    if (mImageWidth != 0 && mImageHeight != 0)
                        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, previewWidth, previewHeight);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                KkLog.debug("surfaceDestroyed");

                // A zero size stops on-screen drawing in onDrawFrame until surfaceChanged reports
                // a new size.
                mSurfaceHeight=0;
                mSurfaceWidth=0;

                mSurface = null;
            }
        });
        mContext = context;
        //初始化Human
        initHumanAction(modelPath);
    }

    @Override
    public int getPreviewWidth(){
        return mImageWidth;
    }

    @Override
    public int getPreviewHeight(){
        return mImageHeight;
    }

    @Override
    public void setCameraZoom(int zoom) {
        if(mCameraProxy!=null)
            mCameraProxy.setCameraZoom(zoom);
    }

    @Override
    public int getCameraZoom(int direct) {
        if(mCameraProxy!=null)
            return mCameraProxy.getCameraZoom(direct);
        return -1;
    }

    @Override
    public Camera.Size getPreviewSize() {
        if(mCameraProxy!=null) {
            return mCameraProxy.getPreviewSize();
        }else {
            return null;
        }

    }

    @Override
    public int getCameraID() {
        return mCameraID;
    }

    @Override
    public void setNeedBeauty(boolean isNeedBeauty) {
        this.isNeedBeauty = isNeedBeauty;
    }

    @Override
    public void startPreview(int cameraId) {
        mCameraID = cameraId;
        startPreview();
    }

    /**
     * 开始相机预览
     */
    @Override
    public void startPreview() {
        KkLog.debug("startPreview");
        if (mAccelerometer == null) {
            //初始化加速度传感器，用于获取手机朝向
            mAccelerometer = new Accelerometer(mContext);
        }
        // 启动加速度传感器监听
        mAccelerometer.start();
        // 开启相机
        if(mCameraProxy.getCamera()==null){
            // With one camera, the back camera is used whatever mCameraID held.
            if(mCameraProxy.getNumberOfCameras() == 1){
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            mCameraProxy.openCamera(mCameraID);
        }

        mSurfaceView.setVisibility(View.VISIBLE);
        mIsPaused = false;
        mSetPreViewSizeSucceed = false;
        // Marks the next delivered texture as coming after a context reset.
        resetEglContext = true;

        mTextureInit = false;
        // Every start gets a new renderer, so flip settings made on the previous one do not carry
        // over.
        mGLRender = new STGLRender();
        mSurfaceView.forceLayout();
        if (mIsPaused) {
            return;
        }

        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);


        // 如果没打开就一直循环
        while (!mCameraProxy.isCameraOpen()) {
            KkLog.debug("===========================");
            if (mCameraProxy.cameraOpenFailed()) {
                return;
            }
            try {
                Thread.sleep(10, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mCameraProxy.getCamera() != null) {
            KkLog.debug("===========================");
            setUpCamera();
        }

        // The effect instances are created again on each start because stopPreview destroys all
        // three.
        initBeauty();
        initFilter();
        initSticker();

        // Must follow setUpCamera, since the black bitmap takes its size from mImageWidth and
        // mImageHeight.
        mBackgroundBitmap = loadBackgroundBitmap(mLandscape);

        startRenderThread();
    }

    private int getCurrentOrientation() {
        // Maps the accelerometer direction (0 to 3) to the orientation the beauty and sticker
        // passes expect; for a camera mounted at 90 or 270 it steps back one with 0 wrapping to 3
        // (0 ^ 3 = 3), otherwise it adds two modulo 4, e.g. 3 becomes 1.
        int dir = Accelerometer.getDirection();
        int orientation;
        if (mCameraProxy.getOrientation() == 90 || mCameraProxy.getOrientation() == 270) {
            orientation = dir - 1;
            if (orientation < 0) {
                orientation = dir ^ 3;
            }
        } else {
            orientation = dir + 2;
            orientation %= 4;
        }
        return orientation;
    }

    /**
     * Turns the accelerometer direction into a detection direction by camera mount angle: 0 gives
     * (d + 3) % 4, e.g. 0 becomes 3; 90 keeps d; 180 gives (d + 1) % 4; 270 swaps 1 and 3 and
     * keeps 0 and 2; any other angle gives 0.
     */
    private int getHumanActionDetectDir(int CameraOrientation, int direction) {
        int detectDirection = 0;
        switch (CameraOrientation) {
            case 0:
                detectDirection = (direction + 3) % 4;
                break;
            case 90:
                detectDirection = direction;
                break;
            case 180:
                detectDirection = (direction + 1) % 4;
                break;
            case 270:
                detectDirection = (direction & 1) == 1 ? direction ^ 2 : direction;
                break;
        }
        return detectDirection;
    }

    @Override
    public void setFlipHorizontal(boolean isFlip) {
        // Reaches only the renderer that exists at call time, since startPreview replaces it.
        if (null != mGLRender)
            mGLRender.setFlipHorizontal(isFlip);
    }

    @Override
    public void pushExternalBitmap(Bitmap pushBitmap, boolean set) {
        KkLog.debug("pushBitmap="+set);
        mIsPushBitmap = set;
        if(pushBitmap!=null&&set) {
            // The bitmap is scaled to the image size here and uploaded by the render thread, which
            // then recycles it; passing null with set true keeps whatever texture was loaded
            // before.
            mPushBitmap = BitmapUtils.zoomImg(pushBitmap, mImageWidth, mImageHeight);
        }
    }

    @Override
    public void enterBackground(boolean background, Bitmap backgroundBitmap) {
        KkLog.debug("background=" + background + ",bgBitmap=" + backgroundBitmap);
        mBackground = background;
        // The old bitmap is recycled only when a new one is supplied; otherwise the previous
        // background stays.
        if (backgroundBitmap != null) {
            if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
                mBackgroundBitmap.recycle();
                mBackgroundBitmap = null;
            }
            mBackgroundBitmap = backgroundBitmap;
        }
        // Entering background releases the camera and leaving it reopens the camera, each only
        // when the camera is in the opposite state.
        if (mBackground) {
            if (mCameraProxy != null && mCameraProxy.isCameraOpen()) {
                pauseCamera();
            }
        } else {
            if (mCameraProxy != null && !mCameraProxy.isCameraOpen()) {
                resumeCamera();
            }
        }
    }

    private void pauseCamera() {
        KkLog.debug("pauseCamera");
        mCameraProxy.releaseCamera();
    }

    private void resumeCamera() {
        KkLog.debug("resumeCamera");
        // Reopens the camera, drops queued frames, and discards the SurfaceTexture and OES texture
        // so setUpCamera builds new ones.
        mCameraProxy.openCamera(mCameraID);
        mSetPreViewSizeSucceed = false;
        yuvLBD.clear();
        if (null != mSurfaceTexture) {
            mSurfaceTexture.release();
        }
        deleteCameraPreviewTexture();
        if(mCameraProxy.getCamera()!=null) {
            setUpCamera();
        }
    }

    @Override
    public void switchCamera() {
        // The cameraChanging flag keeps a second call from starting while a switch is running;
        // devices with one camera never switch.
        if (Camera.getNumberOfCameras() != 1 && !cameraChanging) {
            cameraChanging = true;
            // A full stop and start so every effect and texture is rebuilt for the other camera.
            stopPreview();
            if (mCameraID== Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            startPreview();
            cameraChanging = false;
        }
    }

    /**
     * 销毁浏览器
     */
    @Override
    public void destroy() {
        if (!mIsPaused) {
            stopPreview();
        }
        if (null != mAccelerometer) {
            // 销毁加速度传感器
            mAccelerometer.stop();
            mAccelerometer = null;
        }
        // Taken so the instance is not destroyed while the loader thread is still creating it.
        synchronized (mHumanActionHandleLock) {
            mSTHumanActionNative.destroyInstance();
        }
        // shutdown stops new detection tasks; tasks already submitted still run.
        mDetectThreadPool.shutdown();
        mContext = null;
    }

    /**
     * 停止摄像头预览
     */
    @Override
    public void stopPreview() {
        // Resets the frame hand-off state so the next start begins with an empty pipeline.
        KkLog.debug("stopPreview");
        mSetPreViewSizeSucceed = false;
        mIsPaused = true;
        renderFlag = false;
        textureIdBuffer[0] = 0;
        textureIdBuffer[1] = 0;
        mDataBuffer[0] = null;
        mDataBuffer[1] = null;
        firstRender = true;
        frameBufferReady = false;
        mTextureInit = false;
        dectetStarted = false;
        mCameraProxy.releaseCamera();

        KkLog.debug("Release camera");
        queue.clear();
        yuvLBD.clear();
        // The detector is only reset, not destroyed, so the loaded model is reused by the next
        // start; destroy is what frees it.
        mSTHumanActionNative.reset();

        mStBeautifyNative.destroyBeautify();

        stFilterNative.destroyInstance();
        currentFilter = null;
        currentFilterStrength = DEFAULT_FILTER_STRENGTH;

        stStickerNative.destroyInstance();
        currentSticker = null;

        if (null != mSurfaceTexture) {
            mSurfaceTexture.release();
        }

        // Joins the render thread, which deletes its textures and destroys the renderer on its way
        // out.
        stopRenderThread();
    }
    /**
     * 切换预览大小
     * @param current current which size
     */
    @Override
    public void changePreviewSize(int current) {
        // Does nothing while the camera is closed, changing or paused.
        if (mCameraProxy.getCamera() != null && !cameraChanging && !mIsPaused) {
            renderFlag = false;
            textureIdBuffer[0] = 0;
            textureIdBuffer[1] = 0;
            mDataBuffer[0] = null;
            mDataBuffer[1] = null;
            firstRender = true;
            frameBufferReady = false;
            dectetStarted = false;
            // The size actually chosen by setUpCamera comes from mTargetWidth and mTargetHeight.
            mCurrentPreview = current;
            mSetPreViewSizeSucceed = false;
            mIsChangingPreviewSize = true;
            // The render thread is stopped and joined first so no draw touches the textures being
            // deleted and recreated below.
            stopRenderThread();
            cameraChanging = true;
            mCameraProxy.stopPreview();
            yuvLBD.clear();
            if (null != mSurfaceTexture) {
                mSurfaceTexture.release();
            }
            deleteTextures();
            if (mCameraProxy.getCamera() != null) {
                setUpCamera();
            }
            mTextureInit = false;
            startRenderThread();
            cameraChanging = false;
            mIsChangingPreviewSize = false;
            KkLog.debug("exit  change Preview size queue event");
            // Marks the next delivered texture as coming after a context reset, as startPreview
            // does.
            resetEglContext = true;
        }
    }

    @Override
    public void setPreviewFps(int fps) {
        mPreviewFps = fps;
        mCameraProxy.setPreviewFps(fps);
    }

    @Override
    public void setCallback(GLCallback callback) {
        // The same lock onDrawFrame holds while delivering, so the callback cannot be swapped
        // mid-delivery.
        synchronized (callbackLock) {
            this.callback = callback;
        }
    }

    /**
     * Deletes GL textures, so it has effect only on a thread whose GL context owns them, as at the
     * end of RenderThread.run.
     */
    public void deleteTextures() {
        KkLog.debug("delete textures");
        deleteCameraPreviewTexture();
        deleteInternalTextures();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void setUpCamera() {
        // The OES texture and SurfaceTexture are rebuilt only after deleteCameraPreviewTexture
        // reset the id.
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }

        int sizeS = 0;
        // Requests supported preview sizes with the limits 0 and 1920, then logs each one.
        ArrayList<Camera.Size> camSize = mCameraProxy.getSupportedPreviewSize(sizeS, 1920);
        for (Camera.Size s : camSize) {
            KkLog.debug("support preview size w=" + s.width + ",h=" + s.height);
        }
        // For a closest size of 960x540 this gives mImageHeight 960 and mImageWidth 540; with no
        // match, 720 wide by 1280 high is used.
        Camera.Size tempSize = mCameraProxy.findClosestSizeInArray(camSize, mTargetWidth, mTargetHeight);
        if (tempSize != null) {
            mImageHeight = tempSize.width;
            mImageWidth = tempSize.height;
        } else {
            mImageHeight = 1280;
            mImageWidth = 720;
        }

        KkLog.debug("set preview size w=" + mImageHeight + ",h=" + mImageWidth);

        if (initTextureId[0] == 0) {
            initTextureId[0] = OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, initTextureId);

        }
        if (mIsPaused) {
            return;
        }

        // Retries every 10 ms until setPreviewSize returns without an exception, passing the size
        // back in camera order.
        while (!mSetPreViewSizeSucceed) {
            try {
                // width 与 height 互相交换
                mCameraProxy.setPreviewSize(mImageHeight, mImageWidth);
                mSetPreViewSizeSucceed = true;
            } catch (Exception e) {
                KkLog.error(e.toString());
                mSetPreViewSizeSucceed = false;
            }
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                KkLog.error(e.toString());
            }
        }
        // Rotation and flip are set before preview starts so the first frames are already
        // transformed correctly.
        calcRotationAndFlipForBeauty();
        mGLRender.adjustTextureBuffer(mRotation, mFlipHorizontal, mFlipVertical);

        int rotation = calcRotationForRender();
        mGLRender.adjustGLTextureBuffer(rotation);

        if (mIsPaused) {
            return;
        }
        //调用摄像头的开启预览
        mCameraProxy.startPreview(mSurfaceTexture, mPreviewCallback);
        firstRender = true;
    }

    private int calcRotationForRender() {
        // Landscape output is rotated 270 degrees for display; portrait is drawn as is.
        if (mLandscape) {
            return PREVIEW_ROTATION_270;
        } else {
            return PREVIEW_ROTATION_0;
        }
    }

    /**
     * Builds a black ARGB bitmap at image size for background mode; the landscape argument does
     * not change it.
     */
    private Bitmap loadBackgroundBitmap(boolean landscape) {
        ColorDrawable bgDraw = new ColorDrawable(Color.parseColor("#000000"));

        Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        bgDraw.draw(canvas);
        return bitmap;
    }

    private void calcRotationAndFlipForBeauty() {
        // Front camera: mount 270 gives rotation 90 and mount 90 gives 270, never flipped; back
        // camera: 270 stays 270 and 90 stays 90 with a horizontal flip, and any other mount is
        // left unflipped at 0.
        boolean flip = true;
        int rotation = PREVIEW_ROTATION_0;
        if (mLandscape) {
            int ori = mCameraProxy.getOrientation();
            if (mCameraProxy.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if(ori == 270) {
                    rotation = PREVIEW_ROTATION_90;
                } else if(ori == 90) {
                    rotation = PREVIEW_ROTATION_270;
                }
                flip = false;
            } else {
                if(ori == 270){
                    rotation = PREVIEW_ROTATION_270;
                }else if(ori == 90){
                    rotation = PREVIEW_ROTATION_90;
                } else {
                    flip = false;
                }

            }
        } else {

            int ori = mCameraProxy.getOrientation();

            if (mCameraProxy.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if(ori == 270) {
                    rotation = PREVIEW_ROTATION_90;
                } else if(ori == 90) {
                    rotation = PREVIEW_ROTATION_270;
                }
                flip = false;

            } else {
                if(ori == 270) {
                    rotation = PREVIEW_ROTATION_270;
                } else if(ori == 90) {
                    rotation = PREVIEW_ROTATION_90;
                } else {
                    flip = false;
                }
            }
        }

        mRotation = rotation;
        mFlipHorizontal = flip;
        mFlipVertical = false;

        KkLog.debug("mRotation = " + mRotation + " & mFlipHorizontal = " + mFlipHorizontal + " & mFlipVertical = " + mFlipVertical);
    }


    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] nv21Byte, Camera camera) {
            if (previewFrames == 0) {
                previewStartTs = System.currentTimeMillis();
            }
            previewFrames++;

            if (previewFrames % 500 == 0) {
                KkLog.debug("onPreviewFrame preview fps=" + previewFrames * 1000.0 / (System.currentTimeMillis() - previewStartTs));
                previewFrames = 0;
            }

            // Keeps the oldest waiting frame and drops the newer one so the deque never exceeds
            // two entries.
            while(yuvLBD.size() > 1) {
                yuvLBD.pollLast();
            }
            yuvLBD.offer(new ByteWrapper(nv21Byte));

            // The frame is already queued, but no render is requested while the camera is changing
            // or closed.
            if (cameraChanging || mCameraProxy.getCamera() == null) {
                KkLog.debug("mCameraChanging || mCameraProxy.getCamera() == null");
                return;
            }

            // First frame after a setup: allocate the NV21 buffer and restart the deque with only
            // this frame.
            if (!frameBufferReady) {
                firstRender = true;

                yuvLBD.clear();

                initFrameRenderBuffer(mImageWidth/2 * (mImageHeight/2));

                yuvLBD.offer(new ByteWrapper(nv21Byte));

                mBufferFilled = true;
            }

            // Marks new data for upload and wakes a render thread blocked on mRenderToken.
            nv21YUVDataDirty = true;

            mRenderRequest = true;
            synchronized (mRenderToken) {
                mRenderToken.notifyAll();
            }
        }
    };

    private void setUpTexture() {
        // Nearest filtering with no mipmaps and clamp-to-edge wrapping keeps these
        // non-power-of-two textures usable under OpenGL ES 2.0.
        mTextureY  = new int[1];
        GLES20.glGenTextures(1, mTextureY, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureY[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        mTextureUV  = new int[1];
        GLES20.glGenTextures(1, mTextureUV, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUV[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // Only stored; the new size is chosen at the next setUpCamera.
        mTargetWidth = width;
        mTargetHeight = height;
    }

    @Override
    public boolean setFlashMode(boolean on) {
        if(mCameraProxy!=null) {
            return mCameraProxy.turnLightOnOff(on);
        }
        return false;
    }

    @Override
    public int getPreviewFormat() {
        if(mCameraProxy!=null) {
            if(mCameraProxy.getCamera()!=null) {
                return mCameraProxy.getCamera().getParameters().getPreviewFormat();
            }
        }
        return -1;
    }

    @Override
    public boolean setFocus(int x, int y) {
        if (mCameraProxy != null) {
            // Returns true whenever a proxy exists, without waiting for the focus result.
            Rect focusRect = calculateTapArea(x, y, 1f);
            mCameraProxy.setFocus(focusRect);
            return true;
        }
        return false;
    }

    @Override
    public void setLandscape(boolean landscape) {
        // No change means no work; otherwise the background bitmap is recycled and rebuilt for the
        // camera's current state.
        if (mLandscape == landscape) {
            return;
        }
        mLandscape = landscape;
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        // With the camera closed only the flag changes; the transforms follow at the next
        // setUpCamera.
        if (mCameraProxy != null && mCameraProxy.isCameraOpen()) {
            mBackgroundBitmap = loadBackgroundBitmap(mLandscape);
            calcRotationAndFlipForBeauty();
            mGLRender.adjustTextureBuffer(mRotation, mFlipHorizontal, mFlipVertical);
            mGLRender.adjustGLTextureBuffer(calcRotationForRender());
        }
    }

    @Override
    public void glCapture(SurfaceView view, BitmapCaptureCallbacks captureCallbacks, int captureScale, int index) {
        // Only records the request; the pixels are read by onDrawFrame after the next camera frame
        // is drawn.
        mCaptureCallbacks = captureCallbacks;
        mCaptureScale = captureScale;
        mNeedCapture = true;
    }

    private Object callbackLock = new Object();

    public void onDrawFrame() {
        // Every 200 frames the measured fps is sent to the callback as a message and the counter
        // restarts.
        if (renderFrames == 0) {
            renderStartTs = System.currentTimeMillis();
        }
        renderFrames++;

        if (renderFrames % 200 == 0) {
            double fps = (renderFrames * 1000.0) / (System.currentTimeMillis() - renderStartTs);
            if (callback != null) {
                // render fps message
                callback.onMessage(268435458, (int) fps, null);
            }
            KkLog.debug("onDrawFrame render fps=" + fps);
            renderFrames = 0;
        }

        if (!mBackground) {
            // Returns until the first preview frame has allocated the NV21 buffer.
            if (cameraChanging || !mBufferFilled || !frameBufferReady) {
                return;
            }
            if (mCameraProxy.getCamera() == null) {
                return;
            }

            // Output textures are created lazily at image size and recreated after
            // deleteInternalTextures nulls them.
            if (mBeautifyTextureId == null) {
                mBeautifyTextureId = new int[1];
                GlUtil.initEffectTexture(mImageWidth, mImageHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
            }

            if (mTextureOutId == null) {
                mTextureOutId = new int[1];
                GlUtil.initEffectTexture(mImageWidth, mImageHeight, mTextureOutId, GLES20.GL_TEXTURE_2D);
            }

            // Flips slots each frame; when no frame is queued the flip is undone so the two slots
            // stay in step.
            renderFlag = !renderFlag;
            int index = renderFlag ? 0 : 1;

            if(yuvLBD.size() > 0) {
                mDataBuffer[index] = yuvLBD.remove().getData();
            } else {
                renderFlag = ! renderFlag;
                return;
            }
            /**将mDataBuffer中的数据进行纹理的生成**/
            if (nv21YUVDataDirty) {
                updateFrameWhenDirty(mDataBuffer[index]);
                updateNV21YUVTexture();
            }

            /**通过GLSL导的YUV转换生成RGB纹理*/
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // A negative id means conversion failed, and nothing is drawn or delivered this frame.
            int textureRgba = mGLRender.YUV2RGB(mTextureY[0], mTextureUV[0], renderFlag);

            if (textureRgba < 0) {
                KkLog.warning("fail to Yuv to Rgb!");
                return;
            }

            mInputTextureId = textureRgba;

            if (mBeautyAvailable) {
                int orientation = getCurrentOrientation();

                if (isNeedBeauty) {
                    // Detection for this frame runs on the pool thread while this thread consumes
                    // the oldest queued result.
                    mDetectThreadPool.submit(() -> {
                        if (!mIsPaused && !cameraChanging) {
                            humanActionDetect(mDataBuffer[index]);
                        }
                    });

                    rotatedHumanAction = queue.peek();
                    if (rotatedHumanAction == null) {
                        // The first frame after detection begins is stored as the previous texture
                        // so the next frame has one to beautify.
                        if (dectetStarted && firstRender) {
                            textureIdBuffer[0] = textureRgba;
                            firstRender = false;
                            return;
                        }
                        // Blocks the render thread until humanActionDetect queues a result or the
                        // thread is stopped; if nothing is queued after waking, the frame is dropped.
                        synchronized (mLock) {
                            rotatedHumanAction = queue.peek();
                            if (rotatedHumanAction == null && mRendering) {
                                try {
                                    mLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        rotatedHumanAction = queue.peek();
                        if (rotatedHumanAction == null) {
                            return;
                        }
                    }
                    // Consumes exactly one result per beautified frame, keeping the queue aligned
                    // with the frames.
                    queue.remove();

                    // The new texture goes into this frame's slot and the other slot, the frame
                    // converted one draw earlier, is what gets beautified.
                    if (!renderFlag) {
                        textureIdBuffer[1] = textureRgba;
                        mInputTextureId = textureIdBuffer[0];
                    } else {
                        textureIdBuffer[0] = textureRgba;
                        mInputTextureId = textureIdBuffer[1];
                    }

                    // A non-zero result skips the rest of the frame, so nothing is drawn or
                    // delivered for it.
                    int result = mStBeautifyNative.processTexture(mInputTextureId, mImageWidth, mImageHeight, orientation, rotatedHumanAction, mBeautifyTextureId[0],mHumanActionBeautyOutput);
                    if (result != 0) {
                        KkLog.error("failure to call StBeautifyNative.processTexture()");
                        return;
                    }else {
                        rotatedHumanAction = mHumanActionBeautyOutput;
                    }

                    mInputTextureId = mBeautifyTextureId[0];
                }

                if (isNeedFilter) {
                    // currentFilter is updated before setStyle, so a failed style is not retried
                    // until the requested path changes.
                    if (newFilter != null && !newFilter.equals(currentFilter)) {
                        currentFilter = newFilter;
                        if (stFilterNative.setStyle(currentFilter) != 0) {
                            KkLog.error("failure to set filter style : "+currentFilter);
                        } else {
                            KkLog.debug("set filter style : "+currentFilter);
                        }
                    }

                    if (currentFilterStrength != newFilterStrength) {
                        currentFilterStrength = newFilterStrength;
                        // 0: filter strength
                        if (stFilterNative.setParam(0, currentFilterStrength) != 0) {
                            KkLog.error("failure to set filter strength : "+currentFilterStrength);
                        }
                    }
                    if (mFilterTextureOutId == null) {
                        mFilterTextureOutId = new int[1];
                        GlUtil.initEffectTexture(mImageWidth, mImageHeight, mFilterTextureOutId, GLES20.GL_TEXTURE_2D);
                    }
                    // On failure the unfiltered texture continues down the chain.
                    if (stFilterNative.processTexture(mInputTextureId, mImageWidth, mImageHeight, mFilterTextureOutId[0]) == 0) {
                        mInputTextureId = mFilterTextureOutId[0];
                    } else {
                        KkLog.error("failure to call STMobileStreamFilterNative.processTexture()");
                    }
                }

                if (isNeedSticker) {
                    // currentSticker changes only on success, so a failing sticker is retried on
                    // every frame.
                    if (newSticker != null && !newSticker.equals(currentSticker)) {
                        if (stStickerNative.changeSticker(newSticker) != 0) {
                            KkLog.error("failure to set sticker : "+newSticker);
                        } else {
                            currentSticker = newSticker;
                            mParamType = stStickerNative.getNeededInputParams();
                            KkLog.debug("set sticker : "+currentSticker);
                        }
                    }
                    if (mStickerTextureOutId == null) {
                        mStickerTextureOutId = new int[1];
                        GlUtil.initEffectTexture(mImageWidth, mImageHeight, mStickerTextureOutId, GLES20.GL_TEXTURE_2D);
                    }
                    // A fixed camera quaternion is passed, with the front-camera flag taken from
                    // mCameraID.
                    float[] cameraMatrix = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                    STStickerInputParams input = new STStickerInputParams(cameraMatrix, mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
                    // Uses the face data from the beauty pass; on failure the previous texture
                    // continues.
                    if (stStickerNative.processTexture(mInputTextureId, rotatedHumanAction, orientation, 0, mImageWidth, mImageHeight, false, input, mStickerTextureOutId[0]) == 0) {
                        mInputTextureId = mStickerTextureOutId[0];
                    } else {
                        KkLog.error("failure to call STMobileStickerNative.processTexture()");
                    }
                }
            }

            if (mSurfaceWidth != 0 && mSurfaceHeight != 0) {
                GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
                mGLRender.onDrawFrame(mInputTextureId);
            }

            // Capture reads the surface right after drawing, so it sees this frame's on-screen
            // image.
            if (mNeedCapture) {
                getTextureBitmap(mSurfaceWidth, mSurfaceHeight);
                mNeedCapture = false;
            }
        } else {
            // The bitmap is uploaded once and then recycled; later frames reuse the texture until
            // a new bitmap arrives.
            if (mBackgroundBitmap != null) {
                if (mBackgroundBitmapTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mBackgroundBitmapTextureId}, 0);
                }
                mBackgroundBitmapTextureId = -1;
                mBackgroundBitmapTextureId = OpenGLUtils.loadTexture(mBackgroundBitmap, mBackgroundBitmapTextureId);
                if (mBackgroundBitmapTextureId != -1) {
                    mBackgroundBitmap.recycle();
                    mBackgroundBitmap = null;
                    KkLog.debug("mBackgroundBitmapTextureId=" + mBackgroundBitmapTextureId + ",eglContext=" + EGL14.eglGetCurrentContext());
                }
            }
            if (mBackgroundBitmapTextureId != -1) {
                mInputTextureId = mBackgroundBitmapTextureId;
            }
        }

        // Applies after both modes, so a pushed bitmap replaces the camera or background texture.
        if (mIsPushBitmap) {
            if (mPushBitmap != null) {
                if (mPushBitmapTextureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{mPushBitmapTextureId}, 0);
                }
                mPushBitmapTextureId = -1;
                mPushBitmapTextureId = OpenGLUtils.loadTexture(mPushBitmap, mPushBitmapTextureId);
                if (mPushBitmapTextureId != -1) {
                    mPushBitmap.recycle();
                    mPushBitmap = null;
                    KkLog.debug("mPushBitmapTextureId=" + mPushBitmapTextureId +",eglContext="+EGL14.eglGetCurrentContext());
                }
            }
            if (mPushBitmapTextureId != -1) {
                mInputTextureId = mPushBitmapTextureId;
            }
        }

        synchronized (callbackLock) {
            if (this.callback != null) {
                // glFinish makes every draw into mInputTextureId complete before the callback
                // receives the texture.
                GLES20.glFinish();
                processStMatrix(mStMatrix);
                if (resetEglContext) {
                    KkLog.debug("resetEglContext " + resetEglContext);
                }
                this.callback.onTextureId(resetEglContext,mInputTextureId,mStMatrix,mImageWidth,mImageHeight);
                resetEglContext = false;
            }
        }

    }


    private void initFrameRenderBuffer(int size) {
        // size is a quarter of the image area, so six times it is one full NV21 frame (Y plane
        // plus half-size interleaved VU).
        frameRenderBuffer = ByteBuffer.allocateDirect(size * 6);
        ((Buffer) frameRenderBuffer).position(0);
        frameBufferReady = true;
    }


    /**
     * Copies the frame into the direct buffer and rewinds it for the texture uploads; a frame
     * larger than the buffer makes put throw.
     */
    private void updateFrameWhenDirty(byte[] data) {

        ((Buffer) frameRenderBuffer).clear();
        ((Buffer) frameRenderBuffer).position(0);
        frameRenderBuffer.put(data);
        ((Buffer) frameRenderBuffer).position(0);

        nv21YUVDataDirty = false;
    }

    private void processStMatrix(float[] stMatrix) {
        // Read column-major, as android.opengl.Matrix stores it, this maps texture coordinate (s,
        // t) to (s, 1 - t), e.g. (0.25, 0.25) becomes (0.25, 0.75), a vertical flip.
        stMatrix[0] = 1;
        stMatrix[1] = 0;
        stMatrix[2] = 0;
        stMatrix[3] = 0;
        stMatrix[4] = 0;
        stMatrix[5] = -1;
        stMatrix[6] = 0;
        stMatrix[7] = 0;
        stMatrix[8] = 0;
        stMatrix[9] = 0;
        stMatrix[10] =1;
        stMatrix[11] =0;
        stMatrix[12] =0;
        stMatrix[13] =1;
        stMatrix[14] =0;
        stMatrix[15] =1;

    }


    private void updateNV21YUVTexture() {
        if (!mTextureInit) {
            //Y
            ((Buffer) frameRenderBuffer).position(0);
            GLES20.glBindTexture(3553, mTextureY[0]);
            GLES20.glTexImage2D(3553, 0, 6409, mImageHeight, mImageWidth, 0, 6409, 5121, frameRenderBuffer);

            //UV
            ((Buffer) frameRenderBuffer).position(mImageWidth/2 * 4 *(mImageHeight/2));
            GLES20.glBindTexture(3553, mTextureUV[0]);
            GLES20.glTexImage2D(3553, 0, 6410, mImageHeight/2, mImageWidth/2, 0, 6410, 5121, frameRenderBuffer);

            mTextureInit = true;
        } else {
            ((Buffer) frameRenderBuffer).position(0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(3553, mTextureY[0]);
            GLES20.glTexSubImage2D(3553, 0, 0, 0, mImageHeight, mImageWidth, 6409, 5121, frameRenderBuffer);

            ((Buffer) frameRenderBuffer).position(mImageWidth/2 * 4 *(mImageHeight/2));
            GLES20.glBindTexture(3553, mTextureUV[0]);
            GLES20.glTexSubImage2D(3553, 0, 0, 0, mImageHeight/2, mImageWidth/2, 6410, 5121, frameRenderBuffer);

        }
    }


    /**
     * Owns the GL context for its whole life, so the renderer and its textures are created, used
     * and deleted on this one thread.
     */
    public class RenderThread extends Thread {
        @Override
        public void run() {
            KkLog.debug("RenderThread start");
            initGLRender();

            while (mRendering) {
                //显示背景
                if (mBackground) {
                    onDrawFrame();
                    try {
                        Thread.sleep(1000 / mPreviewFps);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Draws while the surface is valid or the renderer reports itself initialised;
                // otherwise it polls every 30 ms.
                if ((mSurface != null && mSurface.isValid())
                        || (mGLRender != null && mGLRender.isInitialized())) {
                    if (mSurfaceChange) {
                        mSurfaceChange = false;
                        mGLRender.resetSurface(mSurface);
                    }
                    if (mRenderRequest) {
                        mRenderRequest = false;
                        onDrawFrame();
                    } else {
                        synchronized (mRenderToken) {
                            try {
                                // The timed wait makes the loop recheck mRendering at least every
                                // 30 ms even without new frames.
                                mRenderToken.wait(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cleanup happens here rather than in stopRenderThread because the textures belong to
            // this thread's context.
            deleteTextures();
            mGLRender.destroy();

            KkLog.debug("RenderThread stop");
        }
    }


    private void initGLRender() {
        KkLog.debug("initGLRender thread id "+Thread.currentThread().getId()+",eglContext="+EGL14.eglGetCurrentContext());
        // Same landscape swap as surfaceChanged, so the vertex buffer fits the rotated image when
        // the size is already known.
        int previewWidth = mImageWidth;
        int previewHeight = mImageHeight;
        if (mLandscape) {
            previewHeight = mImageWidth;
            previewWidth = mImageHeight;
        }

        if (null != mGLRender) {
            if (mSurfaceWidth != 0 && mSurfaceHeight != 0) {
                mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, previewWidth, previewHeight);
            }

        }
        // Cleared because init receives the current Surface directly.
        mSurfaceChange = false;

        mGLRender.init(mImageWidth, mImageHeight, mSurface,mSharedEglContext);

        // Y and UV textures are created after init on this thread; deleteInternalTextures removes
        // them, and only this method recreates them.
        setUpTexture();

        if (mSurfaceWidth != 0 && mSurfaceHeight != 0) {
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        }
        KkLog.debug("initGLRender thread id "+Thread.currentThread().getId()+",eglContext="+EGL14.eglGetCurrentContext());
    }

    private void startRenderThread() {
        // Guarded so a second call while a thread runs does not start another.
        if (!mRendering) {
            mRendering = true;
            mRenderThread = new RenderThread();
            mRenderThread.start();
        }
    }

    private void stopRenderThread() {
        // Cleared before the notify so a render thread woken from mLock sees it is stopping.
        mRendering = false;
        synchronized (mLock) {
            mLock.notifyAll();
        }
        if (mRenderThread != null && mRenderThread.isAlive()) {
            try {
                // Waits until the thread has exited, so it is not running when this returns.
                mRenderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteCameraPreviewTexture() {
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    mTextureId
            }, 0);
        }
        mTextureId = -1;
    }

    private void deleteInternalTextures() {
        // Each array is nulled after deletion so onDrawFrame and initGLRender know to create it
        // again.
        if (null != mBeautifyTextureId) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }

        if (null != mTextureOutId) {
            GLES20.glDeleteTextures(1, mTextureOutId, 0);
            mTextureOutId = null;
        }

        if (null != mFilterTextureOutId) {
            GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            mFilterTextureOutId = null;
        }

        if (null != mStickerTextureOutId) {
            GLES20.glDeleteTextures(1, mStickerTextureOutId, 0);
            mStickerTextureOutId = null;
        }

        if (null != mTextureY) {
            GLES20.glDeleteTextures(1, mTextureY, 0);
            mTextureY = null;
        }

        if (null != mTextureUV) {
            GLES20.glDeleteTextures(1, mTextureUV, 0);
            mTextureUV = null;
        }
    }

    private void getTextureBitmap(final int width, final int height) {
        KkLog.debug("width = " + width + " & height = " + height);
        // The pixels are read on the render thread; conversion and delivery happen on a new
        // thread.
        final ByteBuffer buf = BitmapUtils.getTextureBitmapBuffer(width, height);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = BitmapUtils.textureBuffer2Bitmap(buf, width, height, mCaptureScale);
                if (mCaptureCallbacks != null) {
                    mCaptureCallbacks.onBitmapReady(bmp);
                }
                // The bitmap is recycled as soon as onBitmapReady returns, so a receiver that
                // keeps it must copy it first.
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }).start();
    }

    @Override
    public boolean isChangingPreviewSize() {
        return mIsChangingPreviewSize;
    }

    /**
     * Maps a tap to the camera's -1000..1000 area space: on a 1080x1920 surface a tap at (540,
     * 960) gives (-150, -150, 150, 150); at (0, 0) left clamps to -1000 and right is -700, while
     * at the right edge right clamps to 1000, narrowing the area to 150.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / mSurfaceWidth * 2000 - 1000);
        int centerY = (int) (y / mSurfaceHeight * 2000 - 1000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }


    private void initBeauty() {
        // The stored strengths are pushed to every new instance, so values set before a restart
        // are kept.
        int ret = mStBeautifyNative.createInstance();
        if (ret == 0) {
            mStBeautifyNative.setParam(1, mReddenStrength);
            mStBeautifyNative.setParam(3, mSmoothStrength);
            mStBeautifyNative.setParam(4, mWhitenStrength);
            mStBeautifyNative.setParam(5, mEnlargeEyeRatio);
            mStBeautifyNative.setParam(6, mShrinkFaceRatio);
            mStBeautifyNative.setParam(7, mShrinkJawRatio);
            mStBeautifyNative.setParam(8, mConstractStrength);
            mStBeautifyNative.setParam(9, mSaturationStrength);
            mStBeautifyNative.setParam(10, mDehighlightStrength);
            mStBeautifyNative.setParam(11, mNarrowFaceStrength);
        } else {
            KkLog.error("failure to call STBeautifyNative.createInstance(), return code : "+ret);
        }
    }


    @Override
    public void setBeautyParam(int iType, float fStrength){
        // Types 4 and 17 both update the whitening field, which initBeauty re-applies under type
        // 4; types not listed go to the native instance only and are lost after a restart.
        switch (iType) {
            case 3:
                mSmoothStrength = fStrength;
                break;
            case 4:
            case 17:
                mWhitenStrength = fStrength;
                break;
            case 5:
                mEnlargeEyeRatio = fStrength;
                break;
            case 6:
                mShrinkFaceRatio = fStrength;
                break;
            case 7:
                mShrinkJawRatio = fStrength;
                break;
            case 1:
                mReddenStrength = fStrength;
                break;
            case 8:
                mConstractStrength = fStrength;
                break;
            case 9:
                mSaturationStrength = fStrength;
                break;
            case 10:
                mDehighlightStrength = fStrength;
                break;
            case 11:
                mNarrowFaceStrength = fStrength;
                break;
            default:
                break;
        }
        mStBeautifyNative.setParam(iType, fStrength);
    }

    private void initHumanAction(String modelAttr) {
        // Loads the model off the caller's thread; effects stay off until mBeautyAvailable is set
        // here.
        new Thread(() -> {
            synchronized (mHumanActionHandleLock) {
                int result;
                // An empty or null path loads the bundled asset; any other path is passed to the
                // file-based create.
                if (TextUtils.isEmpty(modelAttr)) {
                    result = mSTHumanActionNative.createInstanceFromAssetFile(MODEL_NAME_ACTION, mHumanActionCreateConfig, mContext.getAssets());
                } else {
                    result = mSTHumanActionNative.createInstance(modelAttr, mHumanActionCreateConfig);
                }
                KkLog.debug("the result for createInstance for human_action is " + (result == 0 ? true : false));

                if (result == 0) {
                    mBeautyAvailable = true;
                    // After a successful load, parameter 2 is set to 0.35.
                    mSTHumanActionNative.setParam(2, 0.35f);
                }
            }
        }).start();

    }

    private void initFilter() {
        int result = stFilterNative.createInstance();
        if (result != 0) {
            KkLog.error("failure to call STMobileStreamFilterNative.createInstance(), return code : " + result);
        }
    }

    private void setNeedFilter(boolean needFilter) {
        isNeedFilter = needFilter;
    }

    @Override
    public void setFilterStyle(String filterModel) {
        KkLog.debug(filterModel);
        // An empty path turns the filter off; a missing file is only logged and the previous state
        // stays.
        if (TextUtils.isEmpty(filterModel)) {
            setNeedFilter(false);
        } else if (!new File(filterModel).exists()) {
            KkLog.error("no such file : " + filterModel);
        } else {
            newFilter = filterModel;
            setNeedFilter(true);
        }

    }
    @Override
    public void setFilterStrength(float strength) {
        // Values outside 0 to 1 are rejected; a valid one is applied by the render thread on the
        // next frame.
        if (strength < 0 || strength > 1.0) {
            KkLog.error("filter strength must be [0,1.0]");
        } else {
            newFilterStrength = strength;
        }
    }

    private void initSticker() {
        int result = stStickerNative.createInstance(mContext);
        if (result != 0) {
            KkLog.error("failure to call STMobileStickerNative.createInstance(), return code : " + result);
        }
    }

    private void setNeedSticker(boolean needSticker) {
        isNeedSticker = needSticker;
    }

    @Override
    public void setSticker(String stickerModel) {
        KkLog.debug(stickerModel);
        // An empty path turns stickers off; a missing file is only logged; a valid one is loaded
        // by the render thread.
        if (TextUtils.isEmpty(stickerModel)) {
            setNeedSticker(false);
        } else if (!new File(stickerModel).exists()) {
            KkLog.error("no such sticker : " + stickerModel);
        } else {
            newSticker = stickerModel;
            setNeedSticker(true);
        }

    }

    private void humanActionDetect(byte[] yuvData) {
        // Runs on the detection pool thread, one frame per task.
        dectetStarted = true;
        int orientation = getHumanActionDetectDir(mCameraProxy.getOrientation(), Accelerometer.getDirection());
        long humanActionDetectConfig = 1L;
        // Adds the current sticker's trigger actions to the base detection flags so those actions
        // are detected too.
        if (isNeedSticker) {
            humanActionDetectConfig |= stStickerNative.getTriggerAction();
        }
        // Width and height are passed back in camera order, mImageHeight first, to match the NV21
        // data.
        humanAction = mSTHumanActionNative.humanActionDetect(yuvData, 3, humanActionDetectConfig, orientation, mImageHeight, mImageWidth);

        // Rotation, queuing and notify happen under mLock so a render thread waiting on it sees
        // the new result when it wakes.
        synchronized (mLock) {
            humanAction = STHumanAction.humanActionRotateAndMirror(humanAction, mImageWidth, mImageHeight, mCameraID, mCameraProxy.getOrientation(), Accelerometer.getDirection());
            queue.add(humanAction);
            mLock.notify();
        }
    }
}
