/*
 * Floats small images up across the layout, one per call. addHeart derives a start point near the
 * bottom right, an end point at the top and two control points from the measured size.
 * addAnimatedImage then adds a fresh image view and runs a fade-and-grow animation followed by a
 * path animation driven by BezierEvaluator. The view is removed when the set ends, and because
 * onMeasure supplies the sizes, calls before the first measure see 0.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galmeto.meshow.room.R;

import app.anim.BezierEvaluator;
import app.util3.Util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Layout that allows to easily add animated images like periscope has.
 *
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Listener that should be set when position of certain animated view should be updated.
     */
    public static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        /**
         * The evaluator yields a PointF, and setX and setY put the view's left and top edges at
         * that point.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
        }
    }

    /**
     * Animation listener that should be added to the animation of the certain view
     */
    public class RemoveViewListener extends AnimatorListenerAdapter {
        public View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        /**
         * The class is inner rather than static so that removeView acts on the enclosing layout;
         * this is what detaches each image once its whole set has finished.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
        }
    }

    /**
     * Special Listener for image like periscope heart.
     */
    public static class HeartUpdateListener extends PositionUpdateListener {

        public boolean reverseRotation;

        /**
         * All effects key off the animated fraction, the interpolated progress of the path
         * animation. Scale holds at 1 until 8%, falls linearly to 0.6 at 25%, then falls to 0.2 at
         * the end; at 50% it is 0.6 - 0.4 * 0.25 / 0.75 ≈ 0.467.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {

            super.onAnimationUpdate(valueAnimator);
            float fraction = valueAnimator.getAnimatedFraction();

            float scale = 1.f;
            if (fraction >= .08f && fraction < .25f) {
                scale = 1.f - (.4f * (fraction - .08f) / .17f);
            } else if (fraction >= .25f) {
                scale = .6f - (.4f * (fraction - .25f) / .75f);
            }

            view.setScaleX(scale);
            view.setScaleY(scale);

            if (fraction >= .08f && fraction < .58f || fraction > .58f) {
            }
            // Alpha falls linearly from 1 to 0 across the whole path.
            float alpha = 1.f - valueAnimator.getAnimatedFraction();

            view.setAlpha(alpha);

            // The tilt stays at 0 before 8%, grows with progress until 58%, then falls from 40
            // degrees back to 0 at the end.
            float angle = 0f;
            if (fraction >= .08f && fraction < .58f) {
                angle = 40f * (fraction - .08f) / .58f;
            } else if (fraction >= .58f) {
                angle = 40f - 40f * (fraction - .58f) / .42f;
            }
            view.setRotation(reverseRotation ? -angle : angle);
        }

        protected HeartUpdateListener() {
            super(null);
        }

        public HeartUpdateListener(View view) {
            super(view);
        }
    }

    public Interpolator linearInterpolator = new LinearInterpolator();
    public Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    public int width;
    public int height;

    /**
     * Stays null when the view is built without attributes; Android treats a null interpolator as
     * linear.
     */
    public Interpolator interpolator;
    /**
     * initAttributes fills this in the order linear, accelerate, decelerate,
     * accelerate-decelerate, and the interpolatorType attribute indexes into that order.
     */
    public Interpolator[] interpolators;
    /**
     * One LayoutParams object is shared by every spawned image; addAnimatedImage rewrites its
     * margins before each addView.
     */
    public RelativeLayout.LayoutParams imageParams;

    public List<Integer> drawableIds = new ArrayList<>();

    public Random random = new Random();

    public int imageHeight = Util.dpToPx(10.0F);
    public int imageWidth = Util.dpToPx(10.0F);
    public int duration = 3000;

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Plays default heart image.
     *
     * @param left
     */
    public void addHeart(boolean left) {
        // centerX is 74 dp left of the right edge; the start y is 25 dp plus half the image height
        // above the bottom.
        int centerX = width - Util.dpToPx(74.0F);
        int bottomY = height - Util.dpToPx(25.0F) - imageHeight / 2;
        PointF animationStart = new PointF(centerX, bottomY);

        int topOffset = Util.dpToPx(10.0F);
        // The end point lies 10 dp to the chosen side, at a y of half the image height.
        PointF endPoint = new PointF(left ? centerX - topOffset : centerX + topOffset, imageHeight / 2);

        int pointXOffset = Util.dpToPx(60.0F);
        // The control points sit one third and two thirds of the height up from the bottom, 60 dp
        // and 3 dp to the side. Example: height 900 gives pointYOffset 300 and a control y of 600,
        // then pointYOffset2 600 and a control y of 300.
        int pointYOffset = height * 1 / 3;
        PointF point1 = new PointF(left ? centerX - pointXOffset : centerX + pointXOffset, height - pointYOffset);

        int pointXOffset2 = Util.dpToPx(3.0F);
        int pointYOffset2 = height * 2 / 3;
        PointF point2 = new PointF(left ? centerX - pointXOffset2 : centerX + pointXOffset2, height - pointYOffset2);

        addAnimatedImage(animationStart, endPoint, point1, point2, HeartUpdateListener.class);
    }

    public <T extends PositionUpdateListener> void addAnimatedImage(PointF animationStart, PointF endPoint, @Nullable PointF point1, @Nullable PointF point2, Class<T> positionUpdateListenerClass) {

        // With no drawable ids, as when attributes exist but give no images array, no view is
        // added.
        if (drawableIds == null || drawableIds.size() == 0) {
            return;
        }

        if (animationStart == null || endPoint == null) {
            return;
        }

        final ImageView view = new PeriscopeImageView(getContext());

        view.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
        // The margins turn the start point into the top-left corner; for example, start x 500 with
        // imageWidth 30 gives leftMargin 485.
        imageParams.leftMargin = (int) animationStart.x - imageWidth / 2;
        imageParams.topMargin = (int) animationStart.y - imageHeight / 2;
        view.setLayoutParams(imageParams);
        addView(view);

        T positionUpdateListener = null;
        if (positionUpdateListenerClass != null) {
            try {
                // This needs a public constructor taking a View. If lookup or creation fails, the
                // trace is printed and the listener stays null, so createPathAnimator falls back
                // to a plain PositionUpdateListener.
                Constructor<T> constructor = positionUpdateListenerClass.getConstructor(View.class);
                constructor.setAccessible(true);
                positionUpdateListener = constructor.newInstance(view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Animator set = createAnimatorSet(view, animationStart, endPoint, point1, point2, positionUpdateListener);
        set.addListener(new RemoveViewListener(view));
        set.start();
    }

    public final <T extends PositionUpdateListener> Animator createAnimatorSet(View view, PointF animationStart, PointF endPoint, @Nullable PointF point1, @Nullable PointF point2, @Nullable T positionUpdateListener) {

        Animator fadeInAnimator = createAppearAnimator(view);
        Animator pathAnimator = createPathAnimator(view, animationStart, endPoint, point1, point2, positionUpdateListener);

        AnimatorSet set = new AnimatorSet();
        // After both playSequentially calls, the set runs the appear animation and then the path
        // animation.
        set.playSequentially(fadeInAnimator);
        set.playSequentially(fadeInAnimator, pathAnimator);
        // Setting the set's interpolator also sets it on each child, replacing the linear
        // interpolator chosen in createAppearAnimator.
        set.setInterpolator(interpolator);
        set.setTarget(view);

        return set;
    }

    public final <T extends PositionUpdateListener> ValueAnimator createPathAnimator(View view, PointF animationStart, PointF endPoint, @Nullable PointF point1, @Nullable PointF point2, @Nullable T positionUpdateListener) {

        // Missing control points are chosen at random: point1 lies in the upper part of the layout
        // and point2 anywhere vertically.
        if (point1 == null) {
            point1 = randomPoint(2);
        }
        if (point2 == null) {
            point2 = randomPoint(1);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(point1, point2), animationStart, endPoint);
        valueAnimator.addUpdateListener(positionUpdateListener != null ? positionUpdateListener : new PositionUpdateListener(view));
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(duration);

        return valueAnimator;
    }

    public final AnimatorSet createAppearAnimator(View target) {

        // Over 500 ms, the view goes from 20% to full alpha and scale together.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{0.2F, 1.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, new float[]{0.2F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, new float[]{0.2F, 1.0F});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500).setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);

        return set;
    }

    public final PointF randomPoint(int bottomOffsetPart) {
        PointF point = new PointF();
        // nextInt needs a positive bound, so width and height must exceed 100 px or an
        // IllegalArgumentException is thrown. The y value is divided as an int: bottomOffsetPart 2
        // with height 900 gives nextInt(800), which is 0 to 799, halved to 0 to 399.
        point.x = random.nextInt(width - 100);
        point.y = random.nextInt(this.height - 100) / bottomOffsetPart;
        return point;
    }

    /**
     * Appends to the existing list rather than replacing it; null or empty input leaves the list
     * unchanged.
     */
    private void setDrawableIds(List<Integer> drawableIds) {
        if (drawableIds != null && drawableIds.size() != 0) {
            this.drawableIds.addAll(drawableIds);
        }
    }

    private List<Integer> getDefaultDrawableIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.kk_hert_icon_1);
        ids.add(R.drawable.kk_hert_icon_2);
        ids.add(R.drawable.kk_hert_icon_3);
        ids.add(R.drawable.kk_hert_icon_4);
        ids.add(R.drawable.kk_hert_icon_5);
        ids.add(R.drawable.kk_hert_icon_6);
        return ids;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {

        this.interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PeriscopeLayout);
            imageWidth = a.getDimensionPixelSize(R.styleable.PeriscopeLayout_imageWidth, imageWidth);
            imageHeight = a.getDimensionPixelSize(R.styleable.PeriscopeLayout_imageHeight, imageHeight);
            duration = a.getInt(R.styleable.PeriscopeLayout_duration, duration);

            // The images attribute names an array resource; each entry with a positive resource id
            // is appended, and the others are skipped.
            int resourceId = a.getResourceId(R.styleable.PeriscopeLayout_images, -1);
            if (resourceId > 0) {
                TypedArray appearDrawables = getResources().obtainTypedArray(resourceId);
                if (appearDrawables != null) {
                    for (int i = 0; i < appearDrawables.length(); i++) {
                        int imageResourceId = appearDrawables.getResourceId(i, -1);
                        if (imageResourceId > 0) {
                            drawableIds.add(imageResourceId);
                        }
                    }
                    appearDrawables.recycle();
                }
            }

            int index = a.getInt(R.styleable.PeriscopeLayout_interpolatorType, 0);
            // Values of 4 or more fall back to the linear interpolator at index 0.
            interpolator = interpolators[index < interpolators.length ? index : 0];
            a.recycle();
        } else {
            setDrawableIds(getDefaultDrawableIds());
        }

        imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }
}
