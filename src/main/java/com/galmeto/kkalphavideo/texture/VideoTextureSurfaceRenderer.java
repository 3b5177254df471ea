package com.galmeto.kkalphavideo.texture;

/**
 * The renderer side of AlphaVideoPlayer: how a video is fitted into the view.
 */
public final class VideoTextureSurfaceRenderer {

    private VideoTextureSurfaceRenderer() {
    }

    public enum FitType {
        /** Fills the whole view, cropping what is outside it. */
        FIT_OUT
    }
}
