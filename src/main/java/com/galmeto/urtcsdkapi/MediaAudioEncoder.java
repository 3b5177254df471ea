/*
 * Encodes raw audio buffers to AAC-LC with MediaCodec on top of the MediaEncoder base, which holds
 * the codec, listener and state flags used here. prepare must run first: it resets track and
 * end-of-stream state, checks that some encoder supports audio/mp4a-latm, configures 48 kHz mono
 * at the constructor's bitrate, starts the codec and notifies the listener. onAudioData then feeds
 * buffers only while capturing and no stop or end of stream is pending.
 */
package com.galmeto.urtcsdkapi;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.webrtc.Logging;

public class MediaAudioEncoder extends MediaEncoder {
    private static final String TAG = MediaAudioEncoder.class.getSimpleName();
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 48000;

    /**
     * Bit rate in bits per second, applied as KEY_BIT_RATE when prepare configures the codec.
     */
    private int bitrate;
    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int bitrate) {
        super(muxer, listener);
        this.bitrate = bitrate;
    }

    /**
     * Returns the first codec capable of encoding the specified MIME type, or null if no
     * match was found.
     */
    private static MediaCodecInfo selectAudioCodec() {
        Logging.d(TAG, "selectAudioCodec:");

        // get the list of available codecs
        final int numCodecs = MediaCodecList.getCodecCount();
        // Codecs are scanned in list order and the first encoder reporting the MIME type, compared
        // case-insensitively, wins.
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {    // skipp decoder
                continue;
            }
            // select first codec that match a specific MIME type
            final String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                Logging.d(TAG, "supportedType:" + codecInfo.getName() + ",MIME=" + type);
                if (type.equalsIgnoreCase(MIME_TYPE)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    public void onAudioData(ByteBuffer buffer) {
        if (mIsCapturing && !mRequestStop && !mIsEOS) {
            final int size = buffer.capacity();
            final long presentationTimeUs = getPTSUs();
            // Moving position to capacity and flipping gives position 0 and limit capacity, so the
            // whole backing buffer is encoded whatever its earlier position or limit, e.g. a
            // 1920-byte buffer goes in as 1920 bytes.
            buffer.position(buffer.capacity());
            buffer.flip();
            encode(buffer, size, presentationTimeUs);
            frameAvailableSoon();
        }
    }

    @Override
    public void prepare() throws IOException {
        Logging.d(TAG, "prepare:");
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        final MediaCodecInfo audioCodecInfo = selectAudioCodec();
        // Without a matching encoder prepare returns quietly: no codec is created and onPrepared
        // is not called.
        if (audioCodecInfo == null) {
            Logging.d(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }
        Logging.d(TAG, "selected codec: " + audioCodecInfo.getName());
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        Logging.d(TAG, "format: " + audioFormat);
        // The codec is created by MIME type, so the platform picks which encoder to instantiate;
        // the info found above only confirms one exists.
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        Logging.d(TAG, "prepare finishing");
        if (mListener != null) {
            // A listener exception is logged and swallowed, so prepare still completes with the
            // codec started.
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Logging.d(TAG, "prepare:" + e);
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void startRecording() {
        super.startRecording();
    }
}
