/*
 * Builds a NinePatchDrawable from a plain bitmap by writing an 84-byte nine-patch chunk by hand
 * and passing it, with the app's Resources and the padding rect, to the drawable constructor.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.galmeto.commonbase.base.LibApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtils {
    /**
     * ps[0] and ps[1] become the y division coordinates and ps[2] and ps[3] the x ones; with
     * exactly 8 values ps[4..7] set content padding, and fewer than 4 values throws
     * ArrayIndexOutOfBoundsException.
     */
    public static NinePatchDrawable createNinePatchDrawable(Bitmap bitmp, int... ps) {
        int width = ps[0];
        int height = ps[1];

        int[] padding = new int[]{ps[2], ps[3]};
        int[] patches = new int[]{width, height};

        // The 84 bytes are 4 header bytes, two offset ints, four padding ints, one more int, four
        // division ints and nine color ints: 4 + 8 + 16 + 4 + 16 + 36.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(
                ByteOrder.nativeOrder());
        buffer.put((byte) 0x01);

        // number of divs in x & y
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        // Two divisions on each axis split the image into 3 by 3 regions, hence 9 colors.
        buffer.put((byte) 9);

        buffer.putInt(0);
        buffer.putInt(0);

        //content padding
        Rect mContentRect = new Rect();
        if (ps.length == 8) {
            // Padding ints are written left, right, top, bottom, so ps[6] and ps[7] come before
            // ps[4] and ps[5].
            buffer.putInt(ps[6]);
            buffer.putInt(ps[7]);
            buffer.putInt(ps[4]);
            buffer.putInt(ps[5]);
            mContentRect.top = ps[4];
            mContentRect.bottom = ps[5];
            mContentRect.left = ps[6];
            mContentRect.right = ps[7];
        } else {
            for (int i = 0; i < 4; i++) {
                buffer.putInt(0);
            }
        }

        buffer.putInt(0);

        // output x coords
        for (int c : padding) {
            buffer.putInt(c);
        }
        // output y coords
        for (int c : patches) {
            buffer.putInt(c);
        }

        for (int color = 0x1; color <= 0x9; color++) {
            buffer.putInt(1);
        }

        return new NinePatchDrawable(LibApplication.getSyncInstance().getResources(), bitmp,
                buffer.array(), mContentRect, null);
    }
}
