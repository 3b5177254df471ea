// Stand-in for the WebRTC fork (org.webrtc): converts texture frames to YUV; no frame is converted here.
package org.webrtc;

public class YuvConverter {

    /** Frees the converter's GL resources; this stand-in holds none. */
    public void release() {
    }
}
