/*
 * Static helpers that load an image source into an ImageView with Glide, each choosing a
 * placeholder, an error image and a transform. Every view loader follows the same path: return
 * silently on a null view or source, return when the view's context is no longer alive, normalise
 * HTTP strings with processLoadingUrl, then build RequestOptions and start the request.
 * loadResizedBitmap instead hands a height-scaled Bitmap to a callback, and setGenderImage only
 * sets a local resource.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmeto.commonres.R;
import com.galmeto.commonres.widget.view.RoundedCornersTransformation;
import com.noober.background.drawable.DrawableCreator;

import app.callback.BitmapCallback;
import app.image.transform.CornersTransformation;
import app.res.AppUtils;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * 创建占位图的 Drawable
     */
    public static Drawable createPlaceholder() {
        // A new solid-colour drawable is built on every call, so requests never share one
        // placeholder instance.
        return new DrawableCreator.Builder()
                .setSolidColor(AppUtils.getColorById(R.color.color_place_holder))
                .build();
    }

    /**
     * 加载图片 - 基础方法
     * 
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     */
    public static void loadImage(@Nullable ImageView imageView, @Nullable Object loadMark) {
        // A null view or source returns before anything touches the view, so the view keeps
        // whatever it showed before and no error image is set.
        if (imageView == null || loadMark == null) {
            return;
        }
        
        Context context = imageView.getContext();
        // Glide.with on a destroyed Activity throws, so the request is skipped once the view's
        // context is no longer alive; the same guard repeats in each loader below.
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        // Only strings containing http are changed; resource ids and other objects pass through
        // unchanged.
        loadMark = processLoadingUrl(loadMark);

        // centerCrop scales the result to fill the view and crops the overflow.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .centerCrop();
        
        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片到 ImageView（带占位图参数）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     * @param placeholderResId 占位图参数
     */
    public static void loadImageWithPlaceholder(@Nullable ImageView imageView, @Nullable Object loadMark, int placeholderResId) {
        if (imageView == null|| loadMark == null) {
            return;
        }
        
        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // placeholderResId is never used as a resource id; only zero versus non-zero matters. Zero
        // gives no placeholder and no error drawable, while any other value, for example a real
        // drawable id, still gets the shared colour placeholder and the standard error icon.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId == 0 ? null : createPlaceholder())
                .error(placeholderResId == 0 ? 0 : R.drawable.icon_img_error)
                .centerCrop();

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }
    
    /**
     * 加载头像、logo等小图
     *
     * @param imageView ImageView 目标视图
     * @param loadMark URL 字符串
     */
    public static void loadAvatar(@Nullable ImageView imageView, @Nullable Object loadMark) {
        if (imageView == null || loadMark == null) {
            return;
        }

        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);
        
        // Avatars differ from loadImage only in the error image, which is the head-error icon.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_head_error)
                .centerCrop();

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }
    
    /**
     * 加载图片到 ImageView（缓存全部数据并应用变换）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark URL 字符串
     */
    public static void loadScaledImage(Object loadMark, ImageView imageView, final int scale, int radius) {
    	if (imageView == null || loadMark == null) {
            return;
        }

    	Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // DiskCacheStrategy.ALL keeps both the downloaded data and the blurred result on disk, so
        // a repeat load of the same source with an equal blur can skip recomputing it. The error
        // icon doubles as the placeholder, scale and radius go to BlurTransformation in that
        // order, and because an explicit transform is set Glide applies no default crop or fit.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_img_error)
                .error(R.drawable.icon_img_error)
                .transform(new BlurTransformation(scale, radius));

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }
    
    /**
     * 设置性别图标
     * 
     * @param imageView ImageView 目标视图
     * @param userSex 性别值
     */
    public static void setGenderImage(ImageView imageView, int userSex) {
        if (imageView == null) {
            return;
        }
        
        // A value of 1 picks the women icon; every other value, including 0 and unknown codes,
        // falls back to the man icon.
        imageView.setImageResource(userSex == 1
                ? R.mipmap.icon_gender_women
                : R.mipmap.icon_gender_man);
    }

    /**
     * 加载图片到 ImageView（居中裁剪）
     *
     * @param imageView ImageView 目标视图
     * @param imageUrl 图片url
     */
    public static void loadCenterCropImage(@Nullable ImageView imageView, @Nullable Object imageUrl) {
        if (imageView == null || imageUrl == null) {
            return;
        }
        
        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }
        
        imageUrl = processLoadingUrl(imageUrl);

        // The error icon is also the placeholder here, unlike the colour placeholder used by most
        // other loaders.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_img_error)
                .error(R.drawable.icon_img_error)
                .centerCrop();

        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片到 ImageView（带错误提示）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     */
    public static void loadImageWithError(@Nullable ImageView imageView, @Nullable Object loadMark) {
        if (imageView == null || loadMark == null) {
            return;
        }
        
        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // No transform is set, so Glide picks its default fit from the ImageView's scaleType.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error);

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片到 ImageView（圆形）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     */
    public static void loadCircleImage(@Nullable ImageView imageView, @Nullable Object loadMark) {
        if (imageView == null || loadMark == null) {
            return;
        }

        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // CircleCrop center-crops to a square and masks it to a circle, and as an explicit
        // transform it replaces any default fit.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .transform(new CircleCrop());

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片到 ImageView（圆角）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     * @param roundingRadius 圆角大小（像素）
     */
    public static void loadRoundedImage(@Nullable ImageView imageView, @Nullable Object loadMark, int roundingRadius) {
        if (imageView == null || loadMark == null) {
            return;
        }
        
        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }
        
        loadMark = processLoadingUrl(loadMark);

        // RoundedCornersTransform throws IllegalArgumentException at construction for a radius of
        // 0 or below, so callers must pass a positive pixel radius; it center-crops before
        // rounding.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .transform(new RoundedCornersTransform(roundingRadius));

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片带边框到 ImageView（圆角）
     *
     * @param imageView ImageView 目标视图
     * @param imageUrl 加载资源（URL字符串或资源ID）
     * @param roundingRadius 圆角大小（像素）
     */
    public static void loadRoundedImageWithBorder(@Nullable ImageView imageView, @Nullable Object imageUrl, int roundingRadius) {
        if (imageView == null || imageUrl == null) {
            return;
        }

        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        imageUrl = processLoadingUrl(imageUrl);

        // In Glide a later transform call replaces the CenterCrop transformation that centerCrop()
        // registered, so only the RoundedCornersTransformation runs on the bitmap; its extra
        // arguments are passed as they stand.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .transform(new RoundedCornersTransformation(imageView.getContext(), roundingRadius,	1,
                                "#EEEEEE", 1));
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
    
    /**
     * 加载图片到 ImageView（自定义圆角）
     *
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     * @param topLeft 左上角圆角
     * @param topRight 右上角圆角
     * @param bottomRight 右下角圆角
     * @param bottomLeft 左下角圆角
     */
    public static void loadTransformedImage(@Nullable ImageView imageView, @Nullable Object loadMark,
                                           int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (imageView == null || loadMark == null) {
            return;
        }

        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // Order matters: CenterCrop first fits the bitmap to the view size, then
        // CornersTransformation rounds each corner with its own radius on that cropped bitmap.
        RequestOptions options = new RequestOptions()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .transform(new Transformation[]{
                    new CenterCrop(),
                    new CornersTransformation(topLeft, topRight, bottomRight, bottomLeft)
                });

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }
    
    /**
     * 加载图片到 ImageView（居中裁剪后圆角）
     * 
     * @param imageView ImageView 目标视图
     * @param loadMark 加载资源（URL字符串或资源ID）
     * @param radius 圆角大小（像素）
     */
    public static void loadTopRoundedImage(@Nullable ImageView imageView, @Nullable Object loadMark, int radius) {
        if (imageView == null || loadMark == null) {
            return;
        }

        Context context = imageView.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }

        loadMark = processLoadingUrl(loadMark);

        // This transform call replaces the one registered by centerCrop() above, which is why
        // CenterCrop is listed again ahead of RoundedCorners; RoundedCorners rounds all four
        // corners by radius.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(createPlaceholder())
                .error(R.drawable.icon_img_error)
                .transform(new CenterCrop(), new RoundedCorners(radius));

        Glide.with(context)
                .load(loadMark)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片资源，并获取指定高度、按比例缩放的 Bitmap 回调
     */
    public static void loadResizedBitmap(Context context, Object loadMark, int viewHeight, final BitmapCallback<Bitmap> callback) {
        // Returns without calling the callback when the source is null, the context is dead or
        // viewHeight is not positive; the callback also never runs on a failed load, since only
        // onResourceReady is handled.
        if (loadMark == null || !AppUtils.isContextAlive(context) || viewHeight <= 0) return;

        loadMark = processLoadingUrl(loadMark);

        Glide.with(context)
                .asBitmap()
                .load(loadMark)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Width keeps the aspect ratio and is truncated: a 400x300 bitmap with
                        // viewHeight 100 gives ratio 0.333 and width 133.
                        float ratio = viewHeight / (float) resource.getHeight();
                        int width = (int) (ratio * resource.getWidth());
                        Bitmap out = AppUtils.scaleBitmap(resource, width, viewHeight);
                        callback.invoke(out);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Only String values containing http are touched: they are trimmed and every occurrence of the
     * text null is removed wherever it sits, so " x-http-null.png " becomes "x-http-.png". Other
     * objects, such as resource ids, and strings without http are returned as given.
     */
    public static Object processLoadingUrl(Object mark) {
        if (mark instanceof String && ((String) mark).contains("http")) {
            String imageUrl = (String) mark;
            imageUrl = imageUrl.trim();
            if (imageUrl.contains("null")) {
                imageUrl = imageUrl.replace("null", "");
            }
            return imageUrl;
        }
        return mark;
    }
}
