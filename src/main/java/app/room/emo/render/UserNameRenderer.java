/*
 * Renders a single user's slot pair. render sets the text at once and starts one Glide preload.
 * Its listener later sets either a circle-cropped avatar or the fallback for resId. invoke casts
 * the callback value and forwards it to render.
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

/**
 * Draws a name and a round avatar into an SVGADrawable, under the keys "pic_name" and "pic_user".
 */
public class UserNameRenderer implements ValueCallback {
    /**
     * Holds the constructor's userName argument. render uses it only as the text for "pic_name",
     * never as a load source.
     */
    public String imageUrl;
    public String avatarUrl;
    /**
     * Chooses the fallback image through ImageLoader.errorDrawableRes when loading avatarUrl
     * fails.
     */
    public int resId;
    public TextPaint paint;

    public UserNameRenderer(String userName, String user_icon, int resId2) {
        this.imageUrl = userName;
        this.avatarUrl = user_icon;
        this.resId = resId2;
        paint = new TextPaint();
        // Raw pixel size, the same as AnchorUserRenderer's paint.
        paint.setTextSize(34);
        paint.setColor(ResourceUtils.getColor(R.color.kk_ffffff));
    }

    public void render(SVGADrawable canvas) {
        canvas.getDynamicItem().setDynamicText(Util.truncateText(imageUrl, 5), paint, "pic_name");
        // A 44dp preload with no view target. Its result reaches the animation only through the
        // listener, after render has returned.
        Glide
                .with(LibApplication.getSyncInstance())
                .asBitmap()
                .load(avatarUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is circle-cropped before it is set; a null result leaves
                        // "pic_user" untouched.
                        if (resource != null) {
                            Bitmap avatar = Util.toCircleBitmap(resource);
                            canvas.getDynamicItem().setDynamicImage(avatar, "pic_user");
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // resId is read when the failure arrives, so a value changed after render
                        // is still used.
                        canvas.getDynamicItem().setDynamicImage(Util.drawableToBitmap(ResourceUtils.getDrawable(ImageLoader.errorDrawableRes(resId))), "pic_user");
                        return false;
                    }
                })
                .preload(Util.dpToPx(44f), Util.dpToPx(44f));
    }

    /**
     * ValueCallback entry point; it forwards to render.
     */
    @Override
    public void invoke(Object value) {
        // value must be an SVGADrawable; anything else throws ClassCastException.
        render((SVGADrawable) value);
    }
}
