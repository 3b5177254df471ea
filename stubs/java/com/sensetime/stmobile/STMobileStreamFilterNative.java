// Stand-in for the SenseTime STMobile SDK (native colour filter) without a licence: every call answers ST_E_NO_LICENSE and draws
// nothing.
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int setStyle(String stylePath) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STBeautifyNative.ST_E_NO_LICENSE;
    }

    public void destroyInstance() {
    }
}
