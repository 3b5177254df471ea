/*
 * A video view that starts muted and stops playback when its hosting activity is destroyed. The
 * lifecycle hook is registered only when the view is built with an AppCompatActivity as its
 * context. Under any other context, such as the application or a context wrapper, nothing stops
 * the view automatically, and its owner must call stopPlayback.
 */
package com.galmeto.lib_media;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kk.taurus.playerbase.widget.BaseVideoView;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

public class MediaVideoView extends BaseVideoView implements LifecycleEventObserver {


    public MediaVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MediaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    public final void initPlayer(Context context) {
        // A plain Activity that is not an AppCompatActivity is skipped as well, so no observer is
        // added.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                appCompatActivity.getLifecycle().addObserver(this);
            }
        }
        // Both channels are set to 0, so every instance starts silent until its volume is changed.
        setVolume(0, 0);
        setEventHandler(new OnVideoViewEventHandler());

    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY does anything, calling stopPlayback() on this view; other events are no-ops.
        switch (event) {
            case ON_CREATE:
                break;
            case ON_START:
                break;
            case ON_RESUME:
                break;
            case ON_PAUSE:
                break;
            case ON_STOP:
                break;
            case ON_DESTROY:
                stopPlayback();
                break;
            case ON_ANY:
                break;
        }
    }

}
