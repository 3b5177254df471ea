/*
 * Encodes H.264 from an input Surface: prepare picks the first encoder whose name ChipUtils
 * accepts and that supports AVC, configures it for surface input, creates the surface and starts
 * the codec. A RenderHandler draws a shared GL texture onto that surface; each accepted
 * frameAvailableSoon call queues a drain on the base loop and asks the handler to draw. End of
 * stream uses the codec's surface signal instead of an empty input buffer. The bitrate can be
 * changed while encoding.
 */
package com.galmeto.engine.push.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.push.encoder.utils.RenderHandler;
import com.galmeto.engine.utils.ChipUtils;

import java.io.IOException;

public class MediaVideoEncoder extends MediaEncoder {

    private static final String TAG = "MediaVideoEncoder";

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Only surface input is configured; prepare uses the first entry.
     */
    @SuppressLint("InlinedApi")
    public static int[] recognizedFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
    };
    private static final int FRAME_RATE = 15;
    private static final int I_FRAME_INTERVAL = 2;
    /**
     * Bits per second, passed to the codec format.
     */
    private final int bitrate;
    /**
     * Width and height after the landscape swap in the constructor.
     */
    private final int mWidth;
    private final int mHeight;

    private Surface mSurface;
    private long mPresentationUs;

    private RenderHandler mRenderHandler;
    /**
     * Copy of the latest texture matrix so the no-argument frameAvailableSoon can redraw with it.
     */
    private float[] last_tex_matrix = new float[16];

    private boolean mFlipHorizontal = true;
    private boolean mSwitchLand = false;

    public MediaVideoEncoder(MediaEncoderListener listener, boolean bLand, int w, int h, int bitrate, boolean forRecord) {
        this(listener, bLand, w, h, bitrate);
        mForRecord = forRecord;
    }

    public MediaVideoEncoder(MediaEncoderListener listener, boolean bLand, int w, int h, int bitrate) {
        super(listener);
        KkLog.info(TAG, "MediaVideoEncoder: bLand=" + bLand + ",w=" + w + ",h=" + h);
        mSwitchLand = bLand;
        // Landscape swaps the sizes: w 1280, h 720 with bLand true encodes 720 by 1280.
        if (mSwitchLand){
            mWidth = h;
            mHeight = w;
        }else{
            mWidth = w;
            mHeight = h;
        }

        this.bitrate = bitrate;
        // The render handler is sized to the encoded dimensions.
        mRenderHandler = RenderHandler.createHandler("MediaVideoEncoder", mWidth, mHeight);
        mediaType = VIDEO;
    }

    public void setEglContext(final EGLContext shared_context, final int tex_id, final int roomWidth, final int roomHeight) {
        // Passes the current mSurface, which prepare assigns.
        mRenderHandler.setEglContext(shared_context, tex_id, mSurface, true, roomWidth, roomHeight, mSwitchLand);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void prepare() throws IOException {
        KkLog.info(TAG, "prepare: ");
        KkLog.debug(String.format("bitrate : %d, width : %d, height : %d", bitrate, mWidth, mHeight));
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, recognizedFormats[0]);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        // Models whose name contains this substring get 30 fps instead of FRAME_RATE 15.
        if (Build.MODEL.toLowerCase().indexOf("vivo") != -1){
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        }else{
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        }
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        String selectedCodecName = null;
        int numCodecs = MediaCodecList.getCodecCount();
        // Scans every codec, skipping decoders and names ChipUtils does not accept.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            if (!ChipUtils.supportedH264HwCodecPrefix(codecInfo.getName())) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (MIME_TYPE.equalsIgnoreCase(type)) {
                    // Any matching type selects this codec; high profile at level 3.2 is added
                    // only where ChipUtils reports support.
                    selectedCodecName = codecInfo.getName();
                    boolean supportHighProfile = ChipUtils.supportHighProfileEncoding(codecInfo.getName());
                    KkLog.debug("H264 encoder " + (supportHighProfile ? " " : "not ") + "support high profile.");
                    // use high profile where the chip supports it
                    if(supportHighProfile) {
                        try {
                            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
                        } catch (Exception e){
                            KkLog.error(e.toString());
                        }
                    }
                }
            }
            // Stops at the first encoder that matched.
            if(selectedCodecName != null && !selectedCodecName.isEmpty()){
                break;
            }
        }
        // With no match prepare returns, leaving mMediaCodec null and onPrepared uncalled.
        if(selectedCodecName == null || selectedCodecName.isEmpty()){
            KkLog.error("Fatal Error! Don't find codec! It should not be! ");
            return;
        }else{
            KkLog.debug("FIND code name = " + selectedCodecName);
        }
        mMediaCodec = MediaCodec.createByCodecName(selectedCodecName);
        KkLog.info(TAG, "format: " + format);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // get Surface for encoder input
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        KkLog.info(TAG, "prepare finishing");
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (Exception e) {
                KkLog.error(e);
            }
        }
    }

    @Override
    public void release() {
        KkLog.info(TAG, "release:");
        // Surface and render handler are released before the base class stops and releases the
        // codec.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mRenderHandler != null) {
            mRenderHandler.release();
            mRenderHandler = null;
        }
        super.release();
    }

    public boolean frameAvailableSoon(final EGLContext shared_context, int texId, final float[] tex_matrix, final int roomWidth, final int roomHeight, final long presentTime) {
        mPresentationUs = presentTime;
        System.arraycopy(tex_matrix, 0, last_tex_matrix, 0, tex_matrix.length);
        // The first call with a non-null context binds the handler; with none bound and a null
        // context it returns false without queuing a drain.
        if (!mRenderHandler.hasSharedEglContext()) {
            if (shared_context == null) {
                return false;
            }
            mRenderHandler.setEglContext(shared_context, texId, mSurface, true, roomWidth, roomHeight, mSwitchLand);
        }
        // Draws only when the base accepted the request, that is while capturing and not stopping.
        final boolean result = super.frameAvailableSoon();
        if (result) {
            mRenderHandler.draw(texId, tex_matrix, mFlipHorizontal, mSwitchLand, mPresentationUs);
        }
        return result;
    }

    @Override
    public boolean frameAvailableSoon() {
        final boolean result = super.frameAvailableSoon();
        if (result) {
            // Redraws with the saved matrix and timestamp; pause() reaches this through its
            // wake-up call.
            mRenderHandler.draw(last_tex_matrix, mFlipHorizontal, mSwitchLand, mPresentationUs);
        }
        return result;
    }

    @Override
    public void signalEndOfInputStream() {
        KkLog.debug(TAG, "sending EOS to encoder");
        // signalEndOfInputStream is only avairable for video encoding with surface
        mMediaCodec.signalEndOfInputStream();
        mIsEOS = true;
    }

    public void setBitrate(int bitrate) {
        Log.i(TAG, "setBitrate bps = " + bitrate);
        // setParameters needs API 19; on older versions, or before prepare, the call has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mMediaCodec != null) {
                Bundle bitrateBundle = new Bundle();
                bitrateBundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
                mMediaCodec.setParameters(bitrateBundle);
            }
        }
    }

    public void setFlipHorizontal(boolean flip) {
        // Read on every draw call, so a change applies to the next frame.
        this.mFlipHorizontal = flip;
        KkLog.debug("flip=" + mFlipHorizontal);
    }
}
