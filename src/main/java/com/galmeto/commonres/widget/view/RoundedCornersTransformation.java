/*
 * A Glide bitmap transformation that redraws the source into a bitmap of the source's own size,
 * filled only inside a rounded shape and transparent outside it. transform gets a bitmap from the
 * pool or creates one, and paints the source through a clamped BitmapShader. drawCorners then
 * picks one draw method by cornerType, and that method builds the shape on the shared canvas and
 * paint. A single rounded corner is made by drawing a diameter-sized rounded rectangle over that
 * corner and plain rectangles over the rest, so only the chosen corners show a curve.
 * updateDiskCacheKey folds every shape setting into Glide's cache key.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * @desc 圆角处理
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /**
     * Source of the output bitmap, and the pool that the returned resource is tied to through
     * BitmapResource.obtain.
     */
    public BitmapPool bitmapPool;
    /**
     * Used for both the x and y radius of every drawRoundRect call.
     */
    public int radius;// 圆角的x，y
    /**
     * Always radius * 2, computed once in the constructor, so assigning radius later leaves this
     * stale; it is the side of the rounded square that forms a single curved corner.
     */
    public int diameter;
    /**
     * Inset applied to all four sides: the shape starts at margin and ends at width - margin and
     * height - margin.
     */
    public int margin;
    /**
     * Chooses the branch in drawCorners; a null value makes the switch throw NullPointerException.
     */
    public CornerType cornerType;// 边角类型

    /**
     * Read only by drawBorder and passed to Color.parseColor, which throws
     * IllegalArgumentException for a string it can't parse; null means black.
     */
    public String color;//边框的颜色
    /**
     * Stroke width of the border line, used only for BORDER.
     */
    public int borderWidth;

    /**
     * Takes the bitmap pool from the app's Glide instance.
     */
    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this(Glide.get(context).getBitmapPool(), radius, margin, cornerType);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, int margin, CornerType cornerType) {
        this.bitmapPool = pool;
        this.radius = radius;
        // Example: radius 8 gives diameter 16.
        this.diameter = radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    /**
     * Always uses CornerType.BORDER; color and borderWidth are set after the delegated constructor
     * runs.
     */
    public RoundedCornersTransformation(Context context, int radius, int margin, String color, int borderWidth) {
        this(context, radius, margin, CornerType.BORDER);
        this.color = color;
        this.borderWidth = borderWidth;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool returns null.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawCorners(canvas, paint, width, height);
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every field that changes the drawn shape is included, so two instances with different
        // radius, margin, corner type, color or border width get separate disk-cache entries.
        messageDigest.update(("RoundedCornersTransformation(radius=" + radius + ", diameter=" + diameter
                + ", margin=" + margin + ", cornerType=" + cornerType + ", color=" + color
                + ", borderWidth=" + borderWidth + ")").getBytes(CHARSET));
    }

    public final void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        // Example: width 100 and margin 4 give a shape running from x = 4 to x = 96, so the margin
        // is kept on the right as well as the left.
        float newWidth = width - margin;
        float newHeight = height - margin;

        switch (cornerType) {
            case ALL:
                canvas.drawRoundRect(new RectF(margin, margin, newWidth, newHeight), radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeft(canvas, paint, newWidth, newHeight);
                break;
            case TOP_RIGHT:
                drawTopRight(canvas, paint, newWidth, newHeight);
                break;
            case BOTTOM_LEFT:
                drawBottomLeft(canvas, paint, newWidth, newHeight);
                break;
            case BOTTOM_RIGHT:
                drawBottomRight(canvas, paint, newWidth, newHeight);
                break;
            case TOP:
                drawTop(canvas, paint, newWidth, newHeight);
                break;
            case BOTTOM:
                drawBottom(canvas, paint, newWidth, newHeight);
                break;
            case LEFT:
                drawLeft(canvas, paint, newWidth, newHeight);
                break;
            case RIGHT:
                drawRight(canvas, paint, newWidth, newHeight);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeft(canvas, paint, newWidth, newHeight);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRight(canvas, paint, newWidth, newHeight);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeft(canvas, paint, newWidth, newHeight);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRight(canvas, paint, newWidth, newHeight);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeft(canvas, paint, newWidth, newHeight);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRight(canvas, paint, newWidth, newHeight);
                break;
            case BORDER:
                drawBorder(canvas, paint, newWidth, newHeight);
                break;
            // Draws the same shape as ALL.
            default:
                canvas.drawRoundRect(new RectF(margin, margin, newWidth, newHeight), radius, radius, paint);
                break;
        }
    }

    /**
     * Example with margin 0, radius 8, width 100, height 60: a rounded square (0,0)-(16,16), a
     * strip (0,8)-(8,60) and a block (8,0)-(100,60). The area (0,0)-(8,8) is covered only by the
     * rounded square, so only the top-left corner curves.
     */
    public final void drawTopLeft(Canvas canvas, Paint paint, float width, float height) {
        //画圆角
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter), radius, radius, paint);
        //画矩形
        canvas.drawRect(new RectF(margin, margin + radius, margin + radius, height), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * Mirror of drawTopLeft: the rounded square sits at the top-right, and the two rectangles
     * cover everything else except the top-right radius-by-radius square.
     */
    public final void drawTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin + radius, width, height), paint);
    }

    /**
     * The rounded square sits at the bottom-left; the left strip stops at height - radius, and the
     * block from margin + radius covers the rest, so only the bottom-left curves.
     */
    public final void drawBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, margin + diameter, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * The rounded square sits at the bottom-right; the right strip stops at height - radius, so
     * only that corner curves.
     */
    public final void drawBottomRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin, width, height - radius), paint);
    }

    /**
     * A rounded band one diameter tall across the top curves both top corners; the rectangle from
     * margin + radius down squares off its lower corners and fills the rest.
     */
    public final void drawTop(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width, height), paint);
    }

    /**
     * A rounded band one diameter tall along the bottom curves both bottom corners; the rectangle
     * above it, down to height - radius, fills the rest.
     */
    public final void drawBottom(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width, height - radius), paint);
    }

    /**
     * A rounded band one diameter wide down the left side curves both left corners; the rectangle
     * from margin + radius squares off the right side.
     */
    public final void drawLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * A rounded band one diameter wide down the right side curves both right corners; the
     * rectangle up to width - radius fills the left part.
     */
    public final void drawRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
    }

    /**
     * A rounded bottom band and a rounded right band curve the bottom-left, bottom-right and
     * top-right corners. The rectangle (margin, margin)-(width - radius, height - radius) squares
     * off the top-left, the one corner left sharp.
     */
    public final void drawOtherTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
    }

    /**
     * A rounded left band and a rounded bottom band curve every corner except the top-right, which
     * the rectangle reaching width and margin squares off.
     */
    public final void drawOtherTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height - radius), paint);
    }

    /**
     * A rounded top band and a rounded right band curve every corner except the bottom-left, which
     * the rectangle from margin to height squares off.
     */
    public final void drawOtherBottomLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - radius, height), paint);
    }

    /**
     * A rounded top band and a rounded left band curve every corner except the bottom-right, which
     * the rectangle reaching width and height squares off.
     */
    public final void drawOtherBottomRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }

    /**
     * Rounded squares at the top-left and bottom-right give those two curves. The first rectangle
     * covers the left part from margin + radius down and squares the bottom-left. The second
     * covers the right part down to height - radius and squares the top-right.
     */
    public final void drawDiagonalFromTopLeft(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - diameter, height), paint);
        canvas.drawRect(new RectF(margin + diameter, margin, width, height - radius), paint);
    }

    /**
     * Rounded squares at the top-right and bottom-left give those two curves; the two offset
     * rectangles cover the top-left and bottom-right corners and square them off.
     */
    public final void drawDiagonalFromTopRight(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }

    /**
     * Fills the rounded shape with the shader paint first, then draws the outline on top with a
     * separate stroke paint so the border is not covered. The stroke is centred on the rectangle's
     * edge, so about half of borderWidth falls outside the fill.
     */
    public final void drawBorder(Canvas canvas, Paint paint, float width, float height) {
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        if (color != null) {
            int customColor = Color.parseColor(color);
            strokePaint.setColor(customColor);
        } else {
            strokePaint.setColor(Color.BLACK);
        }

        strokePaint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(new RectF(margin, margin, width, height), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, margin, width, height), radius, radius, strokePaint);
    }

    /**
     * 边角类型
     */
    public enum CornerType {
        /**
         * 四个角
         */
        ALL,
        /**
         * 左上角
         */
        TOP_LEFT,
        /**
         * 右上角
         */
        TOP_RIGHT,
        /**
         * 左下角
         */
        BOTTOM_LEFT,
        /**
         * 右下角
         */
        BOTTOM_RIGHT,
        /**
         * 上面两个
         */
        TOP,
        /**
         * 下面两个
         */
        BOTTOM,
        /**
         * 左面两个
         */
        LEFT,
        /**
         * 右面两个
         */
        RIGHT,
        /**
         * 除左上角外的其余角
         */
        OTHER_TOP_LEFT,
        /**
         * 除右上角外的其余角
         */
        OTHER_TOP_RIGHT,
        /**
         * 除左下角外的其余角
         */
        OTHER_BOTTOM_LEFT,
        /**
         * 除右下角外的其余角
         */
        OTHER_BOTTOM_RIGHT,
        /**
         * 左上、右下 对角
         */
        DIAGONAL_FROM_TOP_LEFT,
        /**
         * 右上、左下 对角
         */
        DIAGONAL_FROM_TOP_RIGHT,
        /**
         * 边框处理
         */
        BORDER
    }
}
