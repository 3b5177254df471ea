/*
 * render fills three slots of an SVGADrawable. The truncated name is written at once as a
 * StaticLayout. Two Glide loads then run asynchronously: the avatar URL, whose result or fallback
 * is set by a RequestListener, and a level badge resource picked from position, which is handed to
 * a CustomTarget. The fields are read when render or a callback runs, so size and position must be
 * set before the loads finish.
 */
package app.room.emo.render;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ValueCallback;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADrawable;

/**
 * Draws a name ("position1"), a round avatar ("position0") and a level badge ("position2") into an
 * SVGADrawable.
 */
public class PositionBadgeRenderer implements ValueCallback {
    /**
     * Avatar source for "position0"; name gives the "position1" text.
     */
    public String imageUrl;
    public String name;
    /**
     * Passed to ResourceUtils.getVipLevelResId to choose the badge image for "position2".
     */
    public int position;
    /**
     * Passed to ImageLoader.errorDrawableRes as the key for the fallback avatar when the avatar
     * load fails.
     */
    public int size;
    public TextPaint paint;

    public PositionBadgeRenderer(String imageUrl, String name, int position, int size) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.position = position;
        this.size = size;
        paint = new TextPaint();
        paint.setTextAlign(Paint.Align.LEFT);
        // Converted from sp, so unlike the fixed 34px paints in the sibling renderers this text
        // follows the user's font scale.
        paint.setTextSize(Util.spToPx(11f));
        paint.setColor(ResourceUtils.getColor(R.color.kk_ffffff));
    }

    public void render(SVGADrawable canvas) {
        // The name is truncated through Util.truncateText with 5 and wrapped in a builder so
        // StaticLayout can take it as a CharSequence.
        SpannableStringBuilder ssb = new SpannableStringBuilder(Util.truncateText(this.name, 5));
        StaticLayout staticLayout = new StaticLayout(
                ssb,
                0,
                ssb.length(),
                paint,
                0,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0,
                false);
        // With the StaticLayout overload, the slot uses the layout's own paint and line settings.
        canvas.getDynamicItem().setDynamicText(staticLayout, "position1");

        // override decodes the avatar at 80dp square, and submit starts the request without a
        // view.
        Glide
                .with(LibApplication.getSyncInstance())
                .asBitmap()
                .load(this.imageUrl)
                .override(Util.dpToPx(80f), Util.dpToPx(80f))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            canvas.getDynamicItem().setDynamicImage(Util.toCircleBitmap(resource), "position0");
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Failure fallback: the error drawable for size is turned into a bitmap
                        // and placed in the avatar slot.
                        canvas.getDynamicItem().setDynamicImage(Util.drawableToBitmap(ResourceUtils.getDrawable(ImageLoader.errorDrawableRes(size))), "position0");
                        return false;
                    }
                })
                .submit();

        // Loads the badge from a resource id into a CustomTarget. Only onResourceReady writes to
        // the drawable, so on failure "position2" is left unset.
        Glide
                .with(LibApplication.getSyncInstance())
                .asBitmap()
                .load(ResourceUtils.getVipLevelResId(position))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Example at density 3: height is 42px; a 60x30 badge gives width 42/30*60
                        // = 84, so it is cropped to 84x42.
                        int height = Util.dpToPx(14f);
                        // scale to a fixed height, keeping the aspect ratio
                        Bitmap bitmap = Util.cropBitmap(resource, (int) (height / (float) resource.getHeight() * resource.getWidth()), height);
                        canvas.getDynamicItem().setDynamicImage(bitmap, "position2");
                    }

                    // The target keeps no reference to the bitmap, so there is nothing to release
                    // when Glide clears it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Entry point for ValueCallback users; it delegates to render.
     */
    @Override
    public void invoke(Object value) {
        // value must be an SVGADrawable; anything else throws ClassCastException.
        render((SVGADrawable) value);
    }
}
