package app.lottery.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Measures how much of a scratch mask has been cleared. */
public final class RevealProgressCalculator {

    private RevealProgressCalculator() {
    }

    /** Share of fully transparent pixels in the mask, 0 to 1; 1 once every pixel is cleared. */
    public static float calculate(Bitmap mask) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        int cleared = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                cleared++;
            }
        }
        return pixels.length == 0 ? 0f : (float) cleared / pixels.length;
    }
}
