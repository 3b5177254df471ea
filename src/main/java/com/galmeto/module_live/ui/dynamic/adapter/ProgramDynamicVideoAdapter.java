/*
 * Hands the base video adapter the public playerListener field as its player status listener; the
 * constructor passes null for all three base arguments.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;

public class ProgramDynamicVideoAdapter extends DynamicVideoRecyclerAdapter {

    public TextureVideoPlayer.PlayerStatusListener playerListener;

    protected ProgramDynamicVideoAdapter() {
        super(null,null,null);
    }

    @Override
    public TextureVideoPlayer.PlayerStatusListener getPlayerStatusListener() {
        return playerListener;
    }


}
