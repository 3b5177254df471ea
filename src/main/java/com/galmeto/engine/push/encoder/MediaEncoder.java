/*
 * Runs a MediaCodec encoder on its own thread and hands the encoded output to a
 * MediaEncoderListener. The constructor starts the thread and blocks until run() signals it has
 * reset its state; startRecording sets the capture flag, and each frameAvailableSoon call adds one
 * drain request that the loop uses to pull whatever output is ready. The stop flag and the drain
 * counter are read and written under mSync, which is also the wait/notify monitor between caller
 * threads and the encoding thread. stopRecording makes the loop drain, send end of stream, drain
 * up to the end-of-stream buffer, then release the codec and exit. Subclasses create mMediaCodec
 * in prepare().
 */
package com.galmeto.engine.push.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.galmeto.engine.common.KkLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class MediaEncoder implements Runnable {

    private static final boolean DEBUG = false;    // TODO set false on release
    private static final String TAG = "MediaEncoder";

    /**
     * Dequeue timeout in microseconds, so 5000 is 5 ms per dequeue attempt in drain and encode.
     */
    public static final int TIMEOUT_USEC = 5000;
    /**
     * VIDEO and AUDIO are the values of mediaType and are also passed to the listener as the track
     * id.
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 0;

    /**
     * Guards mRequestStop, mRequestDrain and the capture flag changes, and is the monitor the
     * encoding thread waits on for new requests.
     */
    public final Object mSync = new Object();

    public MediaCodec mMediaCodec;
    public volatile boolean mIsCapturing;
    /**
     * Stays -1 until a subclass sets VIDEO or AUDIO; any other value makes drain log an error and
     * forward nothing, though the frame is still counted.
     */
    public int mediaType = -1;
    /**
     * Picks the output path in drain: true forwards the codec buffer and BufferInfo through
     * onOutputEncodeBuffer with a clock timestamp, false copies the bytes into an array for
     * onH264Data or onAACData with a millisecond timestamp.
     */
    public boolean mForRecord;
    public boolean mPause;
    public boolean mPausedNotified;
    /**
     * Pending drain requests; each accepted frameAvailableSoon adds one and each loop pass
     * consumes at most one, so three quick calls lead to three drain passes.
     */
    private int mRequestDrain;
    public volatile boolean mRequestStop;
    public final MediaEncoderListener mListener;

    private MediaCodec.BufferInfo mBufferInfo;
    private int mEncodeFrameCount;
    /**
     * Last presentation time forwarded by drain; getPTSUs uses it as a floor so timestamps do not
     * go backwards.
     */
    private long prevOutputPTSUs = 0;

    /**
     * Set once end of stream is queued; from then on drain keeps polling on INFO_TRY_AGAIN_LATER
     * instead of returning.
     */
    public boolean mIsEOS;

    public MediaEncoder(MediaEncoderListener listener) {
        if (listener == null) {
            throw new NullPointerException("MediaEncoderListener is null");
        }
        mListener = listener;
        synchronized (mSync) {
            mBufferInfo = new MediaCodec.BufferInfo();
            // The new thread runs run(), which takes mSync to notify; because the constructor
            // holds mSync until wait() releases it, that notify cannot arrive before the wait
            // starts.
            new Thread(this, getClass().getSimpleName()).start();
            // wait until the encoding thread has started
            try {
                // An interrupt here is swallowed and the constructor returns anyway.
                mSync.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    public void stopRecording() {
        KkLog.debug(TAG, (mediaType == AUDIO ? "Audio " : "Video ") + "stopRecording");
        synchronized (mSync) {
            // Does nothing if capture never started or a stop is already pending, so repeated
            // calls are harmless.
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;    // for rejecting newer frame
            // Wakes the loop if it is waiting so it sees the stop request on its next pass.
            mSync.notifyAll();
            // We can not know when the encoding and writing finish.
            // so we return immediately after request to avoid delay of caller thread
        }
    }

//********************************************************************************

    /**
     * the method to indicate frame data is soon available or already available
     *
     * @return return true if encoder is ready to encod.
     */
    @SuppressWarnings("unused")
    public boolean frameAvailableSoon() {
        // Returns false and queues nothing when not capturing or stopping; the video subclass uses
        // this result to decide whether to draw.
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    /**
     * encoding loop on private thread
     */
    @Override
    public void run() {
        synchronized (mSync) {
            // Clears stop and drain state before releasing the constructor from its wait.
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();
        }
        // Never changes, so the loop ends only through the break on stop or on interrupt.
        final boolean isRunning = true;
        boolean localRequestStop;
        boolean localRequestDrain;
        while (isRunning) {
            synchronized (mSync) {
                // Shared state is copied to locals under the lock so drain, which can block on the
                // codec, runs without holding mSync.
                localRequestStop = mRequestStop;
                localRequestDrain = (mRequestDrain > 0);
                if (localRequestDrain)
                    mRequestDrain--;
            }
            if (localRequestStop) {
                // First drain takes output already ready; after end of stream is queued mIsEOS is
                // set, so the second drain waits for the end-of-stream buffer before release.
                drain();
                // request endOfstream to avoid missing video or audio frame
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (localRequestDrain) {
                // While paused, drain requests are consumed without draining; onPaused is sent
                // once per pause because pause() clears mPausedNotified.
                if (!mPause) {
                    drain();
                } else {
                    if (!mPausedNotified) {
                        if (mListener != null) {
                            mListener.onPaused(this);
                            mPausedNotified = true;
                        }
                    }
                }
            } else {
                synchronized (mSync) {
                    try {
                        // Rechecked under the lock so a request that arrived after the earlier
                        // read is not missed by waiting.
                        if (!mRequestStop && mRequestDrain <= 0) {
                            mSync.wait();
                        }
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        } // end of while
        KkLog.debug(mediaType == AUDIO ? "audio encode thread exit" : "video encode thread exit");
        synchronized (mSync) {
            // Leaves the state stopped so later frameAvailableSoon and stopRecording calls return
            // early.
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    /***
     * getPTSUs
     */
    public long getPTSUs() {
        // Monotonic clock in nanoseconds converted to microseconds.
        long result = System.nanoTime() / 1000L;
        // presentationTimeUs should be monotonic
        if (result < prevOutputPTSUs)
            result = (prevOutputPTSUs - result) + result;
        return result;
    }

    public long calcAudioPTSUs(int buf_length) {
        return 0;
    }

    /**
     * drain encoded data and pass it to the listener
     */
    public void drain() {
        // Before prepare or after release there is no codec to read from.
        if (mMediaCodec == null) return;
        // Array indexed by the status dequeue returns; refreshed when the codec reports
        // INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
        // Each dequeue waits up to TIMEOUT_USEC (5 ms). Before end of stream is sent,
        // TRY_AGAIN_LATER ends the pass, so one pass takes only what is ready; after it is sent,
        // the pass waits for the end-of-stream buffer.
        while (mIsCapturing) {
            // A non-negative result is the index of a filled output buffer; negative results are
            // the INFO codes tested below.
            int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS) {
                    break;
                }
                continue;
            }

            if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                KkLog.debug(TAG, "INFO_OUTPUT_FORMAT_CHANGED " + mMediaCodec.getOutputFormat());
                if (mListener != null) {
                    mListener.onMediaFormatReady(mediaType, mMediaCodec.getOutputFormat());
                }
            } else if (encoderStatus < 0) {
                // unexpected status, ignore it
            } else {
                ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                } else {
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        KkLog.error(mediaType + "  ================= >>> " + mBufferInfo.size);
                        // Zeroing the size keeps the end-of-stream buffer's payload from being
                        // forwarded; the buffer is still released below.
                        mBufferInfo.size = 0;
                    }

                    if (mBufferInfo.size != 0) {
                        mEncodeFrameCount++;
                        if (mediaType == VIDEO) {
                            if (mForRecord) {
                                if (mListener != null) {
                                    // The codec's timestamp is replaced by the current clock
                                    // before forwarding.
                                    mBufferInfo.presentationTimeUs = getPTSUs();
                                    mListener.onOutputEncodeBuffer(VIDEO, encoderOutputBuffer, mBufferInfo);
                                }
                            } else {
                                if (mListener != null) {
                                    final byte[] bytes = new byte[mBufferInfo.size];
                                    encoderOutputBuffer.get(bytes);// it'll output a H.264 frame
                                    // Codec timestamps are microseconds; dividing by 1000 gives
                                    // the milliseconds the callback receives.
                                    mListener.onH264Data(bytes, (long) (mBufferInfo.presentationTimeUs / 1000));

                                }
                            }
                        } else if (mediaType == AUDIO) {
                            if (mForRecord) {
                                if (mListener != null) {
                                    mBufferInfo.presentationTimeUs = getPTSUs();
                                    mListener.onOutputEncodeBuffer(AUDIO, encoderOutputBuffer, mBufferInfo);
                                }
                            } else {
                                final int size = mBufferInfo.size;
                                // leave room for the 7-byte ADTS header
                                final int packetLen = size + 7;
                                // Position and limit restrict the read to offset through offset
                                // plus size.
                                encoderOutputBuffer.position(mBufferInfo.offset);
                                encoderOutputBuffer.limit(mBufferInfo.offset + size);
                                final byte[] bytes = new byte[packetLen];
                                addADTStoPacket(bytes, packetLen);
                                encoderOutputBuffer.get(bytes, 7, size);
                                encoderOutputBuffer.position(mBufferInfo.offset);
                                // Resets position and limit before the buffer goes back to the
                                // codec.
                                encoderOutputBuffer.clear();
                                if (mListener != null) {
                                    mListener.onAACData(bytes, (long) (mBufferInfo.presentationTimeUs / 1000));
                                }

                            }
                        } else {
                            KkLog.error("ERROR.....");
                        }

                        // Records whichever timestamp was forwarded, clock or codec, as the floor
                        // for getPTSUs.
                        prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                    }
                    // Every dequeued index is returned to the codec, even when nothing was
                    // forwarded.
                    mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        KkLog.debug((mediaType == AUDIO ? "Audio " : "Video ") + "End of stream");
                        // when EOS comes.
                        mIsCapturing = false;
                        break;      // out of while
                    }
                }
            }
        }
    }

    /**
     * create and start the codec
     */
    public abstract void prepare() throws IOException;


    public void startRecording() {
        KkLog.debug(TAG, (mediaType == AUDIO ? "Audio " : "Video ") + "startRecording");
        synchronized (mSync) {
            // Enables the encode and drain loops and clears any earlier stop request.
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    /**
     * release all releated objects
     */
    public void release() {
        KkLog.debug(TAG, (mediaType == AUDIO ? "Audio " : "Video ") + "release:");
        try {
            if (mListener != null) {
                // The listener is told before the codec is stopped; an exception from it is logged
                // and teardown continues.
                mListener.onStopped(MediaEncoder.this);
            }
        } catch (final Exception e) {
            KkLog.error("failed onStopped", e.toString());
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
                // Nulled so a later drain returns at once.
                mMediaCodec = null;
                KkLog.warning(mediaType == AUDIO ? "audio encode release" : "video encode release");
            } catch (final Exception e) {
                KkLog.error("failed releasing MediaCodec", e.toString());
            }
        }
        mBufferInfo = null;
    }

    public void signalEndOfInputStream() {
        // signalEndOfInputStream is only avairable for video encoding with surface
        // and equivalent sending a empty buffer with BUFFER_FLAG_END_OF_STREAM flag.
        encode(null, 0, getPTSUs());
    }

    /*
     Use the expect means to wake up the encode thread
  */
    public void pause() {
        // Cleared so the run loop sends onPaused again for this pause.
        mPausedNotified = false;
        mPause = true;
        // Queues one drain request so the loop wakes and sees mPause, sending onPaused even if no
        // new frames arrive.
        this.frameAvailableSoon();
    }

    public void resume() {
        // The next drain request drains normally again.
        mPause = false;
    }

    /***
     * encode buffer; a len of 0 or less sends end of stream
     */
    public void encode(ByteBuffer yuvBuffer, int len, long presentationTimeUs) {
        // Returns without touching the codec when capture is off.
        if (!mIsCapturing) return;
        final ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        // Retries every TIMEOUT_USEC until an input buffer is free or capture stops, so the
        // calling thread can block here.
        while (mIsCapturing) {
            final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (yuvBuffer != null) {
                    // Copies the remaining bytes of yuvBuffer from its current position; the size
                    // queued below is len.
                    inputBuffer.put(yuvBuffer);
                }
                if (len <= 0) {
                    // send EOS
                    mIsEOS = true;
                    KkLog.debug(TAG, (mediaType == AUDIO ? "Audio " : "Video ") + "send BUFFER_FLAG_END_OF_STREAM");
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0,
                            presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, len, presentationTimeUs, 0);
                }

                break;
            }
        }
    }

    /**
     * Counts output buffers with a non-zero size that drain handled.
     */
    public int getEncodeFrameCount() {
        return mEncodeFrameCount;
    }

    public int getMediaType() {
        return mediaType;
    }

    /*Add adts header at the beginning of each and every AAC packet.
        This is needed as MediaCodec encoder generates a packet of raw
        AAC data.
        Note the packetLen must count adts header itself.
    */
    public void addADTStoPacket(byte[] packet, int packetLen) {
    }

    /**
     * callback methods
     */
    public interface MediaEncoderListener {
        public void onPrepared(MediaEncoder encoder);

        public void onStopped(MediaEncoder encoder);

        public void onPaused(MediaEncoder encoder);

        /**
         * Timestamp is in milliseconds, taken from the codec's presentation time.
         */
        public void onAACData(byte[] data, long timestamp);

        public void onH264Data(byte[] data, long timestamp);

        /**
         * trackId is the encoder's mediaType.
         */
        public void onMediaFormatReady(int trackId, MediaFormat format);

        /**
         * The buffer belongs to the codec and drain releases it right after this call returns, so
         * its data must be used before returning.
         */
        public void onOutputEncodeBuffer(int trackId, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }
}
