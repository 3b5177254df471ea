// Stand-in for the engine's bitmap helpers.
package com.galmeto.engine.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapUtils {
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static ByteBuffer getTextureBitmapBuffer(int width, int height) {
        return ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static Bitmap textureBuffer2Bitmap(ByteBuffer buffer, int width, int height, int scale) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
        if (scale > 1) {
            return Bitmap.createScaledBitmap(bitmap, width / scale, height / scale, true);
        }
        return bitmap;
    }
}
