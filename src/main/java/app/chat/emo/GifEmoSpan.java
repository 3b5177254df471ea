/*
 * Draws an animated GIF emote inline in chat text from a list of decoded frame snapshots set on
 * the span. getSize and draw both call getDrawable. Once the current frame's delay has passed, it
 * moves to the next snapshot and asks chatItem to redraw after the new delay, which keeps the
 * animation going. Without a view or frames it shows a white square of the same size.
 */
package app.chat.emo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkroom.room.chat.ChatItemView;

import app.room.bitmap.BitmapSnapshot;

import java.util.List;

public class GifEmoSpan extends DynamicDrawableSpan {

    public final static String TAG = GifEmoSpan.class.getSimpleName();
    public static String GIF_SUFFIX = ".gif";
    public static String EMO_ASSET_PATH = "kktv/emo/";
    public static String EMO_DIR_NAME = "emo";
    public Context context;

    /**
     * chatItem and frames must both be set for the span to animate, and frames is read under lock.
     */
    public ChatItemView chatItem;
    public List<BitmapSnapshot> frames;
    public long lastFrameTime;
    public int frameDelay;
    public Drawable currentDrawable;
    public Object lock = new Object();

    public int frameIndex = 0;

    /**
     * With Global.density 2, each side is (int)(2*18.666666*1.2)=44 pixels. Each frame change
     * calls this again, so a bitmap of another size is rescaled every time it is shown.
     */
    public Drawable createDrawable(Bitmap bitmap) {
        // Square box, 18.666666 times 1.2 times Global.density on each side. Every frame is scaled to
        // it, and the white placeholder uses it too.
        int drawableWidth = (int) (Global.density * 18.666666f * 1.2f);
        int drawableHeight = (int) (Global.density * 18.666666f * 1.2f);
        if (bitmap == null) { // blank drawable
            ColorDrawable b = new ColorDrawable(Color.WHITE);
            b.setBounds(0, 0, drawableWidth, drawableHeight);
            return b;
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

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (this.chatItem == null) {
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
            if (chatItem != null && frames != null && frames.size() > 0) {
                long now = System.currentTimeMillis();
                // While the current frame is still due, no redraw is requested. The redraw
                // scheduled when the frame was chosen brings the next call.
                if (lastFrameTime + frameDelay < now) {
                    if (frameIndex >= frames.size()) {
                        frameIndex = 0;
                    }
                    BitmapSnapshot bs = frames.get(frameIndex);
                    lastFrameTime = now;
                    // The snapshot's sampleSize serves as this frame's delay, in milliseconds
                    // because it is compared against currentTimeMillis.
                    frameDelay = bs.sampleSize;
                    frameIndex++;
                    currentDrawable = createDrawable(bs.bitmap);

                    chatItem.invalidateDelayed(frameDelay);
                }
                return currentDrawable;
            }

            // Returns a new white placeholder on each call and leaves currentDrawable unchanged.
            return createDrawable(null);
        }
    }

    /**
     * Same line-metric rule as EmoApngSpan.getSize. With a 44-pixel side and font height 40,
     * ascent is -(22+10)=-32 and descent 22-10=12.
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

}
