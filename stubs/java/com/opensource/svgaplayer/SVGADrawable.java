// Stand-in for SVGAPlayer (com.opensource.svgaplayer): draws one frame of a movie: each sprite's image placed, transformed and faded as that frame says.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.opensource.svgaplayer.proto.FrameEntity;
import com.opensource.svgaplayer.proto.SpriteEntity;
import com.opensource.svgaplayer.proto.Transform;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private int currentFrame;
    private boolean cleared;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int currentFrame) {
        if (this.currentFrame == currentFrame) return;
        this.currentFrame = currentFrame;
        invalidateSelf();
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared == cleared) return;
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.videoWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.videoHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.videoWidth <= 0 || videoItem.videoHeight <= 0) return;
        Rect bounds = getBounds();
        // The movie is always scaled to fit inside the bounds and centred, unlike SVGAPlayer,
        // whose drawable follows the scaleType of the SVGAImageView that shows it.
        float scale = (float) Math.min(bounds.width() / videoItem.videoWidth, bounds.height() / videoItem.videoHeight);
        float dx = bounds.left + (float) (bounds.width() - videoItem.videoWidth * scale) / 2f;
        float dy = bounds.top + (float) (bounds.height() - videoItem.videoHeight * scale) / 2f;
        for (SpriteEntity sprite : videoItem.sprites) {
            if (sprite.imageKey == null || currentFrame >= sprite.frames.size()) continue;
            if (Boolean.TRUE.equals(dynamicItem.dynamicHidden.get(sprite.imageKey))) continue;
            FrameEntity frame = sprite.frames.get(currentFrame);
            if (frame.alpha == null || frame.alpha <= 0 || frame.layout == null) continue;
            Bitmap bitmap = dynamicItem.dynamicImage.get(sprite.imageKey);
            if (bitmap == null) bitmap = videoItem.images.get(sprite.imageKey);
            String text = dynamicItem.dynamicText.get(sprite.imageKey);
            android.text.StaticLayout layoutText = dynamicItem.dynamicStaticLayoutText.get(sprite.imageKey);
            // Sprites with no bitmap or text are skipped, so vector shapes and mattes are never
            // drawn here, unlike SVGAPlayer, which renders a sprite's shapes and applies its
            // matte.
            if (bitmap == null && text == null && layoutText == null) continue;
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
            Transform t = frame.transform;
            if (t != null) {
                Matrix m = new Matrix();
                m.setValues(new float[]{t.a, t.c, t.tx, t.b, t.d, t.ty, 0, 0, 1});
                matrix.preConcat(m);
            }
            int save = canvas.save();
            canvas.concat(matrix);
            RectF dst = new RectF(frame.layout.x, frame.layout.y,
                    frame.layout.x + frame.layout.width, frame.layout.y + frame.layout.height);
            int alpha = (int) (frame.alpha * 255);
            if (bitmap != null) {
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, null, dst, paint);
            }
            if (text != null) {
                TextPaint textPaint = dynamicItem.dynamicTextPaint.get(sprite.imageKey);
                if (textPaint != null) {
                    int oldAlpha = textPaint.getAlpha();
                    textPaint.setAlpha(alpha * oldAlpha / 255);
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    float x = dst.centerX() - textPaint.measureText(text) / 2f;
                    float y = dst.centerY() - (fm.ascent + fm.descent) / 2f;
                    canvas.drawText(text, x, y, textPaint);
                    textPaint.setAlpha(oldAlpha);
                }
            }
            if (layoutText != null) {
                canvas.translate(dst.left, dst.centerY() - layoutText.getHeight() / 2f);
                layoutText.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
