/*
 * Replays a doodle by stamping one bitmap at normalised coordinates, adding one point every 30 ms,
 * then fades and enlarges the view before resetting it and firing a one-shot callback. setData
 * stores the bitmap and the points and calls tryPlay, which starts an Rx interval only once the
 * view is attached and measured; onAttachedToWindow calls tryPlay again. drawnCoordinates grows on
 * the main thread, one point per tick, and onDraw paints exactly that list. The callback fires on
 * empty input, on a stream error, when the end animation ends or is cancelled, or on stopPlay when
 * no end animation is running, and it is cleared after it fires.
 */
package com.galmeto.kkcommon.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.struct.DoodleCoordinate;

import app.callback.VoidCallback;
import app.util3.EmptyUtil;
import app.util3.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoodlePlayView extends View {

    private static final String TAG = DoodlePlayView.class.getSimpleName();
    /**
     * The full point list for the current playback. drawnCoordinates is always a prefix of it,
     * which lets tryPlay resume from drawnCoordinates.size().
     */
    private List<DoodleCoordinate> coordinates = new ArrayList<>();
    private List<DoodleCoordinate> drawnCoordinates = new ArrayList<>(); // 已播放了的坐标
    /**
     * Non-null while an interval subscription is live; tryPlay uses it as its already-playing
     * guard.
     */
    private volatile Disposable drawDisposable;
    private Bitmap bitmap;
    private static final int bitmapWidth = Util.dpToPx(35.0f);
    private static final int bitmapHeight = Util.dpToPx(35.0f);
    private AnimatorSet animatorSet;
    private volatile VoidCallback callback;
    private int measuredWidth;
    private int measuredHeight;

    public DoodlePlayView(Context context) {
        super(context);
    }

    public DoodlePlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodlePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(VoidCallback callback) {
        this.callback = callback;
    }

    private void invokeAndClearCallback() {
        EmptyUtil.ifNotEmpty(callback, v -> v.invoke());
        // The callback is nulled after the call, so a later trigger finds nothing to invoke until
        // setCallback is called again.
        callback = null;
    }

    /**
     * Returns the view to its idle look, with no points, scale 1 and alpha 1, undoing what the end
     * animation left. The subscription reference is dropped without being disposed.
     */
    private void reset () {
        drawDisposable = null;
        coordinates.clear();
        drawnCoordinates.clear();
        invalidate();
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
    }

    /**
     * 设置数据
     */
    public void setData(final Bitmap bitmap,
                        final List<DoodleCoordinate> coordinates) {
        Log.i(TAG, "setData bitmap = " + bitmap + " coordinates = " + coordinates);
        // Missing or empty input ends at once through the callback instead of playing.
        if (bitmap == null || coordinates == null || coordinates.size() == 0) {
            invokeAndClearCallback();
            return;
        }
        this.bitmap = bitmap;
        // Any running replay is disposed so the new data starts from index 0, rather than the old
        // stream ticking into the new coordinates.
        if (drawDisposable != null) {
            drawDisposable.dispose();
            drawDisposable = null;
        }
        if (animatorSet != null && animatorSet.isStarted()) {
            // The cancel listener must not fire the callback just set for this new playback.
            VoidCallback pending = callback;
            callback = null;
            // Cancelling runs reset through the listener, which clears both lists and restores
            // scale and alpha before the new points are copied in.
            animatorSet.cancel();
            callback = pending;
        }
        this.coordinates.clear();
        this.drawnCoordinates.clear();
        this.coordinates.addAll(coordinates);
        tryPlay();
    }

    private void playEndAnimation() {
        // Cancelling a running set first triggers the listener, so reset and the callback run
        // before the new run starts.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // The set and its listener are built once and reused on later plays. After a 1000 ms
        // delay, alpha goes from 1 to 0 and scale from 1 to 1.1 together over 1000 ms, so the
        // finished doodle stays visible for a second before fading.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(1000);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 1.1f).setDuration(1000),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f, 1.1f).setDuration(1000)
            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.i(TAG, "onAnimationEnd");
                    // reset runs before the callback, so the callback sees a view that is already
                    // cleared.
                    reset();
                    invokeAndClearCallback();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Log.i(TAG, "onAnimationCancel");
                    reset();
                    invokeAndClearCallback();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        animatorSet.start();
    }

    /**
     * 停止绘制
     */
    public void stopPlay() {
        Log.i(TAG, "stopPlay isDisposed = " + (drawDisposable != null ? drawDisposable.isDisposed() : "null"));
        // Disposing stops further ticks. Because coordinates is kept and the drawn points are
        // cleared, a later tryPlay restarts from index 0 of the same points.
        if (drawDisposable != null && !drawDisposable.isDisposed()) {
            drawDisposable.dispose();
        }
        drawDisposable = null;
        drawnCoordinates.clear();
        drawnCoordinates.clear();
        // If the end animation is running, cancelling it resets the view and fires the callback
        // through the listener. Otherwise this branch redraws and fires the callback itself, so
        // only one of the two paths fires the callback.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        } else {
            invalidate();
            invokeAndClearCallback();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        // Attachment is one of tryPlay's preconditions, so data set while the view was detached
        // can start playing here.
        tryPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        // Detaching stops the replay and, when no end animation is running, fires the callback.
        stopPlay();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.i(TAG, "onDraw measuredWidth = " + measuredWidth + " measuredHeight = " + measuredHeight
                + " mDrawedCoordinates.size = " + (drawnCoordinates != null ? drawnCoordinates.size() : "null"));

        if (drawnCoordinates != null && drawnCoordinates.size() > 0) {
            for (DoodleCoordinate drawnCoordinate : drawnCoordinates) {
                // x is a fraction of the view width: 0.5 on a 600 px view gives 300. The bitmap's
                // left edge is then moved half of bitmapWidth to the left so the bitmap is centred
                // on that point.
                float x = (float) (drawnCoordinate.x * measuredWidth);
                float y = (float) (drawnCoordinate.y * measuredWidth);
                Log.i(TAG, "onDraw x = " + x + " y = " + y + " mBitmap.isRecycled() = " + (bitmap != null ? bitmap.isRecycled() : "null"));
                // Recycled bitmaps are skipped, because drawing one makes the canvas throw.
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, x - bitmapWidth / 2, y - bitmapHeight / 2, null);
                }
            }
        } else {
            canvas.drawColor(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are cached for onDraw and tryPlay; tryPlay will not start while either
        // size is 0.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "onMeasure measuredWidth = " + measuredWidth + " measuredHeight = " + measuredHeight);
    }

    private void tryPlay() {
        Log.i(TAG, "tryPlay   mDrawDisposable = " + drawDisposable + " mBitmap = " + bitmap + " mCoordinates = " + coordinates);
        if (drawDisposable != null || bitmap == null || !isAttachedToWindow() || measuredWidth == 0 || measuredHeight == 0) {
            return;
        }

        // Playback resumes after the points already drawn. With 10 points and 4 drawn,
        // intervalRange(4, 6, 0, 30 ms) emits 4 through 9, the first at once and the last 150 ms
        // later.
        final int startIndex = drawnCoordinates.size();
        final int count = coordinates.size() - drawnCoordinates.size();
        Log.i(TAG, "tryPlay startIndex = " + startIndex + " count = " + count);
        // When no points are left, neither the end animation nor the callback runs.
        if (count == 0) {
            return;
        }

        // Ticks are observed on the main thread, so onTick changes drawnCoordinates and calls
        // invalidate there.
        drawDisposable = Observable.intervalRange(startIndex, count, 0, 30, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(index -> onTick(index), throwable -> onTickError(throwable), () -> onTickComplete());
    }

    private void onTick(Long aLong) throws Exception {
        Log.i(TAG, "tryPlay onNext aLong = " + aLong);
        // The emitted value is the position in coordinates, so each tick appends the next point in
        // order.
        drawnCoordinates.add(coordinates.get(aLong.intValue()));
        invalidate();
    }

    private void onTickError(Throwable throwable) throws Exception {
        Log.i(TAG, "tryPlay onError throwable = " + throwable);
        // Clearing the reference lets a later tryPlay start again.
        drawDisposable = null;
        invokeAndClearCallback();
    }

    private void onTickComplete() throws Exception {
        Log.i(TAG, "tryPlay onComplete ");
        // Completion hands over to the end animation, whose listener then fires the callback.
        drawDisposable = null;
        playEndAnimation();
    }

}
