/*
 * Shows queued items one at a time: each frame on the GL thread takes the next item from the
 * shared MarqueeManager queue when none is showing. It then shifts the item leftward from the
 * right edge and drops it once it has fully left the screen. The listener hears onStart when an
 * item is taken and onEnd when an item finishes with the queue empty. The lock keeps clear and
 * start from changing currentItem or translateX during a frame.
 */
package app.room.marquee;

import android.content.Context;

import com.galmeto.kkroom.room.flyway.FlyWayMarqueeManager;
import com.galmeto.kkroom.room.flyway.MarqueeView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The plain runway (marquee type 2): each queued item scrolls once across, in queue order.
 */
public class MarqueeRenderer implements MarqueeQueueRenderer {
    public final MarqueeView view;
    public MarqueeView.MarqueeListener listener;
    public MarqueeItem currentItem;
    public float translateX = 1f;
    public final Object lock = new Object();

    public MarqueeRenderer(MarqueeView view, Context context) {
        this.view = view;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.release();
            }
            currentItem = null;
            translateX = 1f;
            // Queued items are released as well as the one on screen.
            MarqueeManager.getInstance().clear();
        }
    }

    @Override
    public void addItem(MarqueeItem item) {
        // Not sorted here; the item joins the end of the queue.
        MarqueeManager.getInstance().add(item);
    }

    @Override
    public ArrayList<MarqueeItem> getItems() {
        return MarqueeManager.getInstance().getItems();
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.relayout();
            }
        }
    }

    @Override
    public void setListener(MarqueeView.MarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glClearColor(0, 0, 0, 0);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The static width feeds createQuadBuffer and the end test in onDrawFrame, so it is set
        // before relayout.
        FlyWayMarqueeManager.screenWidth = width;
        gl.glViewport(0, 0, width, height);
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.relayout();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glLoadIdentity();
            if (currentItem == null) {
                currentItem = MarqueeManager.getInstance().removeFirst();
                if (currentItem == null) {
                    // The queue is empty, so the frame stays cleared.
                    return;
                }
                // x = 1 is the right edge of clip space, so the item enters from the right.
                translateX = 1f;
                if (listener != null) {
                    listener.onStart(currentItem);
                }
            }
            gl.glTranslatef(translateX, 0, 0);
            // The surface spans 2 units, so crossing it takes 2 / 0.008 = 250 frames.
            translateX -= 0.008f;
            currentItem.draw(gl);
            // Item width in half-screen units, past the left edge: 300px on a 1080px surface gives
            // -300/540 - 1, about -1.56.
            float endX = -currentItem.getWidth() / (FlyWayMarqueeManager.screenWidth / 2f) - 1;
            if (translateX < endX) {
                currentItem.release();
                currentItem = null;
                // onEnd fires only when no item is waiting.
                if (MarqueeManager.getInstance().size() == 0 && listener != null) {
                    listener.onEnd();
                }
            }
        }
    }
}
