// Stand-in for the WebRTC fork (org.webrtc): the rectangle drawer; it draws nothing, as GlGenericDrawer.
package org.webrtc;

public class GlRectDrawer extends GlGenericDrawer {

    public GlRectDrawer() {
    }
}
