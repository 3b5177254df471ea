/*
 * Shows a short burst of one emoji image falling from above the top edge to the bottom along
 * random cubic Bézier curves. show() runs one burst at a time: a keyword's drawables are loaded
 * through Glide on first use and cached, then one is picked at random. A producer on a thread pool
 * then posts a new icon to the UI thread every 200 ms, 15 in all. Each icon is an ImageView moved
 * by a 4-second ValueAnimator and removed when it ends, and the end of the icon with order 14
 * clears the running flag and notifies the end listener. Detaching stops the producer and cancels
 * animators in flight.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.struct.Flutter;

import app.util3.DebugLogger;
import app.util3.Task;
import app.util3.ThreadPool;
import app.util3.Util;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 最简单的抛物线动画实现方式
 */
public class FlutterView extends FrameLayout {

    /**
     * Icons are 30 dp squares, and the same size is requested from Glide so loaded bitmaps match.
     */
    public static final int ICON_WIDTH = Util.dpToPx(30.0F);
    public static final int ICON_HEIGHT = ICON_WIDTH;

    private Random random;
    private List<Animator> animators;
    private FlutterProducer producer;
    /**
     * Lets only one burst run through show(); it is cleared when the last icon ends or when no
     * drawable is available.
     */
    private boolean running;
    private int viewHeight;
    private int viewWidth;

    private Drawable currentDrawable;
    private int iconHeight, iconWidth;
    /**
     * A single LayoutParams object is shared by every spawned icon. Its negative top margin, equal
     * to the icon height, places a new icon just above the top edge until the animator positions
     * it.
     */
    private FrameLayout.LayoutParams iconLayoutParams;
    /**
     * Maps a keyword to its drawables. The entry is created empty before loading and filled as
     * each load succeeds.
     */
    private Map<String, List<Drawable>> emojiCache;
    private OnEndListener endListener;
    /**
     * Continuation for the load in progress; it runs once and is then nulled.
     */
    private Task pendingTask;

    public FlutterView(Context context) {
        super(context);
        init();

    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        random = new Random();
        emojiCache = new HashMap<>();
        iconHeight = ICON_WIDTH;
        iconWidth = ICON_HEIGHT;
        iconLayoutParams = new LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.topMargin = -iconHeight;

        animators = new ArrayList<>();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Loading is asynchronous. The pending task runs from the callback for the last URL in the
     * list, whether that load succeeded or failed, and then picks a drawable and starts the
     * producer.
     */
    private void loadEmojis(Flutter flutters) {
        if (flutters == null) {
            return;
        }

        //放入全局标识
        if (flutters.emojiUrls != null && flutters.emojiUrls.size() > 0) {
            List<Drawable> drawables = new ArrayList<>();
            // Because the list is cached before loads finish, a later show for this keyword reuses
            // the list as it stands at that moment.
            emojiCache.put(flutters.keyword, drawables);

            pendingTask = new Task() {

                @Override
                public void execute() {
                    pickDrawable(drawables);

                    submitProducer();
                }
            };
            for (int i = 0; i < flutters.emojiUrls.size(); i++) {
                String url = flutters.emojiUrls.get(i);
                boolean isLast = i == flutters.emojiUrls.size() - 1;
                Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(ICON_WIDTH, ICON_HEIGHT) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        DebugLogger.debug("FlutterView", "加载成功了");
                        if (resource != null) {
                            Drawable drawable = new BitmapDrawable(getResources(), resource);
                            drawables.add(drawable);
                        }
                        if (isLast && pendingTask != null) {
                            pendingTask.execute();
                            pendingTask = null;
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (isLast && pendingTask != null) {
                            pendingTask.execute();
                            pendingTask = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Picks uniformly at random. On an empty list the previous drawable is kept, which may be
     * null, and submitProducer then ends the burst at once.
     */
    public void pickDrawable(List<Drawable> drawables) {
        int size = drawables.size();
        if (size > 0) {
            currentDrawable = drawables.get(random.nextInt(size));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //界面销毁时候，记得释放
        FlutterProducer currentProducer = producer;
        if (currentProducer != null) {
            currentProducer.stop();
        }

        if (animators != null) {
            if (animators.size() > 0) {
                // Cancelling an animator fires its end listener, which removes it from animators,
                // so walking backward keeps the remaining indices valid. Cancelling the order-14
                // icon also clears running and calls the end listener.
                for (int i = animators.size() - 1; i >= 0; i--) {
                    Animator animator = animators.get(i);
                    animator.cancel();
                }
            }
            animators.clear();
        }
        DebugLogger.debug("FlutterView", "onDetachedFromWindow");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is where icons stop falling, and both sizes bound the random control
        // points.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void show(Flutter flutters) {
        //只能有一个正在显示
        if (running) {
            return;
        }

        if (flutters == null) {
            return;
        }

        running = true;

        // A key mapped to null triggers a fresh load, the same as a missing key.
        if (emojiCache.containsKey(flutters.keyword)) {
            List<Drawable> drawables = emojiCache.get(flutters.keyword);
            if (drawables == null) {
                loadEmojis(flutters);
            } else {
                pickDrawable(drawables);
                submitProducer();
            }
        } else {
            loadEmojis(flutters);
        }
    }

    public void setEndListener(OnEndListener listener) {
        endListener = listener;
    }

    public interface OnEndListener {
        void onEnd();
    }

    private void submitProducer() {
        if (currentDrawable == null) {
            running = false;
            return;
        }
        // Fifteen icons per burst. FlutterEndAnimatorListener treats order 14 as the last, so
        // these two numbers must change together.
        producer = new FlutterProducer(15);
        ThreadPool.getInstance().execute(producer);
    }

    public class FlutterProducer implements Runnable {

        private int producedCount;
        private int totalCount;
        /**
         * Volatile so that stop() called on the UI thread is seen by the pool thread; this flag is
         * separate from the view's own running flag, which it shadows.
         */
        private volatile boolean running = true;

        public FlutterProducer(int totalCount) {
            this.totalCount = totalCount;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {

            // Timing example: icons are posted at 0, 200, ... 2800 ms, and with 4000 ms animations
            // the last one lands about 6.8 s after the start. An interrupted sleep is only printed
            // and the loop continues.
            while (running) {
                if (producedCount >= totalCount) {
                    break;
                }

                final int order = producedCount;
                FlutterView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        spawnIcon(order);
                    }
                });

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                producedCount++;
            }

            // Clearing the view's producer reference marks that nothing is left to stop on detach.
            producer = null;
            producedCount = 0;
            DebugLogger.debug("FlutterView", "生产结束");
        }
    }

    /**
     * Runs on the UI thread through post; the animator is kept in animators so detaching can
     * cancel it.
     */
    private void spawnIcon(int order) {
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(currentDrawable);
        view.setLayoutParams(iconLayoutParams);
        addView(view);

        ValueAnimator valueAnimator = createAnimator(view);
        FlutterEndAnimatorListener flutterEndAnimatorListener = new FlutterEndAnimatorListener(view, order);
        valueAnimator.addListener(flutterEndAnimatorListener);
        animators.add(valueAnimator);
        valueAnimator.start();


    }


    /**
     * 创建动画
     *
     * @return 抛物线动画
     */
    private ValueAnimator createAnimator(View view) {
        // The first control point's y is drawn from the upper half of the range and the second
        // from the full range.
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));

        // Before the first layout the width is 0, so start and end x fall within 50 dp instead.
        int startX = random.nextInt(getWidth() > 0 ? getWidth() : Util.dpToPx(50.0F));
        int endX = random.nextInt(getWidth() > 0 ? getWidth() : Util.dpToPx(50.0F));
        int startY = -iconHeight; //离屏幕需要一段距离
        // Ending at the measured height carries each icon to the bottom edge, where its top-left
        // corner reaches that line.
        int endY = viewHeight;
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(startX, startY), new PointF(endX, endY));
        animator.addUpdateListener(new PositionUpdateListener(view));
        animator.setTarget(view);
        animator.setDuration(4000);

        return animator;
    }

    /**
     * x falls in [0, viewWidth - 200) and y in [0, viewHeight - 200) divided by divider in integer
     * math; with a height of 1000 and divider 2, y lies between 0 and 399. When a size is 200 or
     * less, that coordinate stays 0.
     */
    private PointF randomPoint(int divider) {
        PointF pointF = new PointF();
        if (viewWidth - 200 > 0) {
            pointF.x = +random.nextInt(viewWidth - 200);
        }
        if (viewHeight - 200 > 0) {
            pointF.y = +random.nextInt(viewHeight - 200) / divider;
        }
        return pointF;
    }

    /**
     * 根据当前的动画进程来更新坐标
     */
    class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The curve point sets the icon's top-left corner, not its center.
            PointF value = (PointF) animation.getAnimatedValue();
            view.setX(value.x);
            view.setY(value.y);
        }

    }

    private class BezierEvaluator implements TypeEvaluator<PointF> {

        /**
         * These two points act as the inner control points P1 and P2, while the animator's start
         * and end values serve as P0 and P3.
         */
        private PointF startPoint;
        private PointF endPoint;

        public BezierEvaluator(PointF startPoint, PointF endPoint) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            //B(t) = P0 * (1-t)^3 + 3 * P1 * t * (1-t)^2 + 3 * P2 * t^2 * (1-t) + P3 * t^3, t∈[0,1]
            float t = fraction;
            PointF point = new PointF();
            float oneMinus = 1 - t;
            // Weight of the start value, (1 - t) cubed. At t = 0.5 the four weights are 0.125,
            // 0.375, 0.375 and 0.125, and they always add up to 1.
            float oneMinus2 = oneMinus * oneMinus * oneMinus;
            point.x = oneMinus2 * startValue.x + 3 * oneMinus * oneMinus * t * startPoint.x + 3 * oneMinus * t * t * endPoint.x + t * t * t * endValue.x;
            point.y = oneMinus2 * startValue.y + 3 * oneMinus * oneMinus * t * startPoint.y + 3 * oneMinus * t * t * endPoint.y + t * t * t * endValue.y;
            return point;
        }
    }


    private class FlutterEndAnimatorListener extends AnimatorListenerAdapter {
        private View view;
        private int targetIndex;

        public FlutterEndAnimatorListener(View view, int targetIndex) {
            this.view = view;
            this.targetIndex = targetIndex;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            removeView(view);
            animators.remove(animation);
            // Order 14 is posted last and every icon animates for the same 4000 ms, so when it
            // ends every earlier icon has already ended.
            if (targetIndex == 14) {
                //一旦最后一个动画运行完毕，就可以停止，保证全部都放完了
                running = false;
                if (endListener != null) {
                    endListener.onEnd();
                }
                DebugLogger.debug("FlutterView", "all flutter stop");
            }
        }
    }
}
