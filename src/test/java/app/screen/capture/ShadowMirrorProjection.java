package app.screen.capture;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Device stand-in for the screen mirroring of a MediaProjection: the virtual display it makes is
 * Robolectric's, and the display posts a frame to its surface at once (an ImageReader's surface; the
 * frame's pixels are the screen, see {@link ShadowMirrorImage}). Registered for every run in
 * robolectric.properties.
 */
@Implements(MediaProjection.class)
public class ShadowMirrorProjection {

    @RealObject
    private MediaProjection realProjection;

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = reflector(ProjectionReflector.class, realProjection)
                .createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        try {
            Canvas frame = surface.lockCanvas(null);
            surface.unlockCanvasAndPost(frame);
        } catch (RuntimeException notAnImageReader) {
            // a recorder's surface takes the frames itself
        }
        return display;
    }

    @ForType(MediaProjection.class)
    interface ProjectionReflector {
        @Direct
        VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                            Surface surface, VirtualDisplay.Callback callback, Handler handler);
    }
}
