/*
 * An OpenGL renderer that scrolls queued marquee items from right to left, one at a time. addItem
 * puts items into the shared MarqueeManager queue, and onDrawFrame takes them out on the render
 * thread; addItem, clear, start, onProgress and onDrawFrame all synchronize on lock. Each frame
 * moves translateX 0.008 units from 1 toward endX, which comes from the item's pixel width. The
 * item's order value decides whether it passes once or repeats, and when the next queued item
 * replaces it. The listener hears onStart, onNearEnd and onEnd.
 */
package com.galmeto.kkroom.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galmeto.kkcommon.Global;

import app.common.SwitchState;
import app.config2.ServerSettings;
import app.util3.DebugLogger;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeManager;
import app.room.marquee.MarqueeQueueRenderer;
import app.room.marquee.RunwayCallback;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlyWayMarqueeManager implements GLSurfaceView.Renderer, MarqueeQueueRenderer, RunwayCallback {
    public final static String TAG = FlyWayMarqueeManager.class.getSimpleName();
    /**
     * Static, so every instance shares it. It is filled from display metrics by the constructor
     * when zero, and overwritten by onSurfaceChanged and MarqueeView.updateScreenWidth.
     */
    public static int screenWidth = Global.screenWidth;
    public float translateX = 1.0f;
    public float endX;
    public static float clearAlpha = 0.0f;
    public long bgColor = 0x99000000;
    /**
     * Only the three colour bytes are extracted. For 0x99000000 all three are 0, and the clear
     * alpha comes from clearAlpha instead.
     */
    public float bgRed = ((bgColor >> 16) & 0xff) / 255f;
    public float bgGreen = ((bgColor >> 8) & 0xff) / 255f;
    public float bgBlue = (bgColor & 0xff) / 255f;
    public static float switchThreshold = 0.5f;  //下一个时的切换坐标点

    public MarqueeItem currentItem;
    public int loopCount;


    @Override
    public void onProgress(MarqueeItem marquee, float position) {
        synchronized (lock) {
            if (currentItem != null) {
                DebugLogger.warn(TAG, "onUpdate " + marquee.toString());
                float textWidth = currentItem.getWidth();
                // Converts pixels to units where screenWidth/2 px is one unit. Example:
                // screenWidth 1080 and text 540 px give endX = -540/540 - 1 = -2.
                endX = (0 - textWidth) / (screenWidth / 2f) - 1;
            }
        }
    }

    /**
     * Guards currentItem, translateX, endX, loopCount and the queue between the render thread and
     * the callers of addItem, clear and start.
     */
    public Object lock = new Object();
    public MarqueeView.MarqueeListener marqueeListener;

    /**
     * Lets onNearEnd fire only once per pass. It is reset on every loop restart and on every new
     * item.
     */
    public boolean notifyPending = true;

    public FlyWayMarqueeManager(Context context) {
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
    }


    public ArrayList<MarqueeItem> getItems() {
        return MarqueeManager.getInstance().getItems();
    }

    @Override
    public void setListener(MarqueeView.MarqueeListener listener) {
        marqueeListener = listener;
    }

    /**
     * Releases the current item and resets the scroll state, so the next frame fetches a fresh
     * item from an emptied queue.
     */
    public void clear() {
        synchronized (lock) {
            DebugLogger.warn(TAG, "clear");
            if (currentItem != null) {
                currentItem.release();
            }
            currentItem = null;
            endX = -1;
            translateX = 1;
            loopCount = 0;
            MarqueeManager.getInstance().clear();
        }
    }

    /**
     * Registers this as the item's update listener so onProgress can recompute endX. The queue is
     * sorted only when serverGroup is 1; otherwise items keep their arrival order.
     */
    public void addItem(MarqueeItem item) {
        synchronized (lock) {
            DebugLogger.verbose(TAG, ">>appendItem:" + item.toString());
            item.setOnMarqueeItemUpdateListener(this);
            DebugLogger.warn(TAG, "------------------before added------------------");
            logQueue();
            DebugLogger.warn(TAG, "----------------------------------------------");
            MarqueeManager.getInstance().add(item);
            if (ServerSettings.serverGroup == 1) {
                MarqueeManager.getInstance().sort();
            }
            DebugLogger.warn(TAG, "------------------after sort------------------");
            logQueue();
            DebugLogger.warn(TAG, "----------------------------------------------");
        }
    }

    /**
     * Called from MarqueeView.onPause; it makes the current item redo its layout.
     */
    public void start(){
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.relayout();
            }
        }
    }

    public MarqueeItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Resets the pass state before dequeuing. When the queue is empty it returns null and leaves
     * endX unchanged. Callers in this class hold lock.
     */
    public final MarqueeItem fetchNextItem() {
        MarqueeItem nextItem = null;
        translateX = 1.0f;
        loopCount = 0;
        notifyPending = true;
        if (MarqueeManager.getInstance().size() > 0) {
            nextItem = MarqueeManager.getInstance().removeFirst();
            float textWidth = nextItem.getWidth();
            endX = (0 - textWidth) / (screenWidth / 2f) - 1;
            DebugLogger.debug(TAG, "oglEnd = " + endX);
        }
        DebugLogger.warn(TAG, "getNextItem : " + nextItem);
        return nextItem;
    }

    public void logQueue() {
        MarqueeManager.getInstance().foreach(new MarqueeManager.ItemVisitor() {
            @Override
            public void visit(MarqueeItem item) {
                DebugLogger.debug(getLogTag(), "|"+item.toString());
            }
        });
    }

    public int frameCount = 0;
    public long frameWindowStart = 0L;
    /**
     * Counts frames over five-second windows. For example, 300 frames in one window logs a rate of
     * 60.
     */
    public final void logFrameRate() {
        if (frameWindowStart == 0) {
            frameWindowStart = System.currentTimeMillis();
            frameCount = 0;
        }
        if (System.currentTimeMillis() - frameWindowStart > 5_000) {
            DebugLogger.verbose("hsw", "fly way rate=" + (frameCount / 5));
            frameWindowStart = System.currentTimeMillis();
            frameCount = 0;
        } else {
            frameCount++;
        }
    }

    @SuppressLint("WrongCall")
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            try {
                logFrameRate();
                // Read again after every fetch, because the choice between switching and finishing
                // depends on how many items are still waiting.
                int restItemCount = MarqueeManager.getInstance().getItems().size();
                if (restItemCount > 0 || currentItem != null) {
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    gl.glLoadIdentity();
                    if (SwitchState.getInstance().isResponse()) {
                        gl.glClearColor(bgRed, bgGreen, bgBlue, clearAlpha);
                    } else {
                        gl.glClearColor(0, 0, 0, clearAlpha);
                    }
                    // The queue is known to be non-empty here, so this fetch yields an item.
                    if (currentItem == null) {
                        currentItem = fetchNextItem();
                        restItemCount = MarqueeManager.getInstance().getItems().size();
                        DebugLogger.warn(TAG, ">>>>>>onMarqueeStart:" + currentItem);
                    }

                    // translateX is exactly 1 only before the first shift, and loopCount 0
                    // excludes loop restarts. So onStart fires once per item.
                    if (translateX == 1f && marqueeListener != null && loopCount == 0) {
                        marqueeListener.onStart(currentItem);
                    }

                    gl.glTranslatef(translateX, 0, 0);
                    // At 0.008 per frame, moving from 1 to -1 (one screen width) takes 250 frames.
                    translateX -= 0.008f;
                    currentItem.draw(gl);
                    int valueType = currentItem.getOrder();
                    float headEndX = endX;
                    // For order 0, a waiting item takes over two units (one screen width) before
                    // the current item fully leaves. Example: endX -2 gives a switch at translateX
                    // < 0.
                    if (valueType == 0) {
                        headEndX += 2f;
                    }
                    if (valueType == 0 || valueType == 1) {
                        // When items are queued, order 0 and 1 hand over directly with no onEnd.
                        // With none queued, the item runs to endX, the state is reset and onEnd
                        // fires.
                        if (restItemCount > 0) {
                            if (translateX < headEndX) {//等待由头移动到尾
                                currentItem.release();
                                currentItem = fetchNextItem();
                                restItemCount = MarqueeManager.getInstance().getItems().size();
                            }
                        } else {
                            if (translateX < endX) {//等待由头移动到尾
                                currentItem.release();
                                currentItem = null;
                                translateX = 1;
                                loopCount = 0;
                                endX = -1f;
                                if (marqueeListener != null) {
                                    marqueeListener.onEnd();
                                }
                            }
                        }
                    } else if (valueType == 2 || valueType == 3 || valueType == 4 || valueType == 5) {
                        // True once translateX drops below -0.3, for example at -0.304.
                        if (translateX - (-0.4) < 0.1 && notifyPending) {
                            if (marqueeListener != null) {
                                marqueeListener.onNearEnd(currentItem);
                            }
                            notifyPending = false;
                        }
                        // Looping logic starts once the item is more than a screen width in
                        // (translateX < -1), or after it has already looped.
                        if (translateX < -1f || loopCount > 0) {
                            long showTime = currentItem.getStartTime();
                            boolean hasItem = MarqueeManager.getInstance().getItems().size() > 0;
                            // hasUpItem means the head of the queue has a later start time than
                            // the current item.
                            boolean hasUpItem = hasItem && showTime < MarqueeManager.getInstance().first().getStartTime();

                            boolean needSwitch = false;
                            if (hasUpItem) {
                                // Forces a switch after more than two loops, or during the third
                                // pass (loopCount 2) once translateX < endX + 2.
                                if (loopCount > 2 || (loopCount == 2 && translateX < endX + 2f)) {
                                    needSwitch = true;
                                }
                            }

                            if (needSwitch) {
                                currentItem.release();
                                currentItem = fetchNextItem();
                                restItemCount = MarqueeManager.getInstance().getItems().size();
                            } else {
                                // && binds tighter than ||, so hasUpItem qualifies only the middle
                                // group. The cases are: the first pass restarts at endX; with
                                // hasUpItem, pass 2 restarts at endX + 2 and later passes restart
                                // below 1; without it, every pass restarts at endX.
                                if ((translateX < endX && loopCount < 1)
                                        || ((translateX < 2f + endX && loopCount == 1) || (translateX < 1f && loopCount >= 2)) && hasUpItem
                                        || (!hasUpItem && translateX < endX)) {
                                    //重置
                                    translateX = 1;
                                    loopCount++;
                                    notifyPending = true;
                                    // the value type also gives the number of loops
                                    if (loopCount >= valueType) {
                                        if (hasItem) {
                                            DebugLogger.warn(TAG, "valueType " + valueType + " move to end and get more item ,and show next");
                                            currentItem.release();
                                            currentItem = fetchNextItem();
                                            restItemCount = MarqueeManager.getInstance().getItems().size();
                                        } else {//无后续只能将当前移走
                                            DebugLogger.warn(TAG, "valueType " + valueType + " move to end and no more item , >>>>>marquee complete");
                                            currentItem.release();
                                            currentItem = null;
                                            translateX = 1;
                                            loopCount = 0;
                                            notifyPending = true;
                                            endX = -1f;
                                            if (marqueeListener != null) {
                                                marqueeListener.onEnd();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // For other order values only a log is written; the item stays current and
                        // keeps shifting.
                        DebugLogger.info(TAG, "uncache maxMarqueeCount:" + valueType);
                    }
                } else {
                    // With nothing queued or showing, the frame is just cleared.
                    if (gl != null) {
                        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                        gl.glLoadIdentity();
                        gl.glClearColor(0, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                // Any exception drops the rest of the frame. State changed before the throw is
                // kept.
                DebugLogger.info("hsw", "Fly way onDrawFrame error e=" + e.toString());
            }
        }
    }

    /**
     * Updates the shared screenWidth, so endX for later fetches uses the surface width. The
     * current item is relaid out under lock.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DebugLogger.info(TAG, "onSurfaceChanged " + width + " x " + height);
        screenWidth = width;
        gl.glOrthof(-width / 2, width / 2, -height / 2, height / 2, 1, -1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        synchronized (lock) {
            if (currentItem != null) {
                currentItem.relayout();
            }
        }
    }

    /**
     * Uses the same clear-colour choice as onDrawFrame, so the first frame matches the later ones.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DebugLogger.info(TAG, "onSurfaceCreated");
        gl.glDisable(GL10.GL_DITHER);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        if (SwitchState.getInstance().isResponse()) {
            gl.glClearColor(bgRed, bgGreen, bgBlue, clearAlpha);
        } else {
            gl.glClearColor(0, 0, 0, clearAlpha);
        }
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

    public static String getLogTag() {
        return TAG;
    }
}
