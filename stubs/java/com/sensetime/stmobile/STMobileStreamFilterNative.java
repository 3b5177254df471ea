// Stand-in for the SenseTime STMobile SDK (native colour filter): accepts every call (ST_OK = 0) and draws nothing.
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STBeautifyNative.ST_OK;
    }

    public int setStyle(String stylePath) {
        return STBeautifyNative.ST_OK;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_OK;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STBeautifyNative.ST_OK;
    }

    public void destroyInstance() {
    }
}
