/*
 * Pairs a bitmap with an integer sample size; toString needs the bitmap to be non-null.
 */
package app.room.bitmap;

import android.graphics.Bitmap;

public class BitmapSnapshot {
    public Bitmap bitmap;
    public int sampleSize;

    @Override
    public String toString() {
        return "[" + bitmap.toString() + "," + sampleSize + "]";
    }
}
