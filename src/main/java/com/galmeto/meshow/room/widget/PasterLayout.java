/*
 * Stores the id, type and path that identify a sticker on a plain RelativeLayout, fixed at
 * construction; PasterDragLayout builds on it and passes these values to its listener.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 贴纸
 */
public class PasterLayout extends RelativeLayout {

    public int pasterId;

    public String pasterPath;

    /**
     * 贴纸类型，0 为可以点击的贴纸
     */
    public int pasterType;

    public PasterLayout(Context context, int pasterId, int pasterType, String pasterPath) {
        super(context);
        this.pasterId = pasterId;
        this.pasterType = pasterType;
        this.pasterPath = pasterPath;
    }

    public int getPasterId() {
        return pasterId;
    }

    public int getPasterType() {
        return pasterType;
    }
}
