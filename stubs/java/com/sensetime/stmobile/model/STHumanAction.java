// Stand-in for the SenseTime STMobile SDK: the faces and actions found in a frame; the stand-in never finds any.
package com.sensetime.stmobile.model;

public class STHumanAction {

    /** Rotating and mirroring a result with no faces leaves it as it is. */
    public static STHumanAction humanActionRotateAndMirror(STHumanAction action, int width, int height,
                                                           int cameraId, int cameraOrientation, int direction) {
        return action;
    }
}
