// Stand-in for the URTC SDK: the view a local or remote stream is drawn into.
package com.galmeto.urtcsdkapi;

import android.content.Context;

import org.webrtc.SurfaceViewRenderer;

public class URTCViewRenderer extends SurfaceViewRenderer {
    public URTCViewRenderer(Context context) {
        super(context);
    }
}
