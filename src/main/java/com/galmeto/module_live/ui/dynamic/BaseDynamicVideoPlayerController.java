/*
 * A FrameLayout base for video controller overlays that holds a TextureVideoPlayer; release and
 * onVideoSizeChanged are empty hooks here for subclasses.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.widget.FrameLayout;


/**
 * 动态播放视频的控制层基类
 * Base video controller for dynamic.
 */
public class BaseDynamicVideoPlayerController extends FrameLayout {

    public TextureVideoPlayer dynamicVideoPlayer;
    public Context context;

    public BaseDynamicVideoPlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public void setDynamicVideoPlayer(TextureVideoPlayer dynamicVideoPlayer) {
        this.dynamicVideoPlayer = dynamicVideoPlayer;
    }

    public void release(){

    }

    public void onVideoSizeChanged(int width,int height){

    }
}
