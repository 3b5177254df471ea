/*
 * Glide transformation that clips an image to a rectangle with its own radius per corner. The
 * constructor expands four radii into the eight-value array Path.addRoundRect takes, and the cache
 * key, equals and hashCode all derive from that array, so equal radii share cached results.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Rounds each corner of the image by its own radius (pixels): top left, top right, bottom right,
 * bottom left.
 */
public class CornersTransformation extends BitmapTransformation {

    private static final byte[] ID = "app.image.transform.CornersTransformation".getBytes(StandardCharsets.UTF_8);

    private final float[] radii;

    public CornersTransformation(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner gets equal x and y radii, so (10, 0, 0, 10) becomes [10, 10, 0, 0, 0, 0, 10,
        // 10].
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's size, not outWidth and outHeight; pixels outside the path
        // are never drawn, hence the alpha channel.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Four bytes per float, so 32 bytes for the eight radii, after the class-name prefix.
        ByteBuffer buffer = ByteBuffer.allocate(radii.length * 4);
        for (float r : radii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransformation && Arrays.equals(radii, ((CornersTransformation) o).radii);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(radii) * 31 + Arrays.hashCode(ID);
    }
}
