/*
 * Builds the pixels of a mirrored screen frame on demand: each getPlanes call renders the first
 * resumed activity's decor view into a bitmap of the image's size and returns its bytes as one
 * plane. It reads no real surface data, so a frame shows whatever that window draws at the moment
 * of the call.
 */
package app.screen.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.Image;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;
import java.util.Collection;

/**
 * Device stand-in for a mirrored screen frame read from an ImageReader: one RGBA plane holding the
 * resumed activity's window, drawn at the frame's size. Registered for every run in
 * robolectric.properties.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowMirrorImage extends ShadowImageReader.ShadowSurfaceImage {

    @RealObject
    private Image realImage;

    @Implementation
    protected Image.Plane[] getPlanes() {
        int width = realImage.getWidth();
        int height = realImage.getHeight();
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With no resumed activity nothing is drawn, and the plane holds the new bitmap's pixels
        // as they are.
        Collection<Activity> resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        if (!resumed.isEmpty()) {
            android.view.View window = resumed.iterator().next().getWindow().getDecorView();
            Canvas canvas = new Canvas(screen);
            // A window not yet laid out has zero size, so the scale is skipped to avoid dividing
            // by zero; it is then drawn unscaled.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                canvas.scale(width / (float) window.getWidth(), height / (float) window.getHeight());
            }
            window.draw(canvas);
        }
        // Four bytes per ARGB_8888 pixel, so a 360×640 frame takes 921,600 bytes.
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        screen.copyPixelsToBuffer(pixels);
        // The copy advances the buffer's position to its end; rewinding lets readers start at the
        // first pixel.
        pixels.rewind();
        return new Image.Plane[]{new Image.Plane() {
            @Override
            public int getRowStride() {
                // Rows are packed with no padding, so the stride is exactly the width in bytes.
                return width * 4;
            }

            @Override
            public int getPixelStride() {
                return 4;
            }

            @Override
            public ByteBuffer getBuffer() {
                return pixels;
            }
        }};
    }
}
