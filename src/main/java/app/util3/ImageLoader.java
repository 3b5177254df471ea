/*
 * Loads level icons, avatars, room backgrounds and general images into ImageViews through Glide.
 * Each loader first checks Util.isContextAlive and returns without touching the view when that
 * check reports false. The level helpers turn a user level into a URL or a drawable resource using
 * the Global.levelThresholds brackets. When the URL is empty, the sized loaders set a local
 * resource directly; otherwise they start a Glide request with that resource as the placeholder.
 */
package app.util3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.image2.RoundedCornersTransform;
import app.config2.AppConfigHolder;

/**
 * 图片加载
 */
public class ImageLoader {

    /**
     * Picks the URL by the first threshold the level is below, assuming levelThresholds ascends.
     * Below [0] gives an empty string, below [1] gives avatar20Url, and so on up to avatar60Url
     * for levels at or above [4]. For example, with thresholds 10, 20, 30, 40, 50, a level of 25
     * returns avatar40Url.
     */
    public static String getLevelIconUrl(int level) {
        if (level < Global.levelThresholds[0]) {
            return "";
        } else if (level < Global.levelThresholds[1]) {
            return AppConfigHolder.getInstance().getConfig().avatar20Url;
        } else if (level < Global.levelThresholds[2]) {
            return AppConfigHolder.getInstance().getConfig().avatar30Url;
        } else if (level < Global.levelThresholds[3]) {
            return AppConfigHolder.getInstance().getConfig().avatar40Url;
        } else if (level < Global.levelThresholds[4]) {
            return AppConfigHolder.getInstance().getConfig().avatar50Url;
        } else {
            return AppConfigHolder.getInstance().getConfig().avatar60Url;
        }
    }

    /**
     * The level argument is ignored, so every caller gets the same error avatar resource.
     */
    public static int errorDrawableRes(int level) {
        return R.drawable.icon_head_error;
    }

    public static int getLevelPlaceholder(int level) {
        return 0;
    }

    public static int getLevelPlaceholderAlt(int level) {
        return 0;
    }

    public static String getEmptyLevelUrl(int level) {
        return "";
    }

    public static void loadLevelIcon(Context context, int level, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        String url = getLevelIconUrl(level);
        // A level below the first threshold sends an empty URL to Glide here, with placeholder
        // resource id 0.
        Glide.with(context).load(url).placeholder(getLevelPlaceholder(level)).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public static void loadLevelImage(Context context, int level, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // Because getEmptyLevelUrl returns an empty string, the outcome depends on level alone. At
        // or above levelThresholds[0], the view gets the drawable for getLevelPlaceholderAlt;
        // below it, the image is cleared.
        String url = getEmptyLevelUrl(level);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(getLevelPlaceholderAlt(level)).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        } else if (level >= Global.levelThresholds[0]) {
            view.setImageDrawable(ResourceUtils.getDrawable(getLevelPlaceholderAlt(level)));
        } else {
            view.setImageDrawable(null);
        }
    }

    public static void loadRoomBackground(Context context, int targetSize, String url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // The named background drawable is set immediately so the view shows it while Glide loads,
        // and the same id serves as the placeholder.
        int drawableId = ResourceUtils.getDrawableResId("kk_live_room_bg_color");
        view.setImageResource(drawableId);
        // A targetSize of 0 loads at Glide's default size; any other value requests a square image
        // of targetSize by targetSize.
        if (targetSize == 0) {
            Glide.with(context).load(url).placeholder(drawableId).into(view);
        } else {
            Glide.with(context).load(url).override(targetSize, targetSize).placeholder(drawableId).into(view);
        }
    }

    public static void loadImageWithFallback(Context context, String url, int targetSize, int fallbackDrawable, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // A fallbackDrawable of 0 or less hands off to loadImageSized with level 0, so the error
        // avatar resource is used instead.
        if (fallbackDrawable <= 0) {
            loadImageSized(context, 0, targetSize, url, view);
            return;
        }
        // An empty URL sets the fallback resource directly and starts no Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(fallbackDrawable);
        } else {
            if (targetSize == 0) {
                Glide.with(context).asBitmap().load(url).placeholder(fallbackDrawable).into(view);
            } else {
                Glide.with(context).asBitmap().override(targetSize, targetSize).load(url).placeholder(fallbackDrawable).into(view);
            }
        }
    }


    public static void loadImageSized(Context context, int level, int targetSize, String url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // level only feeds errorDrawableRes, which ignores it, so this resource is the same for
        // every level.
        int loadDrawableRes = errorDrawableRes(level);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(loadDrawableRes);
        } else {
            if (targetSize == 0) {
                Glide.with(context).asBitmap().load(url).placeholder(loadDrawableRes).into(view);
            } else {
                Glide.with(context).asBitmap().override(targetSize, targetSize).load(url).placeholder(loadDrawableRes).into(view);
            }
        }
    }

    public static void loadImageWithPlaceholder(Context context, int level, String url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        int loadDrawableRes = errorDrawableRes(level);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(loadDrawableRes);
        } else {
            Glide.with(context).asBitmap().load(url).placeholder(loadDrawableRes).into(view);
        }
    }

    public static void loadGroupAvatar(Context context, String url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // Group avatars use their own placeholder and no asBitmap, so Glide loads a drawable, and
        // url is not checked for emptiness.
        int loadDrawableRes = R.drawable.kk_head_avatar_group;
        Glide.with(context).load(url).placeholder(loadDrawableRes).into(view);
    }

    /**
     * url is typed Object so callers can pass anything Glide's load accepts, such as a Uri, a File
     * or a resource id.
     */
    public static void loadObjectWithPlaceholder(Context context, Object url, int placeholder, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    public static void loadObject(Context context, Object url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImageWithSize(Context context, String url, int width, int height, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        Glide.with(context).load(url).override(width, height).into(view);
    }

    public static void loadImageWithTransform(Context context, String url, int cornerRadius, Drawable placeholder, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // Rounded corners come from RoundedCornersTransform, and the placeholder here is a Drawable rather
        // than a resource id.
        RoundedCornersTransform transformation = new RoundedCornersTransform(cornerRadius);
        Glide.with(context).load(url).
                apply(new RequestOptions().transform(transformation)).
                placeholder(placeholder).into(view);
    }

    public static void loadImageTransformed(Context appCtx, String url, int width, int height, int cornerRadius, ImageView container) {
        // Delegates with placeholder id 0; the context check happens in the delegate.
        loadImageWithTransformOptions(appCtx, url, 0, width, height, cornerRadius, container);
    }

    public static void loadImageWithTransformOptions(Context context, String url, int placeholderResId, int width, int height, int cornerRadius, ImageView container) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // Rounded corners and the width by height override travel together in one RequestOptions
        // applied to the request.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)).override(width, height);
        if (placeholderResId == 0) {
            Glide.with(context).load(url).apply(options).placeholder(placeholderResId).into(container);
        } else {
            Glide.with(context).load(url).apply(options).placeholder(placeholderResId).into(container);
        }
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view) {
        if (!Util.isContextAlive(context)) {
            return;
        }
        // Cross-fades into the loaded image; no placeholder or size is set.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }


}
