// Stand-in for the WebRTC fork (org.webrtc): the shared EGL environment; no EGL display, surface or context is made (the raw context is null), so nothing is drawn.
package org.webrtc;

public interface EglBase {

    int[] CONFIG_PLAIN = new int[0];

    interface Context {
    }

    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase14() {
            private final EglBase14.Context context = () -> null;

            @Override
            public EglBase14.Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
