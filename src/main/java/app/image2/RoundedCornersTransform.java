package app.image2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import e.f.a.j.k.x.e_2;
import e.f.a.j.m.d.f_2;
import e.f.a.j.m.d.y;
import e.f.a.p.i_2;
import e.f.a.p.j_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * equals and hashCode depend only on roundingRadius, so two instances with the same radius compare
 * equal.
 */
public final class RoundedCornersTransform extends f_2 {
    public static final byte[] keyBytes = "e.f.a.j.m.d.w".getBytes(e.f.a.j.c_2.a_5);
    public final int roundingRadius;

    public RoundedCornersTransform(int roundingRadius) {
        i_2.a(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        // Fixed prefix, then the radius as four big-endian bytes; radius 16 adds 00 00 00 10.
        // Changing either changes every digest.
        messageDigest.update(keyBytes);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.roundingRadius).array());
    }

    @Override
    public Bitmap c(@NonNull e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = y.b(pool, toTransform, outWidth, outHeight);
        return y.o(pool, bitmap, this.roundingRadius);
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
        // Built from the radius and a fixed constant only, matching equals.
        return j_2.n(-569625254, j_2.m(this.roundingRadius));
    }
}
