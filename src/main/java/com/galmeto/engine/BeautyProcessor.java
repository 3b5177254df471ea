/*
 * Runs camera frames through SenseTime face detection and beautify, returning either an NV21 byte
 * array or a GL texture id. The constructor starts a background thread that builds the two native
 * handles under mHumanActionHandleLock. start() waits up to five seconds for that thread, reruns
 * it if a handle is still null, then initialises the GL renderer. updateFrameSize must succeed
 * before either beauty method gives output. Each frame is drawn by the renderer into an RGBA
 * buffer, faces are detected on that buffer, and the beautify call writes into a cached output
 * texture; release() destroys both native handles and the renderer.
 */
package com.galmeto.engine;

import android.content.Context;
import android.opengl.GLES20;

import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.previewer.glutils.GlUtil;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BeautyProcessor {

    /**
     * Model file name resolved against the app's assets through mContext when the detection handle
     * is created.
     */
    private static final String MODEL_NAME_ACTION = "M_SenseME_Face_Video_5.3.3.model";

    /**
     * Output size, set only by updateFrameSize; while either is zero both beauty methods return
     * early.
     */
    private int mDestWidth;
    private int mDestHeight;

    private Context mContext;
    private STGLSimpleRender mGLRender;

    /**
     * Staging buffer of 4 bytes per pixel filled by the renderer; heap-allocated because detection
     * reads its backing array().
     */
    private ByteBuffer mRGBABuffer;

    /**
     * Serialises building and destroying the native handles across the init thread, start() and
     * release().
     */
    private final Object mHumanActionHandleLock = new Object();
    private STMobileHumanActionNative mSTHumanActionNative;
    /**
     * volatile makes the handle published by the init thread visible to the unlocked null checks
     * in the per-frame methods.
     */
    private volatile STBeautifyNative mStBeautifyNative;
    /**
     * Passed unchanged to createInstanceFromAssetFile when the detection handle is built.
     */
    private int mHumanActionCreateConfig = 131152;

    /**
     * Each handle is built only if still null, so a rerun after partial failure rebuilds just the
     * missing one. On failure the handle is left null and the error is logged; start() sees the
     * null and retries.
     */
    private void initHumanAction() {
        // Each call replaces initThread, so start() joins only the most recently launched thread.
        initThread = new Thread(() -> {
            synchronized (mHumanActionHandleLock) {
                if (mSTHumanActionNative == null) {
                    mSTHumanActionNative = new STMobileHumanActionNative();
                    int result = mSTHumanActionNative.createInstanceFromAssetFile(MODEL_NAME_ACTION, mHumanActionCreateConfig, mContext.getAssets());
                    if (result != 0) {
                        // Returning here also skips building the beautify handle in this run, so
                        // both may still be null when start() checks.
                        mSTHumanActionNative = null;
                        KkLog.error("ST: STMobileHumanActionNative load model from asset failed ...");
                        return;
                    }
                    mSTHumanActionNative.setParam(2, 0.35f);
                }

                if (mStBeautifyNative == null) {
                    // Kept in a local until createInstance succeeds, so the volatile field is
                    // never seen holding an instance whose creation failed.
                    STBeautifyNative beautifyNative = new STBeautifyNative();

                    if (0 != beautifyNative.createInstance()) {
                        KkLog.error("ST: STBeautifyNative create native instance failed ...");
                        return;
                    }
                    mStBeautifyNative = beautifyNative;

                    // default strength for each beauty parameter
                    mStBeautifyNative.setParam(1, 0.5f);
                    mStBeautifyNative.setParam(3, 0.5f);
                    mStBeautifyNative.setParam(4, 0.5f);
                    mStBeautifyNative.setParam(5, 0.5f);
                    mStBeautifyNative.setParam(6, 0.5f);
                    mStBeautifyNative.setParam(7, 0.5f);
                    mStBeautifyNative.setParam(8, 0.5f);
                    mStBeautifyNative.setParam(9, 0.5f);
                    mStBeautifyNative.setParam(10, 0.5f);
                    mStBeautifyNative.setParam(11, 0.5f);
                    mStBeautifyNative.setParam(12, 0.5f);
                }
            }
        });
        initThread.start();
    }

    /**
     * Launching init here means initThread is already set when start() joins it.
     */
    public BeautyProcessor(Context context){
        mContext = context;
        mGLRender = new STGLSimpleRender();
        initHumanAction();
    }

    /**
     * Returns -1 without storing the size while the renderer or beautify handle is missing, e.g.
     * if init is still running; the beauty methods then keep returning early until a later call
     * succeeds.
     */
    public int updateFrameSize(int destWidth, int destHeight, int cropX, int cropY, int cropWidth, boolean mirror){
        if (mGLRender == null) return -1;
        if (mStBeautifyNative == null) return -1;

        mDestWidth = destWidth;
        mDestHeight = destHeight;

        mGLRender.updateFrameSize(destWidth, destHeight, cropX, cropY, cropWidth, mirror);

        return 0;
    }

    public void start() {
        // 确保init 完成
        try {
            // Waits at most 5000 ms; any exception, including interruption, is ignored and the
            // null check below decides what to do.
            initThread.join(5000);
        }catch (Exception e){
        }

        // The lock is held only while a new thread is launched; that thread then waits on the same
        // lock until this block exits.
        synchronized (mHumanActionHandleLock){
            if (mStBeautifyNative == null || mSTHumanActionNative == null) {
                initHumanAction();
            }
        }

        if (mGLRender == null){
            mGLRender = new STGLSimpleRender();
        }
        mGLRender.init();
    }

    /**
     * Tears down only the GL renderer; the native handles stay, so a later start() just
     * reinitialises the renderer.
     */
    public void stop() {
        mGLRender.destroy();
    }

    private Thread initThread;
    /**
     * Beautify output texture and the size it was created at, compared on each frame to spot a
     * size change.
     */
    private int[] mBeautifyTextureId;
    private int mBeautifyTextureWidth;
    private int mBeautifyTextureHeight;
    /**
     * Returns the shared mNV21Buffer, which the next call overwrites, so callers must copy it
     * before the next frame; GL calls here need a current GL context on the calling thread.
     */
    public byte[] beautyOESToNV21(int oesTexId){
        if (mDestWidth == 0 || mDestHeight == 0){
            return null;
        }

        if (mStBeautifyNative == null) return null;

        if (mRGBABuffer == null || mRGBABuffer.capacity() != mDestWidth * mDestHeight*4) {
            // Allocated at the size current on use, e.g. 720x1280 gives 3,686,400
            // bytes; reallocated when updateFrameSize changes the size.
            mRGBABuffer = ByteBuffer.allocate(mDestWidth * mDestHeight*4);
        }
        ((Buffer) mRGBABuffer).rewind();

        // A size change, e.g. from 720x1280 to 1080x1920, deletes the old texture so the block
        // below creates one at the new size.
        if (mBeautifyTextureId != null && (mBeautifyTextureWidth != mDestWidth || mBeautifyTextureHeight != mDestHeight)){
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mBeautifyTextureId == null){
            mBeautifyTextureId = new int[1];
            GlUtil.initEffectTexture(mDestWidth, mDestHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
            mBeautifyTextureWidth = mDestWidth;
            mBeautifyTextureHeight = mDestHeight;
        }

        // The renderer fills mRGBABuffer and returns a texture id; a non-negative result becomes
        // the beautify input texture.
        int resultRgba = mGLRender.preProcess(oesTexId, mRGBABuffer);

        if (resultRgba < 0 ){
            return null;
        }
        // Detection runs on the CPU copy in mRGBABuffer at the current output size.
        STHumanAction action = mSTHumanActionNative.humanActionDetect(mRGBABuffer.array(),
                6, 1L, 0 ,
                mDestWidth,mDestHeight);

        // Sized at 2 bytes per pixel, e.g. 720x1280 gives 1,843,200 bytes; reused while the size
        // is unchanged.
        if (null == mNV21Buffer || mNV21Buffer.length != mDestWidth * mDestHeight *2) mNV21Buffer = new byte[mDestWidth * mDestHeight *2];

        // Writes the beautified frame into the cached texture and into mNV21Buffer; only a 0
        // result counts as success.
        int ret = mStBeautifyNative.processTextureAndOutputBuffer(resultRgba, mDestWidth, mDestHeight, 0, action,
                mBeautifyTextureId[0], mNV21Buffer, 3,
                null);

        if (ret == 0){
            return mNV21Buffer;
        }

        KkLog.error("error, can't beauty ????");

        return null;
    }

    /**
     * Same pipeline as beautyOESToNV21 but returns the output texture id; -1, -2 and -3 mark
     * failure before rendering, in the renderer, and in beautify.
     */
    public int beautyOESToTexture(int oesTexId){
        if (mDestWidth == 0 || mDestHeight == 0){
            return -1;
        }

        if (mStBeautifyNative == null) return -1;

        if (mRGBABuffer == null || mRGBABuffer.capacity() != mDestWidth * mDestHeight*4) {
            mRGBABuffer = ByteBuffer.allocate(mDestWidth * mDestHeight*4);
        }
        ((Buffer) mRGBABuffer).rewind();

        if (mBeautifyTextureId != null && (mBeautifyTextureWidth != mDestWidth || mBeautifyTextureHeight != mDestHeight)){
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mBeautifyTextureId == null){
            mBeautifyTextureId = new int[1];
            GlUtil.initEffectTexture(mDestWidth, mDestHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
            mBeautifyTextureWidth = mDestWidth;
            mBeautifyTextureHeight = mDestHeight;
        }

        int resultRgba = mGLRender.preProcess(oesTexId, mRGBABuffer);

        if (resultRgba < 0 ){
            return -2;
        }

        STHumanAction action = mSTHumanActionNative.humanActionDetect(mRGBABuffer.array(),
                6, 1L, 0 ,
                mDestWidth,mDestHeight);

        if (null == mNV21Buffer || mNV21Buffer.length != mDestWidth * mDestHeight *2) mNV21Buffer = new byte[mDestWidth * mDestHeight *2];

        // Beautify draws into the cached texture only, with no byte buffer output.
        int ret = mStBeautifyNative.processTexture(resultRgba, mDestWidth, mDestHeight, 0, action,
                mBeautifyTextureId[0], null);

        if (ret == 0){
            return mBeautifyTextureId[0];
        }

        KkLog.error("error, can't beauty ????");

        return -3;
    }

    /**
     * Output array shared across frames by beautyOESToNV21.
     */
    private byte[] mNV21Buffer;
    /**
     * Destroying under the handle lock waits out any init thread that is still building a handle.
     */
    public void release() {
        synchronized (mHumanActionHandleLock){
            if (mStBeautifyNative != null) {
                mStBeautifyNative.destroyBeautify();
                mStBeautifyNative = null;
            }
            if(mSTHumanActionNative != null) {
                mSTHumanActionNative.destroyInstance();
                mSTHumanActionNative = null;
            }
        }

        mGLRender.destroy();
        // After this, start() must run before frames are processed again, since it recreates the
        // renderer.
        mGLRender = null;
    }


    /**
     * Returns the native status, or -1 while the beautify handle does not exist, so values set
     * before init finishes are not applied.
     */
    public int setBeautyParam(int type, float value) {
        if (mStBeautifyNative == null) return -1;

        return mStBeautifyNative.setParam(type,value);
    }
}
