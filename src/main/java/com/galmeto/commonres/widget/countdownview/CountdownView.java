package com.galmeto.commonres.widget.countdownview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.iwgang.countdownview.DynamicConfig;

/**
 * The app's countdown: iwgang's CountdownView that takes a Countdown config and stops itself when
 * the screen it is bound to is destroyed.
 */
public class CountdownView extends cn.iwgang.countdownview.CountdownView implements LifecycleEventObserver {

    private LifecycleOwner owner;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyConfig(DynamicConfig config) {
        dynamicShow(config);
    }

    /** Stops the countdown when the owner is destroyed; a new owner replaces the old one. */
    public void bindLifecycle(LifecycleOwner owner) {
        if (owner == this.owner) {
            return;
        }
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
        }
        this.owner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public void attachActivity(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            bindLifecycle((LifecycleOwner) activity);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            stop();
            source.getLifecycle().removeObserver(this);
            owner = null;
        }
    }
}
