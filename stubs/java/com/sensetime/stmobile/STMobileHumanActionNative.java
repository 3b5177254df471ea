// Stand-in for the SenseTime STMobile SDK (native face detection): accepts every call (ST_OK = 0) and finds no face in any frame.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstance(String modelPath, int config) {
        return STBeautifyNative.ST_OK;
    }

    public int createInstanceFromAssetFile(String assetModelPath, int config, AssetManager assetManager) {
        return STBeautifyNative.ST_OK;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_OK;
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
