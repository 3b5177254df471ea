/*
 * A GL surface view that hosts one marquee renderer, chosen by setMarqueeType: either
 * FlyWayMarqueeManager or MarqueeRenderer. appendItem passes items to that renderer and posts a
 * show or hide message. The renderer's callbacks are forwarded to the outer listener, and onEnd
 * posts a hide. Show and hide toggle both this view and a container view moved by translation. A
 * light sweep over flowView runs when a looping item nears its end. setLayout must run before any
 * show or hide, and setMarqueeType before items arrive.
 */
package com.galmeto.kkroom.room.flyway;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;

import app.util3.DebugLogger;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeRenderer;
import app.room.marquee.MarqueeQueueRenderer;

public class MarqueeView extends GLSurfaceView {

    public final String TAG = MarqueeView.class.getSimpleName();
    public ImageView flowView;
    public ShowChecker showChecker;
    /**
     * Alpha bits asked of the EGL config. The XML constructor reads them from the bg_alpha
     * attribute, default 8.
     */
    public int bgAlpha = 8;

    public View flowContainer;
    public float originX;
    public ObjectAnimator flowAnimator;

    public void setFlowView(ImageView flowView) {
        this.flowView = flowView;
    }

    public interface MarqueeListener {
        void onRepeat(int count);

        void onStart(MarqueeItem currentItem);

        void onNearEnd(MarqueeItem currentItem);

        void onEnd();
    }

    public interface ShowChecker {
        boolean shouldShow();
    }

    public interface RunwayListener {
        void onShow();

        void onHide();
    }

    public MarqueeQueueRenderer renderer;
    public RunwayListener runwayListener;
    public float viewWidth;
    /**
     * 29 dp in pixels; used as the fixed height in onMeasure once viewWidth is set.
     */
    public static final float marqueeHeight = 29 * Global.density;
    public MarqueeListener marqueeListener;
    public Context context;
    /**
     * True between the renderer's onStart and onEnd. It keeps the view shown in updateVisibility
     * even when the queue is empty.
     */
    public boolean running;

    /**
     * Only the fly-way renderer exposes a current item; any other renderer gives null.
     */
    public MarqueeItem getFlyWayMarqueeCurItem() {
        if (renderer != null && renderer instanceof FlyWayMarqueeManager) {
            return ((FlyWayMarqueeManager) renderer).getCurrentItem();
        }
        return null;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    /**
     * Must run before setRenderer, because GLSurfaceView rejects a config chooser set after it.
     * The constructors call it first, and setMarqueeType calls setRenderer later. Placing the
     * surface on top lets its transparent pixels show the window below.
     */
    public final void setupGlSurface() {
        if (isInEditMode()) return;
        setEGLConfigChooser(8, 8, 8, bgAlpha, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setZOrderOnTop(true);
    }

    /**
     * Each call removes the opposite pending message, so the latest call decides visibility. The
     * item is queued either way.
     */
    public void appendItem(MarqueeItem item, boolean isMatch) {
        if (item == null) return;
        if (isMatch) {
            handler.removeMessages(MSG_TYPE_HIDE);
            handler.sendEmptyMessage(MSG_TYPE_SHOW);
        } else {
            handler.removeMessages(MSG_TYPE_SHOW);
            handler.sendEmptyMessage(MSG_TYPE_HIDE);
        }
        if (renderer != null) {
            renderer.addItem(item);
        }
    }

    /**
     * With handler null, later onEnd and startFlowAnimation calls read it into a local and skip
     * posting.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (renderer != null) {
            renderer.clear();
        }
        context = null;
    }


    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // Read before setupGlSurface so the config chooser uses the attribute value.
        setBgAlpha(array.getInt(R.styleable.MarqueeView_bg_alpha, 8));
        array.recycle();
        setupGlSurface();
    }

    public MarqueeView(Context context) {
        super(context);
        this.context = context;
        setupGlSurface();
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public void setZOrder(boolean onTop) {
        setZOrderOnTop(onTop);
    }

    /**
     * Only types 1 and 2 create a renderer. The wrapper listener is installed on the renderer
     * before setRenderer starts the render thread.
     */
    public void setMarqueeType(int type) {
        switch (type) {
            case 1:
                renderer = new FlyWayMarqueeManager(context);
                break;
            case 2:
                renderer = new MarqueeRenderer(this, context);
                break;
        }
        renderer.setListener(new MarqueeListener() {
            @Override
            public void onRepeat(int count) {
                DebugLogger.warn(TAG, "onMarqueeRepeat:" + count);
                if (marqueeListener != null) marqueeListener.onRepeat(count);
            }

            @Override
            public void onStart(MarqueeItem currentItem) {
                DebugLogger.warn(TAG, "onMarqueeStart");
                MarqueeView.this.running = true;
                if (marqueeListener != null) {
                    marqueeListener.onStart(currentItem);
                }
            }

            @Override
            public void onNearEnd(MarqueeItem currentItem) {
                // Only looping items (order 2 and above) get the light sweep.
                if (currentItem != null && currentItem.getOrder() >= 2) {
                    startFlowAnimation();
                }
            }

            @Override
            public void onEnd() {
                DebugLogger.warn(TAG, "onMarqueeEnd");
                if (marqueeListener != null) marqueeListener.onEnd();
                // Renderer callbacks can arrive on the render thread, so the hide is posted to the
                // handler rather than done here.
                Handler h = handler;
                if (h != null) {
                    h.removeMessages(MSG_TYPE_SHOW);
                    h.sendEmptyMessage(MSG_TYPE_HIDE);
                }
                MarqueeView.this.running = false;
            }
        });
        setRenderer(renderer);
    }

    private final int MSG_TYPE_SHOW = 2;
    private final int MSG_TYPE_HIDE = 1;
    /**
     * Created during construction, so it runs on the constructing thread's looper. It overrides
     * dispatchMessage, so the two types are handled before any callback or handleMessage.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_HIDE:
                    hide();
                    break;
                case MSG_TYPE_SHOW:
                    updateVisibility();
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    /**
     * Without a checker the view always shows. When the checker allows showing, the view shows if
     * items are queued or one is running, and hides otherwise.
     */
    public void updateVisibility() {
        if (showChecker == null) {
            show();
        } else {
            if (showChecker.shouldShow()) {
                if (renderer.getItems().size() > 0) {
                    show();
                } else if (running) {
                    show();
                } else {
                    hide();
                }
            } else {
                // Unlike hide(), this path does not notify runwayListener.
                setVisibility(View.GONE);
                flowContainer.setTranslationX(Global.screenWidth + 300);
            }
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // Restores the container to the translation captured in setLayout.
        flowContainer.setTranslationX(originX);
        if (runwayListener != null) {
            runwayListener.onShow();
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        // Parks the container past the right edge: screen width plus 300 px.
        flowContainer.setTranslationX(Global.screenWidth + 300);
        if (runwayListener != null) {
            runwayListener.onHide();
        }
    }

    public void updateScreenWidth() {
        if (renderer != null && renderer instanceof FlyWayMarqueeManager) {
            // Writes the static field, so every fly-way manager uses this view's width.
            FlyWayMarqueeManager.screenWidth = getWidth();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DebugLogger.warn(TAG, "onFinishInflate");
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once setViewWidth gives a positive width, the measure specs are ignored in favour of
        // that width and marqueeHeight.
        if (viewWidth > 0) {
            setMeasuredDimension((int) viewWidth, (int) MarqueeView.marqueeHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {
        // After the GL thread pauses, the renderer is asked to start; the fly-way renderer then
        // relays out its current item.
        super.onPause();
        if (renderer != null) {
            renderer.start();
        }
    }


    public void setRunwayListener(RunwayListener runwayListener) {
        this.runwayListener = runwayListener;
    }

    public final void startFlowAnimation() {
        Handler h = handler;
        if (flowView == null || h == null) return;
        // Posted so the animator is created and run on the handler's thread, even when onNearEnd
        // comes from the render thread.
        h.post(new Runnable() {
            @Override
            public void run() {
                if (flowAnimator == null) {
                    // Built once and reused. It sweeps from fully off the left edge to this view's
                    // width over 1.5 s, and hides flowView at the end.
                    flowAnimator = ObjectAnimator.ofFloat(flowView, "translationX", -flowView.getWidth(), getWidth());
                    flowAnimator.setDuration(1500L);
                    flowAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            flowView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            flowView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                flowView.setVisibility(View.VISIBLE);
                DebugLogger.verbose("hsw", "start flow");
                flowAnimator.start();
            }
        });
    }

    public void setLayout(View container) {
        flowContainer = container;
        // Records the container's translation at this moment as the position that show() returns
        // it to.
        originX = flowContainer.getTranslationX();
    }

    public void setShowByHoriOrVert(ShowChecker showChecker) {
        this.showChecker = showChecker;
    }

    public void setMargueeListener(MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }
}
