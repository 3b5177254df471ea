package com.galmeto.module_product.ui.main.widget.recyclerview;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the shop home's nested lists: it keeps track of the speed left in its current fling, so
 * that one list can hand the rest of a fling on to the other when it reaches its end.
 */
public class BaseRecyclerView extends RecyclerView {

    static final float INFLEXION = 0.35f;
    static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final double physicalCoeff;
    private int flingVelocityY;
    private int flingConsumedY;
    private boolean flinging;
    private int parentScrollState = SCROLL_STATE_IDLE;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float ppi = context.getResources().getDisplayMetrics().density * 160f;
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37 * ppi * 0.84;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean started = super.fling(velocityX, velocityY);
        flinging = started && velocityY != 0;
        flingVelocityY = flinging ? velocityY : 0;
        flingConsumedY = 0;
        return started;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (flinging) {
            flingConsumedY += dy;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            flinging = false;
        }
    }

    /** The speed the current fling still has (signed like the fling), 0 when none is running. */
    public int getVelocityY() {
        if (!flinging || flingVelocityY == 0) {
            return 0;
        }
        double remaining = splineDistance(Math.abs(flingVelocityY)) - Math.abs(flingConsumedY);
        if (remaining <= 0) {
            return 0;
        }
        int speed = velocityForDistance(remaining);
        return flingVelocityY > 0 ? speed : -speed;
    }

    public void stopFling() {
        stopScroll();
        flinging = false;
        flingVelocityY = 0;
    }

    /** A new touch ends the fling being tracked. */
    public void handleActionDown() {
        flinging = false;
        flingVelocityY = 0;
        flingConsumedY = 0;
    }

    /** The outer list tells its inner list how it is scrolling. */
    public void syncParentScrollState(int state) {
        parentScrollState = state;
    }

    public int getParentScrollState() {
        return parentScrollState;
    }

    double splineDistance(int velocity) {
        double l = Math.log(INFLEXION * velocity / (ViewConfiguration.getScrollFriction() * physicalCoeff));
        return ViewConfiguration.getScrollFriction() * physicalCoeff
                * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
    }

    int velocityForDistance(double distance) {
        double l = (DECELERATION_RATE - 1.0) * Math.log(distance / (ViewConfiguration.getScrollFriction() * physicalCoeff))
                / DECELERATION_RATE;
        return Math.abs((int) (Math.exp(l) * ViewConfiguration.getScrollFriction() * physicalCoeff / INFLEXION));
    }
}
