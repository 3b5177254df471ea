/*
 * An image view that loads a picture by URL with Glide, blurs it, and publishes the outcome on the
 * app EventBus as a CustomEvent with the fixed code -65436. The event carries the loaded drawable
 * on success and null on failure. Only the two-argument constructor stores context, and setImg
 * returns at once without it, so views built with the other constructors never load an image.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.galmeto.meshow.room.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import jp.wasabeef.glide.transformations.BlurTransformation;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.DebugLogger;
import app.util3.Util;

public class SlipView extends androidx.appcompat.widget.AppCompatImageView {


    public enum Slip {
        none, next, prev
    }

    public static int size = Util.dpToPx(80.0F);


    public String TAG = SlipView.class.getSimpleName();
    public Context context;
    public Drawable placeholder = new ColorDrawable(Color.parseColor("#000000"));
    public Slip slip = Slip.none;
    public SlipListener listener;
    /**
     * Blur radius 15 at sampling 3, shared by every load.
     */
    public BlurTransformation transformation = new BlurTransformation(15, 3);

    public interface SlipListener {

    }

    public SlipView(Context context) {
        super(context);
    }

    public SlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Skipped when the view renders in the layout editor.
        if (isInEditMode()) return;
        setDrawingCacheEnabled(true);
    }

    public SlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setImg(String url) {
        if (context == null) {
            return;
        }
        DebugLogger.verbose(TAG, "setImg url = " + url);
        // ALL caches both the fetched data and the blurred result on disk.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.kk_meshow_vert_bg)
                .diskCacheStrategy(diskCacheStrategy)
                .transform(transformation)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Posts null under the same code, so subscribers learn that the load ended
                        // even though no image arrived.
                        EventBus.postCustom(new CustomEvent<>(null, -65436));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLogger.verbose(TAG, "thread = " + Thread.currentThread().getName());
                        // Only a memory cache hit reports true here; disk cache hits report false.
                        String fromCache = dataSource == DataSource.MEMORY_CACHE ? "true" : "false";
                        DebugLogger.verbose(TAG, "model = " + model + "\n" + "isFromCache = " + fromCache);
                        EventBus.postCustom(new CustomEvent<>(resource, -65436));
                        // Returning false lets Glide still place the drawable into this view.
                        return false;
                    }
                }).into(this);
    }

    public void setSlipListener(SlipListener listener) {
        this.listener = listener;
    }

}
