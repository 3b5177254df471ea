// Stand-in for the SenseTime STMobile SDK (native face detection) without a licence: every call answers ST_E_NO_LICENSE and no
// face is found in any frame.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstance(String modelPath, int config) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int createInstanceFromAssetFile(String assetModelPath, int config, AssetManager assetManager) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public STHumanAction humanActionDetect(byte[] imageData, int imageFormat, long detectConfig, int rotate,
                                           int imageWidth, int imageHeight) {
        return new STHumanAction();
    }

    public void reset() {
    }

    public void destroyInstance() {
    }
}
