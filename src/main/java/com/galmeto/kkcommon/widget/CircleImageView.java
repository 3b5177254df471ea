/*
 * Draws its image as a circle, with an optional ring around it. Each setImage call turns the new
 * content into a bitmap and calls setupShader, which builds a clamped BitmapShader and computes
 * the ring and image radii from the view size. updateShaderMatrix then scales and centres the
 * bitmap so that it covers the inner circle. Size changes and border-width changes run setupShader
 * again, and onDraw paints one or two circles with the prepared paints. Setup is put off until
 * initView marks the view ready, because the superclass constructor can set an image first.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.kkcommon.R;

import java.util.Locale;

/**
 * 圆形view
 *
 */
public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView {

    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    public final RectF drawableRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();

    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float imageRadius;
    public float borderRadius;

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public boolean drawBackground = true;
    public boolean grayDraw = false;

    /**
     * ready turns true in initView; pendingSetup records that an image arrived before that.
     */
    public boolean ready;
    public boolean pendingSetup;
    public Context context;

    /**
     * CircleImageView 构造方法
     *
     * @param context Context
     */
    public CircleImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * CircleImageView 构造方法
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * CircleImageView 构造方法
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle 默认的Style
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Layout preview skips attribute reading, so the field defaults apply there.
        if (!isInEditMode()) {
            TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.circle_image);
            drawBackground = a.getBoolean(R.styleable.circle_image_draw_bg, true);
            // The border width is read as a plain integer and used as pixels.
            borderWidth = a.getInt(R.styleable.circle_image_border_wide, 0);
            borderColor = a.getColor(R.styleable.circle_image_border_color, context.getResources().getColor(R.color.kk_background_white));
            a.recycle();
        }
        initView();
    }

    /**
     * A ColorDrawable, or any drawable without an intrinsic size (a shape placeholder), becomes a
     * 1x1 bitmap that the clamped shader stretches over the circle. Other drawables use their
     * intrinsic size. Out of memory returns null, and setupShader then
     * does nothing.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, DEFAULT_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }


    }

    /**
     * 初始化View
     */
    public void initView() {
        if (isInEditMode()) {
            return;
        }

        // The superclass method is called because this class's own setScaleType only accepts
        // CENTER_CROP and does nothing with it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    /**
     * Rebuilds the shader, paints and geometry from the current bitmap, border settings and view
     * size; invalidate then repaints.
     */
    public final void setupShader() {
        // During the superclass constructor the paint and rect fields have not been assigned yet,
        // so this early return must come before any use of them.
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        if (grayDraw) {
            ColorMatrix cm = new ColorMatrix();
            // Multiplies red, green and blue by 0.64 and leaves alpha unchanged.
            float[] array = {0.64f, 0, 0, 0, 0,
                    0, 0.64f, 0, 0, 0,
                    0, 0, 0.64f, 0, 0,
                    0, 0, 0, 1, 0};
            cm.set(array);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            bitmapPaint.setColorFilter(filter);
        } else {
            bitmapPaint.setColorFilter(null);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0f, 0f, getWidth(), getHeight());

        // For a 100x100 view with a 4 px border, the ring radius is 48 and the inner rect is
        // (4,4,96,96), so imageRadius is 46. A 4 px stroke centred on 48 spans 46 to 50, meeting
        // the image edge and the view edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        drawableRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        imageRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Centre-crop scaling: the bitmap is scaled so that its shorter side fills the inner rect, and
     * the overflow is centred.
     */
    public final void updateShaderMatrix() {
        float scale;
        float dx = 0, dy = 0;
        shaderMatrix.set(null);
        // For a 200x100 bitmap in a 92x92 rect, 200*92 > 92*100, so scale is 92/100 = 0.92 and dx
        // = (92 - 184) * 0.5 = -46.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offset is rounded by adding 0.5 and truncating toward zero, so -46 becomes -45, then
        // 4 is added for the border: translate is (-41, 4).
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }


    /**
     * 获取边框的颜色
     *
     * @return color
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边框的宽度
     *
     * @return width
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Always reports CENTER_CROP, which matches the scaling updateShaderMatrix does.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {

        try {
            if (getDrawable() == null) {
                return;
            }
            // Both circles are centred at half the width and height, using integer division.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, bitmapPaint);
            if (borderWidth != 0 && drawBackground) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    /**
     * 设置边框的颜色
     *
     * @param colorRes color
     */
    public void setBorderColor(int colorRes) {
        // The value is used directly as the paint color. Since the radii do not change, a repaint
        // is enough.
        if (colorRes == borderColor) {
            return;
        }

        borderColor = colorRes;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param width width
     */
    public void setBorderWidth(int width) {
        // A width change alters both radii and the shader offset, so the whole setup runs again.
        if (width == borderWidth) {
            return;
        }

        borderWidth = width;
        setupShader();
    }

    /**
     * 设置背景是否绘制
     *
     * @param draw draw
     */
    public void setDrawBackground(boolean draw) {
        // Only stores the flag; it applies at the next draw.
        drawBackground = draw;
    }

    /**
     * 是否以灰色绘制图片
     *
     * @param grayDraw grayDraw
     */
    public void setGrayDraw(boolean grayDraw) {
        // Only stores the flag; the color filter changes at the next setupShader.
        this.grayDraw = grayDraw;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables are rasterized here; a ColorDrawable or a drawable with no size
        // becomes a 1x1 bitmap.
        bitmap = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * Accepting CENTER_CROP changes nothing, since initView has already set it; any other type
     * throws.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format(Locale.US, "ScaleType %s not supported.", scaleType));
        }
    }
}
