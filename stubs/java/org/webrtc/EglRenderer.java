// Stand-in for the WebRTC fork (org.webrtc): the renderer behind SurfaceViewRenderer; only its frame listener is used.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
