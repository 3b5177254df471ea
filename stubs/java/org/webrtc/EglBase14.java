// Stand-in for the WebRTC fork (org.webrtc): the EGL 1.4 flavour, whose context wraps an android.opengl.EGLContext.
package org.webrtc;

import android.opengl.EGLContext;

public interface EglBase14 extends EglBase {

    interface Context extends EglBase.Context {
        EGLContext getRawContext();
    }

    @Override
    Context getEglBaseContext();
}
