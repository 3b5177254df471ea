// Stand-in for the APNG library (com.galmeto.apng): shows the still image of an animated PNG; start/stop only mark the state.
package com.galmeto.apng.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class FrameAnimationDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public FrameAnimationDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
