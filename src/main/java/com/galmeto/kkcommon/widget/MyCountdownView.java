/*
 * Ties the countdown's stop to the host activity's lifecycle. When it is built with an
 * AppCompatActivity as its context, the view registers itself as a lifecycle observer and ends the
 * countdown on ON_DESTROY instead of on detach. With any other context it keeps the superclass
 * detach behaviour.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.iwgang.countdownview.CountdownView;

public class MyCountdownView extends CountdownView implements LifecycleEventObserver {

    private boolean mLifecycleObserved;

    public MyCountdownView(Context context) {
        // The constructors all lead to the three-argument one, so registration happens once
        // whichever constructor inflation uses.
        this(context, null);
    }

    public MyCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A context that only wraps an activity is not an Activity instance, so it is not observed
        // and keeps the normal detach cleanup.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().addObserver(this);
                mLifecycleObserved = true;
            }
        }
    }


    /**
     * The superclass detach handling is skipped on purpose when the lifecycle is observed, so
     * ON_DESTROY is the cleanup path there; otherwise the superclass stops the countdown on detach.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onDetachedFromWindow() {
        //观察生命周期时有意不调用父类实现
        if (!mLifecycleObserved) {
            super.onDetachedFromWindow();
        }
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            // Only ON_DESTROY has an effect; every other lifecycle event is ignored.
            case ON_DESTROY:
                stop();
                break;
            default:
        }
    }
}
