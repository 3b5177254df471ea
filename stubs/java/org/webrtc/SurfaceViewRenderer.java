// Stand-in for the WebRTC fork (org.webrtc): a SurfaceView video sink; once a frame has come it shows one plain shape for the picture; it reports the first frame and each change of frame size to its RendererEvents.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private final Handler main = new Handler(Looper.getMainLooper());
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
        frameRotation = 0;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /** The picture is a plain shape, edged white, once a frame has come (drawn over, no hole punched). */
    @Override
    public void draw(Canvas canvas) {
        if (!firstFrameRendered) {
            super.draw(canvas);
        } else {
            Paint paint = new Paint();
            paint.setColor(0xFF5C6F94);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        }
    }

    /** No picture is drawn, so no frame is ever handed to the listener. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        RendererCommon.RendererEvents events = rendererEvents;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        int rotation = frame.getRotation();
        boolean first = !firstFrameRendered;
        boolean changed = width != frameWidth || height != frameHeight || rotation != frameRotation;
        firstFrameRendered = true;
        frameWidth = width;
        frameHeight = height;
        frameRotation = rotation;
        if (first) {
            main.post(() -> {
                setWillNotDraw(false);
                invalidate();
            });
        }
        if (events == null) {
            return;
        }
        main.post(() -> {
            if (changed) {
                events.onFrameResolutionChanged(width, height, rotation);
            }
            if (first) {
                events.onFirstFrameRendered(width, height);
            }
        });
    }
}
