// Stand-in for the APNG library (com.galmeto.apng): decodes an asset's default (first) frame, which any PNG decoder reads.
package com.galmeto.apng.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class ApngDrawable {

    private ApngDrawable() {
    }

    /** The asset's still frame; an empty 1x1 image when the asset is missing or unreadable. */
    public static FrameAnimationDrawable fromAsset(Context context, String assetPath) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
            // missing asset: fall through to the empty image
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return new FrameAnimationDrawable(context.getResources(), bitmap);
    }
}
