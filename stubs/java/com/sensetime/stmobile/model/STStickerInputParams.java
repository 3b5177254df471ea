// Stand-in for the SenseTime STMobile SDK: the camera attitude and facing handed to the sticker engine.
package com.sensetime.stmobile.model;

public class STStickerInputParams {

    public final float[] cameraQuaternion;
    public final boolean isFrontCamera;
    public final int customEvent;

    public STStickerInputParams(float[] cameraQuaternion, boolean isFrontCamera, int customEvent) {
        this.cameraQuaternion = cameraQuaternion;
        this.isFrontCamera = isFrontCamera;
        this.customEvent = customEvent;
    }
}
