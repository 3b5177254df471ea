// Stand-in for the APNG library (com.galmeto.apng): shows the still image of an animated PNG; start/stop only mark the state.
package com.galmeto.apng.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import ar.com.hjg.pngj.chunks.PngChunkFCTL;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameAnimationDrawable extends BitmapDrawable implements Animatable {

    /** Told when playback starts and when it stops. */
    public interface PlaybackListener {
        void onStart(FrameAnimationDrawable drawable);

        void onStop(FrameAnimationDrawable drawable);
    }

    private boolean running;
    private Context context;
    private Uri source;
    private boolean prepared;
    private final ArrayList<Bitmap> frames = new ArrayList<>();
    private final ArrayList<PngChunkFCTL> frameInfos = new ArrayList<>();
    private PlaybackListener playbackListener;

    public FrameAnimationDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** An APNG read from source (a file: or assets: Uri); bitmap is its decoded still frame. */
    public FrameAnimationDrawable(Context context, Bitmap bitmap, Uri source, boolean loop) {
        super(context.getResources(), bitmap);
        this.context = context.getApplicationContext();
        this.source = source;
    }

    /**
     * Reads the frame controls of the source. A renderer: the frames are the still image once,
     * timed by the first frame control (100 ms when the file has none).
     */
    public void prepare() {
        frames.clear();
        frameInfos.clear();
        PngChunkFCTL first = null;
        if (source != null) {
            try (InputStream in = open()) {
                first = readFirstFrameControl(new DataInputStream(in));
            } catch (IOException ignored) {
                // unreadable source: keep the default timing
            }
        }
        if (first == null) {
            first = new PngChunkFCTL();
            first.setDelayNum(1);
            first.setDelayDen(10);
        }
        frames.add(getBitmap());
        frameInfos.add(first);
        prepared = true;
    }

    private InputStream open() throws IOException {
        if ("assets".equals(source.getScheme())) {
            return context.getAssets().open(source.getHost() + source.getPath());
        }
        if ("file".equals(source.getScheme())) {
            return new FileInputStream(source.getPath());
        }
        return context.getContentResolver().openInputStream(source);
    }

    private static PngChunkFCTL readFirstFrameControl(DataInputStream in) throws IOException {
        in.skipBytes(8); // signature
        while (true) {
            int length = in.readInt();
            byte[] type = new byte[4];
            in.readFully(type);
            String id = new String(type, "US-ASCII");
            if (PngChunkFCTL.ID.equals(id)) {
                byte[] data = new byte[length];
                in.readFully(data);
                PngChunkFCTL fctl = new PngChunkFCTL();
                fctl.setDelayNum(((data[20] & 0xff) << 8) | (data[21] & 0xff));
                fctl.setDelayDen(((data[22] & 0xff) << 8) | (data[23] & 0xff));
                return fctl;
            }
            if ("IEND".equals(id)) {
                return null;
            }
            in.skipBytes(length + 4); // data + crc
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public ArrayList<Bitmap> getFrames() {
        return frames;
    }

    public ArrayList<PngChunkFCTL> getFrameInfos() {
        return frameInfos;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void start() {
        running = true;
        if (playbackListener != null) {
            playbackListener.onStart(this);
        }
    }

    @Override
    public void stop() {
        boolean wasRunning = running;
        running = false;
        if (wasRunning && playbackListener != null) {
            playbackListener.onStop(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
