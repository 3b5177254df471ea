// Stand-in for the SenseTime STMobile SDK (native sticker engine) without a licence: every call answers ST_E_NO_LICENSE, needs
// no input and draws nothing.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

public class STMobileStickerNative {

    public int createInstance(Context context) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int changeSticker(String path) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int getNeededInputParams() {
        return 0;
    }

    public long getTriggerAction() {
        return 0L;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int frontRotate, int imageWidth,
                              int imageHeight, boolean needsMirror, STStickerInputParams inputParams, int textureOut) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public void destroyInstance() {
    }
}
