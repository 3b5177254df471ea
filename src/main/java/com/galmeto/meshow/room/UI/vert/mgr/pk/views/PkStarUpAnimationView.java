/*
 * Shows floating PK score numbers: showScoreText adds a colored TextView near the left or right
 * edge and animates it along two chained cubic Bézier segments, then removes it. Each frame moves
 * the view by rewriting its RelativeLayout margins, while scale and alpha shrink and fade per
 * segment. The end point of segment one matches the base margins of segment two, so the number
 * moves on without a jump. activeCount counts views added but not yet removed.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.room.R;

import app.util3.Util;

/**
 * <pre>
 *     desc   : PK 分数飘字动画View
 *
 * </pre>
 */
public class PkStarUpAnimationView extends RelativeLayout {

    public Context context;
    /**
     * Incremented in showScoreText and decremented in removeAnimView.
     */
    public int activeCount; // 正在执行的动画数量

    /**
     * Margins in dp, converted on each use; the Big values with topBaseMargin anchor segment one,
     * the Small values with topSmallMargin or topRightMargin anchor segment two.
     */
    public final int leftBigMargin = 5;
    public final int leftSmallMargin = 6;
    public final int topBaseMargin = 208;
    public final int topSmallMargin = 125;

    public final int rightBigMargin = 5;
    public final int rightSmallMargin = 4;
    public final int topRightMargin = 121;

    public PkStarUpAnimationView(Context context) {
        this(context, null);

    }

    public PkStarUpAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The sign is always shown: 12 gives +12, -7 gives -7, 0 gives +0. The right-side view aligns
     * to the parent's right edge, so its margin counts inward from there.
     */
    public void showScoreText(long score, boolean isLeft) {
        if (context == null) return;
        TextView textView = new TextView(context);
        String text = score < 0 ? "-" + Math.abs(score) : "+" + score;
        textView.setText(text);
        int color = isLeft ? R.color.kk_FF37FF : R.color.kk_0089FF;
        textView.setTextColor(context.getResources().getColor(color));
        textView.setTextSize(21);
        textView.setMaxLines(1);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            params.leftMargin = Util.dpToPx(context, leftBigMargin);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = Util.dpToPx(context, rightBigMargin);
        }
        params.topMargin = Util.dpToPx(context, topBaseMargin);

        addView(textView, params);
        textView.invalidate();
        activeCount++;

        Animator animator = createAnimator(textView, isLeft);
        animator.addListener(new RemoveViewListener(textView));
        animator.start();

    }

    /**
     * Segment two starts when segment one ends, and each lasts 1500 ms, so a number lives about 3
     * s; the linear interpolator makes the animated fraction track elapsed time in both.
     */
    public final Animator createAnimator(View view, boolean isLeft) {
        Animator mainPathAnimator = isLeft ? createMainPathAnimator(view) : createMainPathAnimatorReversed(view);
        Animator secondaryPathAnimator = isLeft ?  createSecondaryPathAnimator(view) : createSecondaryPathAnimatorReversed(view);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mainPathAnimator);
        animatorSet.play(secondaryPathAnimator).after(mainPathAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setTarget(view);
        return animatorSet;
    }

    // 左侧第一段贝塞尔路径
    public final ValueAnimator createMainPathAnimator(View target) {
        // Each segment runs from (0,0) to its end point in pixels; x is added to leftMargin and y
        // subtracted from topMargin, so positive y moves up. In dp, the end (1, 83) gives
        // leftMargin 5 + 1 = 6 and topMargin 208 - 83 = 125, the bases of segment two.
        PointF controlPoint1 = new PointF(Util.dpToPx(context, 12), Util.dpToPx(context, 24));
        PointF controlPoint2 = new PointF(Util.dpToPx(context, 7), Util.dpToPx(context, 48));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2),
                new PointF(0, 0), new PointF(Util.dpToPx(context, 1), Util.dpToPx(context, 83)));

        animator.addUpdateListener(new PositionUpdateListener(target, 1, true));
        animator.setTarget(target);
        animator.setDuration(1500);

        return animator;
    }

    // 左侧第二段贝塞尔路径
    public final ValueAnimator createSecondaryPathAnimator(View target) {
        // Negative control x bows the path left before it ends 6dp right of and 98dp above segment
        // two's base.
        PointF controlPoint1 = new PointF(-Util.dpToPx(context, 12), Util.dpToPx(context, 27));
        PointF controlPoint2 = new PointF(-Util.dpToPx(context, 8), Util.dpToPx(context, 56));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1,controlPoint2),
                new PointF(0, 0), new PointF(Util.dpToPx(context, 6), Util.dpToPx(context, 98)));

        animator.addUpdateListener(new PositionUpdateListener(target, 2, true));

        animator.setTarget(target);
        animator.setDuration(1500);

        return animator;
    }

    // 右侧第一段贝塞尔路径
    public final ValueAnimator createMainPathAnimatorReversed(View target) {
        // On the right, x is subtracted from rightMargin: in dp, the end (1, 87) gives rightMargin
        // 5 - 1 = 4 and topMargin 208 - 87 = 121, matching rightSmallMargin and topRightMargin.
        PointF controlPoint1 = new PointF(-Util.dpToPx(context, 10), Util.dpToPx(context, 29));
        PointF controlPoint2 = new PointF(-Util.dpToPx(context, 14), Util.dpToPx(context, 58));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2),
                new PointF(0, 0), new PointF(Util.dpToPx(context, 1), Util.dpToPx(context, 87)));

        animator.addUpdateListener(new PositionUpdateListener(target,1, false));
        animator.setTarget(target);
        animator.setDuration(1500);

        return animator;
    }

    // 右侧第二段贝塞尔路径
    public final ValueAnimator createSecondaryPathAnimatorReversed(View target) {
        // Because x is subtracted from rightMargin, the end x of -12dp moves the view 12dp left
        // while it rises 98dp.
        PointF controlPoint1 = new PointF(Util.dpToPx(context, 14), Util.dpToPx(context, 27));
        PointF controlPoint2 = new PointF(Util.dpToPx(context, 1), Util.dpToPx(context, 56));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1,controlPoint2),
                new PointF(0, 0), new PointF(-Util.dpToPx(context, 12), Util.dpToPx(context, 98)));

        animator.addUpdateListener(new PositionUpdateListener(target,2, false));
        animator.setTarget(target);
        animator.setDuration(1500);

        return animator;
    }

    /**
     * animator过程中属性改变监听
     */
    public class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public View view;
        public int pathType;
        public boolean isLeft;
        public PositionUpdateListener(View _view, int type, boolean isLeft) {
            view = _view;
            pathType = type;
            this.isLeft = isLeft;
        }

        /**
         * pathType 1 uses segment-one bases, scale 1 to 0.8 and alpha 1 to 0.55; any other value
         * uses segment-two bases and continues 0.8 to 0.6 and 0.55 to 0.1. At progress 0.5 in
         * segment one, scale is 0.9 and alpha 0.775. The cast needs the view to be a child of this
         * layout.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (context == null) return;
            PointF pointF = (PointF) animation.getAnimatedValue();
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (isLeft) {
                params.leftMargin = Util.dpToPx(context, pathType == 1 ? leftBigMargin : leftSmallMargin) + (int) pointF.x;
            } else {
                params.rightMargin = Util.dpToPx(context, pathType == 1 ? rightBigMargin : rightSmallMargin) - (int) pointF.x;
            }
            params.topMargin = isLeft ? Util.dpToPx(context, pathType == 1 ? topBaseMargin : topSmallMargin) - (int) pointF.y
                    : Util.dpToPx(context, pathType == 1 ? topBaseMargin : topRightMargin) - (int) pointF.y;
            view.setLayoutParams(params);

            float startScale = 1f;
            float endScale = 1f;

            float startAlpha = 1f;
            float endAlpha = 1f;
            switch (pathType) {
                case 1:
                    startScale = 1f;
                    endScale = 0.8f;
                    startAlpha = 1f;
                    endAlpha = 0.55f;

                    break;
                default:
                    startScale = 0.8f;
                    endScale = 0.6f;
                    startAlpha = 0.55f;
                    endAlpha = 0.1f;
                    break;
            }
            float progress = animation.getAnimatedFraction();
            float scale = startScale + (endScale - startScale) * progress;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(startAlpha + (endAlpha - startAlpha) * progress);

        }
    }

    public class BezierEvaluator implements TypeEvaluator<PointF> {

        public PointF control1, control2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            control1 = pointF1;
            control2 = pointF2;
        }

        /**
         * Cubic Bézier with weights (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2 and t^3 on start, control1,
         * control2 and end; t 0 gives start, t 1 gives end, and t 0.5 weights them 0.125, 0.375,
         * 0.375, 0.125.
         */
        @Override
        public PointF evaluate(float t, PointF startValue,
                               PointF endValue) {
            float timeLeft = 1.0f - t;
            PointF point = new PointF();

            point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                    + 3 * timeLeft * timeLeft * t * (control1.x)
                    + 3 * timeLeft * t * t * (control2.x)
                    + t * t * t * (endValue.x);

            point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                    + 3 * timeLeft * timeLeft * t * (control1.y)
                    + 3 * timeLeft * t * t * (control2.y)
                    + t * t * t * (endValue.y);

            return point;
        }

    }

    // 只有交替动画执行完才移除视图
    public class RemoveViewListener extends AnimatorListenerAdapter {
        public View view;

        public RemoveViewListener(View _view) {
            view = _view;
        }

        /**
         * Also runs when the set is cancelled, since cancelling an animator ends it too.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeAnimView(view);
        }
    }

    /**
     * Undoes showScoreText's addView and activeCount increment for one view.
     */
    public final void removeAnimView(View view){
        view.clearAnimation();
        removeView(view);
        activeCount--;
    }

}
