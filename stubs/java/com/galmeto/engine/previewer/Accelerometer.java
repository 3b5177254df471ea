// Stand-in for the engine's accelerometer helper: reports the upright direction (0).
package com.galmeto.engine.previewer;

import android.content.Context;

public class Accelerometer {
    private static int direction;

    public Accelerometer(Context context) {
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
    }

    public void stop() {
    }
}
