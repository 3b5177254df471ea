/*
 * Fills an SVGA animation with an anchor's and a user's names and round avatars. render writes
 * both names right away, then starts two independent Glide loads. Each load writes its bitmap into
 * the drawable's dynamic item when it completes, so avatars appear after render has returned and
 * in either order. invoke is the ValueCallback entry point and hands the value to render. The
 * fields are public and are read when render or a listener runs, so changes made before that take
 * effect.
 */
package app.room.emo.render;

import android.graphics.Bitmap;
import android.text.TextPaint;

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

import com.opensource.svgaplayer.SVGADrawable;

public class AnchorUserRenderer implements ValueCallback {
    public String userName;
    public String anchorName;
    public String userAvatarUrl;
    public String anchorAvatarUrl;
    /**
     * Passed to ImageLoader.errorDrawableRes to pick the fallback image for "pic_user" when the
     * user avatar fails to load; anchorResId plays the same part for "pic_anchor".
     */
    public int userResId;
    public int anchorResId;
    /**
     * One paint shared by both name texts; it is built once in the constructor and reused on every
     * render.
     */
    public TextPaint paint;

    public AnchorUserRenderer(String userName, String anchorName, String userAvatarUrl, String anchorAvatarUrl, int userResId, int anchorResId) {
        this.userName = userName;
        this.anchorName = anchorName;
        this.userAvatarUrl = userAvatarUrl;
        this.anchorAvatarUrl = anchorAvatarUrl;
        this.userResId = userResId;
        this.anchorResId = anchorResId;

        paint = new TextPaint();
        // TextPaint.setTextSize takes raw pixels, so 34 does not scale with screen density.
        paint.setTextSize(34);
        paint.setColor(ResourceUtils.getColor(R.color.kk_ffffff));
    }

    public void render(SVGADrawable canvas) {
        // The keys name slots in the SVGA file; a key with no matching slot in the animation is
        // simply not drawn.
        canvas.getDynamicItem().setDynamicText(Util.truncateText(anchorName, 5), paint, "pic_anchor_name");
        canvas.getDynamicItem().setDynamicText(Util.truncateText(userName, 5), paint, "pic_user_name");
        // preload requests a 44dp square decode with no view target, so the result reaches the
        // drawable only through this listener.
        Glide
                .with(LibApplication.getSyncInstance())
                .asBitmap()
                .load(this.userAvatarUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a non-null bitmap is circle-cropped and set; on null the "pic_user"
                        // slot is left unchanged.
                        if (resource != null) {
                            Bitmap avatar = Util.toCircleBitmap(resource);
                            canvas.getDynamicItem().setDynamicImage(avatar, "pic_user");
                        }
                        // Returning false leaves the event unconsumed, so Glide still delivers it
                        // to the preload target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // userResId is read when the failure arrives, not when render was called,
                        // because the anonymous class reads the outer field.
                        canvas.getDynamicItem().setDynamicImage(Util.drawableToBitmap(ResourceUtils.getDrawable(ImageLoader.errorDrawableRes(userResId))), "pic_user");
                        return false;
                    }
                })
                .preload(Util.dpToPx(44f), Util.dpToPx(44f));

        // Separate request for the anchor avatar. It runs in parallel with the user request and
        // writes only the "pic_anchor" slot.
        Glide
                .with(LibApplication.getSyncInstance())
                .asBitmap()
                .load(this.anchorAvatarUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            Bitmap avatar = Util.toCircleBitmap(resource);
                            canvas.getDynamicItem().setDynamicImage(avatar, "pic_anchor");
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        canvas.getDynamicItem().setDynamicImage(Util.drawableToBitmap(ResourceUtils.getDrawable(ImageLoader.errorDrawableRes(anchorResId))), "pic_anchor");
                        return false;
                    }
                })
                .preload(Util.dpToPx(44f), Util.dpToPx(44f));
    }

    /**
     * Lets the renderer be passed wherever a ValueCallback is expected, such as a callback that
     * delivers a loaded SVGADrawable.
     */
    @Override
    public void invoke(Object value) {
        // value must be an SVGADrawable; anything else throws ClassCastException.
        render((SVGADrawable) value);
    }
}
