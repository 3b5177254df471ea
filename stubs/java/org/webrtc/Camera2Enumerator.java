// Stand-in for the WebRTC fork (org.webrtc): the Camera2 enumerator; the engine here always uses the Camera1 one, so Camera2 is reported unsupported.
package org.webrtc;

import android.content.Context;

public final class Camera2Enumerator {

    private Camera2Enumerator() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
