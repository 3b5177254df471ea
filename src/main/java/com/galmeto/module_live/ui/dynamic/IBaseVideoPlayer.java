package com.galmeto.module_live.ui.dynamic;

/**
 * The feed video players' common vocabulary: the states VideoSurfacePlayer moves through.
 */
public interface IBaseVideoPlayer {

    enum State {
        Idle, Preparing, Prepared, Playing, Paused, Completed, Stop, Error, End
    }
}
