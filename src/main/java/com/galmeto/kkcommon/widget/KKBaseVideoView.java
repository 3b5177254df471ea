/*
 * Configures a BaseVideoView to loop, fill its parent and report through a PlayerEventHandler, and
 * ties it to the activity lifecycle when it can.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import app.player.PlayerEventHandler;

/**
 * Observes the hosting activity's lifecycle so that ON_DESTROY stops and releases playback.
 */
public class KKBaseVideoView extends BaseVideoView implements LifecycleEventObserver {
    public KKBaseVideoView(Context context) {
        this(context, null);
    }

    public KKBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The observer is registered only when the context is itself an AppCompatActivity; a
        // wrapped context or a plain Activity gets no lifecycle hook, and the owner must then stop
        // playback itself.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().addObserver(this);
            }
        }
        setLooping(true);
        setEventHandler(new PlayerEventHandler());
        setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Every event other than ON_DESTROY is ignored here, so pausing or stopping the activity
        // does not stop playback from this view.
        switch (event) {
            case ON_DESTROY:
                stopPlayback();
                break;
        }
    }
}
