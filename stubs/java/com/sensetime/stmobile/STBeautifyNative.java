// Stand-in for the SenseTime STMobile SDK (native beauty engine): accepts every call (ST_OK = 0) and draws nothing; the output texture and buffer are left as they are.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    public static final int ST_OK = 0;

    public int createInstance() {
        return ST_OK;
    }

    public int setParam(int type, float value) {
        return ST_OK;
    }

    public int processTexture(int textureIn, int width, int height, int rotate, STHumanAction humanActionIn,
                              int textureOut, STHumanAction humanActionOut) {
        return ST_OK;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height, int rotate,
                                             STHumanAction humanActionIn, int textureOut, byte[] outputBuffer,
                                             int outputFormat, STHumanAction humanActionOut) {
        return ST_OK;
    }

    public void destroyBeautify() {
    }
}
