/*
 * ImageView that downloads an image to a file cache on a background task and draws it as a circle
 * with an optional ring border. Every image setter turns its input into a bitmap and calls
 * updateShader. That builds a clamped BitmapShader and derives the content rectangle and radii
 * from the view size and border width, then updateMatrix scales and centres the bitmap inside that
 * rectangle, centre-crop style. onDraw fills a circle with the shader and strokes the ring when
 * the border width is non-zero. loadImage keeps a single running task and cancels the previous one
 * first.
 */
package com.galmeto.meshow.push.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.push.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.util3.Util;

import java.io.File;
import java.util.Locale;

/**
 * 圆形渲染和异步加载的虚表图view
 */
public class CircleDownloadImageView extends ImageView {

    /**
     * Config for the bitmaps toBitmap creates when a drawable is not already a BitmapDrawable.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The only scale type allowed: getScaleType reports it and setScaleType rejects any other.
     */
    public static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    /**
     * contentRect is the view bounds inset by borderWidth on every side, and the bitmap is mapped
     * into it.
     */
    public final RectF contentRect = new RectF();
    public final RectF viewRect = new RectF();

    public final Matrix matrix = new Matrix();

    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();

    /**
     * updateShader rebuilds this each time, and updateMatrix sets its local matrix.
     */
    public BitmapShader shader;

    public int borderColor = Color.BLACK;
    public int borderWidth = 0;

    public Bitmap bitmap;

    public int bitmapHeight;
    public int bitmapWidth;

    public float innerRadius;
    public float outerRadius;

    /**
     * Overridden setters can reach updateShader from the ImageView constructor before init runs,
     * while viewReady is still false; pendingSetup records that so init can replay it. Neither
     * pendingSetup nor bitmap has an initializer, so the values set then survive.
     */
    public boolean pendingSetup;
    public boolean viewReady;
    public String url;
    /**
     * Holds the current download so that the next loadImage can cancel it.
     */
    public AsyncTask<String, Void, Bitmap> task;

    public DownloadResultListener listener;

    public Context context;

    public interface DownloadResultListener {
        public void onFailed();

    }

    public CircleDownloadImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleDownloadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDownloadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        borderWidth = 0;
        // The two-argument layout constructor also lands here, which gives a zero-width border in
        // the white background colour.
        borderColor = context.getResources().getColor(R.color.kk_background_white);
        init();
    }

    /**
     * 设置默认头像
     */
    private void setDefaultAvatar(int drawableId) {
        setImageResource(R.drawable.icon_head_error);
    }

    /**
     * 异步加载图片
     *
     * @param imgUrl 加载的图片url
     */
    public void loadImage(String imgUrl, int errorImgResId, boolean cancelDefaultIcon, boolean hasAnimation) {
        // cancel(true) asks for interruption, and a cancelled AsyncTask delivers onCancelled
        // instead of onPostExecute, so the old result never reaches the view.
        if (task != null) {
            task.cancel(true);
        }

        // When drawDefaultHead is set, a true cancelDefaultIcon ends the call before any download;
        // otherwise the default head image is shown first as a placeholder.
        if (drawDefaultHead) {
            if (cancelDefaultIcon) {
                return;
            }
            setDefaultAvatar(errorImgResId);
        }
        // An empty URL keeps whatever is already shown and starts no task.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }


        task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(String... params) {
                String url = params[0];
                // The cache key is the URL's hashCode appended to the cache directory. An existing
                // file is decoded without downloading, so a changed image at the same URL is not
                // fetched again.
                String tempPath = Global.IMAGE_CACHE_DIR + url.hashCode();
                File file = new File(tempPath);
                boolean flag = false;
                long downloadSize = 0;
                if (!file.exists()) {
                    downloadSize = Util.downloadFile(url, tempPath);
                    // A downloadSize of 0 counts as failure, and the task's null result leads to
                    // listener.onFailed.
                    if (downloadSize == 0) {
                        flag = true;
                    }
                }
                if (!flag) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeFile(tempPath);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                    if (bitmap == null) {
                        return null;
                    }
                    // The result is always square, so non-square sources are stretched, e.g. with
                    // Global.density at 2.0 it is 80 by 80 px.
                    int avatarSize = (int) (40f * Global.density);
                    return Bitmap.createScaledBitmap(bitmap, avatarSize, avatarSize, true);
                } else {
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // Without animation, setImageBitmap stores the bitmap and rebuilds the shader.
                    if (!hasAnimation) {
                        setImageBitmap(bitmap);
                    } else {
                        Drawable[] drawables = new Drawable[2];
                        // The crossfade runs from the current drawable, or from transparent when
                        // there is none, over 200 ms.
                        drawables[0] = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
                        drawables[1] = new BitmapDrawable(context.getResources(), bitmap);
                        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
                        setImageDrawable(transitionDrawable);
                        transitionDrawable.startTransition(200);
                        // setImageDrawable has just stored a bitmap rendered from the
                        // TransitionDrawable by toBitmap. Replacing it with the downloaded bitmap
                        // makes the shader paint the final image.
                        CircleDownloadImageView.this.bitmap = bitmap;
                        updateShader();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

            }
        };

        this.url = imgUrl;
        this.task = task;
        task.execute(imgUrl);
    }



    /**
     * A BitmapDrawable gives back its own bitmap. A ColorDrawable, or a drawable without an
     * intrinsic size, is drawn into a 1 by 1 bitmap, which the clamped shader spreads as a solid
     * colour. An out-of-memory error returns null.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }

    }

    public final void init() {
        // This goes through super because this class's setScaleType only validates and never
        // forwards.
        super.setScaleType(SCALE_TYPE);
        viewReady = true;
        // Replays an updateShader request made before the view was ready.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    public final void updateShader() {
        if (!viewReady) {
            pendingSetup = true;
            return;
        }

        // A null bitmap, such as toBitmap failing, leaves the previous shader in place.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // Example: a 100 by 80 view with borderWidth 4 gives outerRadius min(38, 48) = 38 and
        // contentRect (4, 4, 96, 76), which is 92 by 72, so innerRadius is 36.
        outerRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        contentRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        innerRadius = Math.min(contentRect.height() / 2.0f, contentRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    public final void updateMatrix() {
        this.matrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios without dividing. A bitmap relatively wider than contentRect is
        // scaled to its height and shifted left by half the excess; otherwise it is scaled to its
        // width and shifted up. For example, 200 by 100 into 100 by 100 gives scale 1 and dx -50.
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // dx plus 0.5 is truncated to an int, then borderWidth is added so the image starts inside
        // the border; a dx of -50 gives -49 plus borderWidth.
        matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(matrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    /**
     * drawDefaultHead true时会画头像背景
     */
    public boolean drawDefaultHead = false;

    public void setDrawDefaultHead(boolean drawDefaultHead) {
        this.drawDefaultHead = drawDefaultHead;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // super.onDraw is never called, so the drawable appears only through the bitmap shader,
        // and with no drawable neither the image nor the ring is drawn.
        if (getDrawable() == null) {
            return;
        }
        // The centre uses integer division, so a width of 101 centres at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, bitmapPaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The radii and content rectangle depend on the view size, so they are recomputed here;
        // before layout they come from a zero size.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A colour change alone needs only the paint update and a redraw, not a shader rebuild.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The width changes contentRect and both radii, so the whole setup runs again.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The resource and URI setters rebuild the bitmap from the drawable ImageView resolved.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            // A matching value is accepted but not passed on, because init already set it through
            // super.
            throw new IllegalArgumentException(String.format(Locale.US, "ScaleType %s not supported.", scaleType));
        }
    }

    public void setDownLoadResultListener(DownloadResultListener listener) {
        this.listener = listener;
    }

}
