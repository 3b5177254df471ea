// Stand-in for the SenseTime STMobile SDK (native beauty engine) without a licence (the licence check never grants one here):
// every call answers ST_E_NO_LICENSE, as the SDK does unlicensed, and draws nothing.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    /** The answer of every call of these stand-ins: no licence was granted. */
    public static final int ST_E_NO_LICENSE = -1;

    public int createInstance() {
        return ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return ST_E_NO_LICENSE;
    }

    public int processTexture(int textureIn, int width, int height, int rotate, STHumanAction humanActionIn,
                              int textureOut, STHumanAction humanActionOut) {
        return ST_E_NO_LICENSE;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height, int rotate,
                                             STHumanAction humanActionIn, int textureOut, byte[] outputBuffer,
                                             int outputFormat, STHumanAction humanActionOut) {
        return ST_E_NO_LICENSE;
    }

    public void destroyBeautify() {
    }
}
