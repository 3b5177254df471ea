// Stand-in for the APNG library (com.galmeto.apng): the load and playback callbacks of ApngImageLoader.load.
package com.galmeto.apng.listener;

import android.widget.ImageView;

import com.galmeto.apng.drawable.FrameAnimationDrawable;

import java.lang.ref.WeakReference;

public abstract class AnimLoadListener {

    private WeakReference<ImageView> target;
    private boolean autoPlay;

    /** Set by the loader before onLoaded: the view to show the drawable in. */
    public void attach(ImageView view, boolean autoPlay) {
        this.target = new WeakReference<>(view);
        this.autoPlay = autoPlay;
    }

    /** The drawable is ready: shown in the load's view, and started when the options say autoPlay. */
    public void onLoaded(FrameAnimationDrawable drawable) {
        ImageView view = target != null ? target.get() : null;
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        if (autoPlay) {
            drawable.start();
        }
    }

    public void onAnimStart(FrameAnimationDrawable drawable) {
    }

    public void onAnimEnd(FrameAnimationDrawable drawable) {
    }

    /** The source could not be read; nothing is shown. */
    public void onFailed(String uri) {
    }
}
