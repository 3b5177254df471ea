// Stand-in for SVGAPlayer (com.opensource.svgaplayer): told as an SVGA animation plays.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
