/*
 * Draws an animated emote inline in chat text, frame by frame, from the frames and frame-control
 * chunks of an animated PNG. The image loader calls onLoadingComplete with the first bitmap. The
 * span then takes a FrameAnimationDrawable for that URL from ApngDrawableCache, or builds one from
 * the disk-cached file, prepares it and copies its frame lists under lock. Layout and drawing both
 * call getDrawable, which picks the current frame by wall-clock time, reuses or creates a scaled
 * drawable for it, and schedules the next redraw on the attached ChatItemView. Once every frame
 * has a drawable, the list is offered to FrameDrawableCache.
 */
package app.chat.emo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkroom.room.chat.ChatItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.util3.DebugLogger;
import ar.com.hjg.pngj.chunks.PngChunkFCTL;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class EmoApngSpan extends DynamicDrawableSpan implements ImageLoadingListener {

    public final static String TAG = GifEmoSpan.class.getSimpleName();
    public Context context;

    /**
     * When this is null or cleared, draw does nothing and getDrawable returns the static drawable
     * instead of animating.
     */
    public SoftReference<ChatItemView> chatItemRef;
    public String emoName;

    public static String EMO_DIR = "emo";
    public static String NEW_EMO_ASSET_PATH = "assets://kktv/new_emo/";

    /**
     * Time the current frame was chosen, in milliseconds. A new frame is picked only once
     * lastFrameTime + frameDelay has passed.
     */
    public long lastFrameTime;
    public int frameDelay;

    public FrameAnimationDrawable apngHolder;
    public Bitmap bitmap;
    public ArrayList<Bitmap> frames;
    public ArrayList<PngChunkFCTL> frameInfos;

    public BitmapDrawable currentDrawable;
    /**
     * Guards frames, frameInfos, frame timing and drawableCache between the loader callback and
     * drawing.
     */
    public Object lock = new Object();

    /**
     * Per-frame drawables indexed like frameInfos. This list can be swapped for a complete one
     * from FrameDrawableCache.
     */
    public ArrayList<BitmapDrawable> drawableCache = new ArrayList<>();

    public int frameIndex = 0;

    public static Context getContext(EmoApngSpan span) {
        return span.context;
    }

    /**
     * A null bitmap gives a transparent box, used before loading, and a bitmap already of the box
     * size is wrapped as it is. With Global.density 3 the box is (int)(28*3*0.8)=67 wide and
     * (int)(20*3*0.8)=48 high. context must be set before the first call, because its resources
     * build the drawable.
     */
    public BitmapDrawable createDrawable(Bitmap bitmap) {
        // Fixed 28 by 20 box scaled by Global.density and 0.8. Every loaded frame is scaled to this box,
        // so the span width stays the same from frame to frame.
        int drawableWidth = (int) (28 * Global.density * 0.8f);
        int drawableHeight = (int) (Global.density * 20 * 0.8f);
        if (bitmap == null) { // blank drawable
            Bitmap b2 = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            b2.eraseColor(Color.TRANSPARENT);
            BitmapDrawable blank = new BitmapDrawable(context.getResources(), b2);
            blank.setBounds(0, 0, drawableWidth, drawableHeight);
            return blank;
        }

        Bitmap b2;
        if (bitmap.getWidth() != drawableWidth || bitmap.getHeight() != drawableHeight) {
            b2 = Bitmap.createScaledBitmap(bitmap, drawableWidth, drawableHeight, true);
        } else { // no need to resize bitmap
            b2 = bitmap;
        }

        BitmapDrawable b = new BitmapDrawable(context.getResources(), b2);
        b.setBounds(0, 0, drawableWidth, drawableHeight);
        return b;
    }

    /**
     * Attaching a ChatItemView triggers an immediate redraw. Any other view, or null, detaches the
     * span and stops the animation.
     */
    public void setView(View view) {
        if (view == null || !(view instanceof ChatItemView)) {
            if (this.chatItemRef != null) {
                this.chatItemRef.clear();
            }
            this.chatItemRef = null;
        } else {
            this.chatItemRef = new SoftReference<>((ChatItemView) view);
            this.chatItemRef.get().invalidateNow();
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (this.chatItemRef == null || this.chatItemRef.get() == null) {
            return;
        }

        Drawable b = getDrawable();
        canvas.save();
        // calculate y position
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        synchronized (lock) {
            if (this.chatItemRef != null && this.chatItemRef.get() != null && this.frames != null
                    && this.frames.size() > 0 && this.frameInfos != null
                    && this.frameInfos.size() > 0) {
                long now = System.currentTimeMillis();
                // Until the current frame's delay has passed, the same drawable is returned and a
                // redraw with no delay is requested, so drawing keeps polling until the time is
                // up.
                if (lastFrameTime + frameDelay < now) {
                    if (frameIndex >= this.frames.size()) {
                        frameIndex = 0;
                    }

                    PngChunkFCTL frameInfo = this.frameInfos.get(frameIndex);
                    // The delay is numerator over denominator seconds, and a zero denominator
                    // counts as 100. Num 5 with den 0 gives round(5000/100)=50 ms, and num 1 with
                    // den 10 gives 100 ms.
                    float delayDen = frameInfo.getDelayDen() == 0 ? 100 : frameInfo.getDelayDen();
                    int delay = Math.round((frameInfo.getDelayNum() * 1000.0f) / delayDen);

                    this.lastFrameTime = now;
                    this.frameDelay = delay;

                    // Cached drawables are used only when the list holds one per frame. Until then
                    // each frame gets a new scaled drawable inserted at its index, and once the
                    // count matches frameInfos the list is offered to FrameDrawableCache under
                    // emoName.
                    if (this.drawableCache.size() == this.frameInfos.size()
                            && this.drawableCache.get(frameIndex) != null) {
                        this.currentDrawable = this.drawableCache.get(frameIndex);
                    } else {
                        this.currentDrawable = this.createDrawable(this.frames.get(frameIndex));
                        this.drawableCache.add(frameIndex, this.currentDrawable);

                        if (this.drawableCache.size() == this.frameInfos.size()) {
                            FrameDrawableCache.getInstance().putIfAbsent(emoName, this.drawableCache);
                        }
                    }

                    frameIndex++;
                    if (chatItemRef != null && chatItemRef.get() != null) {
                        // The delayed redraw calls draw, and so getDrawable, again, which is what
                        // drives the animation.
                        this.chatItemRef.get().invalidateDelayed(frameDelay);
                    }
                } else {
                    if (chatItemRef != null && chatItemRef.get() != null) {
                        this.chatItemRef.get().invalidateDelayed(0);
                    }
                }
                return this.currentDrawable;
            }

            // Reached when no view is attached or the frames are not ready yet. The lists are
            // copied from the holder, if there is one, so a later call can animate, and the static
            // bitmap is returned (a transparent box when that is null).
            if (apngHolder != null) {
                frames = apngHolder.getFrames();
                frameInfos = apngHolder.getFrameInfos();
            }

            return createDrawable(bitmap);
        }
    }

    /**
     * Returns the drawable width and, when fm is given, sets the line's ascent and descent around
     * the drawable. A font height of 40 and a drawable height of 48 give centerY 20, ascent
     * -(24+10)=-34 and descent 24-10=14, which spans 48 pixels.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = fontHeight / 2;
            int marginHeight = drHeight / 2 - centerY / 2;

            fm.ascent = -(drHeight / 2 + centerY / 2);
            fm.top = fm.ascent;

            fm.bottom = marginHeight;
            fm.descent = marginHeight;
        }

        return rect.right;
    }

    /************** Image Loading Listener ***********************/
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * Keeps the bitmap as the static image, then gets or builds the frame holder. A complete
     * per-frame list cached under the same URL is reused. The else branch runs when the factory
     * returned null. It builds the holder only if the disk file is present by then, then stores
     * and prepares it.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }

        bitmap = loadedImage;

        apngHolder = ApngDrawableCache.getInstance().getOrCreate(imageUri, new ApngDrawableCache.DrawableFactory() {
            @Override
            public FrameAnimationDrawable create() {
                // A holder is built only when the disk cache has the file, because FrameAnimationDrawable is
                // created from that file's Uri.
                if (ImageLoader.getInstance().getDiskCache().get(imageUri) != null) {
                    return new FrameAnimationDrawable(getContext(EmoApngSpan.this), loadedImage, Uri
                            .fromFile(ImageLoader.getInstance().getDiskCache().get(imageUri)),
                            true);
                }
                return null;
            }
        });

        if (apngHolder != null) {
            synchronized (lock) {
                // The holder may come from the shared cache, so a holder that is already prepared
                // is not prepared again.
                if (!apngHolder.isPrepared()) {
                    apngHolder.prepare();
                }

                this.frames = apngHolder.getFrames();
                this.frameInfos = apngHolder.getFrameInfos();
                ArrayList<BitmapDrawable> dc = FrameDrawableCache.getInstance().get(imageUri);
                if (dc != null && dc.size() == frameInfos.size()) {
                    drawableCache = dc;
                }
            }
        } else {
            if (ImageLoader.getInstance().getDiskCache().get(imageUri) == null) {
                return;
            }
            apngHolder =
                    new FrameAnimationDrawable(context, loadedImage, Uri
                            .fromFile(ImageLoader.getInstance().getDiskCache()
                                    .get(imageUri)), true);

            ApngDrawableCache.getInstance().put(imageUri, apngHolder);
            synchronized (lock) {
                apngHolder.prepare();

                this.frames = apngHolder.getFrames();
                this.frameInfos = apngHolder.getFrameInfos();
            }
        }

        // Redraws so the animated frames replace the placeholder.
        if (chatItemRef != null && chatItemRef.get() != null) {
            chatItemRef.get().invalidateNow();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        DebugLogger.verbose(TAG, "===onLoadingCancelled 0");
    }

}
