/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds all
 * corners by one pixel radius. Its disk cache key, equals and hashCode all depend on that radius
 * alone, so Glide can reuse cached results for equal radii.
 */
package app.image2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransform extends BitmapTransformation {
    /**
     * The disk cache key is this fixed id string followed by the radius as four big-endian bytes,
     * so radius 8 adds 00 00 00 08.
     */
    public static final byte[] keyBytes = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Key.CHARSET);
    public final int roundingRadius;

    public RoundedCornersTransform(int roundingRadius) {
        // A zero or negative radius throws IllegalArgumentException here, before any load starts.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.roundingRadius).array());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, this.roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform that = (RoundedCornersTransform) o;
            return this.roundingRadius == that.roundingRadius;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii always give equal hashes.
        return Util.hashCode(-569625254, Util.hashCode(this.roundingRadius));
    }
}
