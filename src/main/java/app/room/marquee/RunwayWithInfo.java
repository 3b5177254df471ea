/*
 * Turns a '#'-tagged message into one strip of white text and level icons and draws it as a single
 * textured quad with OpenGL ES 1.x. The constructor runs parseText, which splits the text into
 * measured segments in a RunwayInfoLine and fixes itemWidth and the bitmap size wrapWidth ×
 * wrapHeight. On the first draw, loadTexture has initBitmap paint the segments left to right, then
 * builds the vertex, index and texture-coordinate buffers and uploads the bitmap. textureId,
 * ready, failed, the buffers and the bitmap are the state that draw and release share under lock.
 */
package app.room.marquee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;
import android.util.Log;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.entry.RunWayNewInfo;
import com.galmeto.kkroom.room.flyway.MarqueeView;

import app.util3.ResourceUtils;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Marquee item that draws one line of text with inline level icons into a single texture, and also
 * holds a RunWayNewInfo. draw, getWidth and release hold lock, but parsing and bitmap building do
 * not.
 */
public class RunwayWithInfo extends MarqueeItem {
    /**
     * Monitor shared by draw and release, so a release on one thread cannot recycle the bitmap or
     * delete the texture while a draw on another thread is using them.
     */
    public Object lock = new Object();
    /**
     * Exact measured width of the strip in pixels: segment widths plus the gaps between icons. The
     * quad is built this wide.
     */
    public float itemWidth;
    /**
     * Bitmap size from nextPowerOfTwo of itemWidth and marqueeHeight. loadTexture's texture
     * coordinates crop the texture back to the painted part.
     */
    public int wrapWidth, wrapHeight;
    public Buffer vertexBuffer;
    public Buffer texCoordBuffer;
    public Bitmap bitmap;
    public ShortBuffer indexBuffer;
    /**
     * GL texture name. 0 means nothing is loaded, which makes draw call loadTexture.
     */
    public int textureId;
    public String text;
    public RunwayInfoLine lines;
    /**
     * Set only after loadTexture has uploaded the texture, so a textureId without ready is treated
     * as stale by draw.
     */
    public boolean ready;
    /**
     * Set when any step of loadTexture threw. draw then returns at once, and no shown code clears
     * it again.
     */
    public boolean failed;
    public RunWayNewInfo info;
    /**
     * WHITE and WHITE2 parse the same value, so plain and tag text draw in the same white in this
     * class.
     */
    public static final int WHITE = Color.parseColor("#ffffff");
    public static final int WHITE2 = Color.parseColor("#ffffff");

    /**
     * Sets order and startTime on the inherited MarqueeItem fields, then measures everything, so
     * the width and bitmap size are known before any draw. parseText is final, so calling it from
     * here cannot dispatch to a subclass override. A non-numeric alv or rlv value throws
     * NumberFormatException out of this constructor.
     */
    public RunwayWithInfo(Context context, String text, int order, long startTime, RunWayNewInfo info) {
        super(context, "", false);
        this.text = text;
        this.order = order;
        this.startTime = startTime;
        this.info = info;
        parseText();
    }

    /**
     * Paints every segment into a fresh ARGB_8888 bitmap, advancing currX by each measured width.
     * On OutOfMemoryError it returns early and leaves this.bitmap as it was.
     */
    @Override
    public void initBitmap() {
        Log.v("NormalRunway", "init wrapBitmap = " + wrapWidth + " x " + wrapHeight + "  itemWidth = " + itemWidth);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bitmap == null)
            return;
        Canvas canvas = new Canvas(bitmap);
        // Shared text baseline of 19dp, e.g. 38px at density 2. Icons are placed by
        // measureBitmapOffset instead.
        int textOffsetY = (int) ((20 - 1) * Global.density);
        if (this.lines.segments != null) {
            float currX = 0;
            RunwayInfoSegment last = null;
            for (int i = 0; i < this.lines.segments.size(); i++) {
                RunwayInfoSegment seg = this.lines.segments.get(i);
                switch (seg.type) {
                    case RunwayInfoSegment.TYPE_DEFAULT:
                        // This is the same paint that parseText measured with, and only its color
                        // changes here, so each text run advances exactly by its measured width.
                        paint.setColor(WHITE2);
                        canvas.drawText(seg.text, currX, textOffsetY, paint);
                        currX += seg.width;
                        break;
                    case RunwayInfoSegment.TYPE_OVERLAY:
                        paint.setColor(WHITE);
                        canvas.drawText(seg.text, currX, textOffsetY, paint);
                        currX += seg.width;
                        break;
                    case RunwayInfoSegment.TYPE_BITMAP:
                        paint.setColor(Color.WHITE);
                        float top = measureBitmapOffset(seg.bitmap);
                        // Adds the same 5dp extra that RunwayInfoLine.addSegment counted, before
                        // the icon, so the drawn length matches itemWidth.
                        currX += (last != null && last.type == RunwayInfoSegment.TYPE_BITMAP) ? 5 * Global.density : 0;
                        canvas.drawBitmap(seg.bitmap, currX, top, paint);
                        currX += seg.width;
                        break;
                }
                // Remembers the previous segment, so an icon can tell whether another icon sits
                // directly before it.
                last = seg;
            }
        }

        this.bitmap = bitmap;
    }

    @Override
    public void relayout() {
    }

    /**
     * Runs only while textureId is 0. It ensures a bitmap exists, then builds a quad of itemWidth
     * by marqueeHeight at xOffset, the indices, the texture coordinates and finally the texture,
     * with ready set last. It takes no lock itself; draw calls it while holding lock.
     */
    public void loadTexture(GL10 gl) {
        if (this.textureId == 0) {
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                this.initBitmap();
            }
            try {
                this.vertexBuffer = this.createQuadBuffer(itemWidth, MarqueeView.marqueeHeight, xOffset);
                this.indexBuffer = this.createIndexBuffer();
                // Fraction of the bitmap width that was painted. E.g. itemWidth 300 in a 512-wide
                // bitmap gives about 0.586, so the empty padding is never sampled.
                float maxU = this.itemWidth / wrapWidth;
                // Same idea for height: a 60px marquee in a 64px bitmap gives 0.9375.
                float minV = (float)MarqueeView.marqueeHeight / wrapHeight;
                // The first two corners take v = minV and the last two v = 0, with u running from
                // 0 to maxU within each pair. They must follow the corner order that
                // createQuadBuffer writes.
                this.texCoordBuffer = this.toFloatBuffer(new float[] {0, minV, maxU, minV, 0, 0, maxU, 0});
                this.textureId = this.createTexture(this.bitmap, gl);
                this.ready = true;
            } catch (Exception e) {
                this.ready = false;
                failed = true;
            }
        }
    }

    /**
     * Rebuilds the texture when needed in the renderer's GL context, then draws the quad.
     */
    @Override
    public void draw(GL10 gl) {
        synchronized (lock) {
            if (failed)
                return;
            // Discards a texture that exists without ready, so loadTexture starts over from 0.
            if (!ready && this.textureId > 0) {
                gl.glDeleteTextures(1, new int[] {this.textureId}, 0);
                this.textureId = 0;
            }
            if (this.textureId == 0) {
                this.loadTexture(gl);
            }
            // Texturing and both client arrays are switched on only for this item and switched off
            // again below, so the next thing drawn does not inherit them.
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
            // Six unsigned-short indices from createIndexBuffer, drawn as a triangle strip over
            // the quad's corners.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }

    /**
     * Returns the width fixed by parseText. The lock only orders this read with draw and release.
     */
    @Override
    public float getWidth() {
        synchronized (lock) {
            return itemWidth;
        }
    }

    /**
     * The texture is deleted in the GL context of the calling thread, the renderer's, which
     * releases an item from its frames. After release, textureId is 0 and the bitmap is gone, so
     * a later draw rebuilds both.
     */
    @Override
    public void release() {
        synchronized (lock) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
            // clear() resets each buffer's position and limit but frees nothing. The buffers stay
            // referenced until loadTexture replaces them.
            if (this.vertexBuffer != null) {
                this.vertexBuffer.clear();
            }
            if (this.texCoordBuffer != null) {
                this.texCoordBuffer.clear();
            }
            if (this.indexBuffer != null) {
                this.indexBuffer.clear();
            }
            if (this.textureId > 0) {
                GLES10.glDeleteTextures(1, new int[] {this.textureId}, 0);
            }
            this.textureId = 0;
            // Reset together with textureId 0, so draw sees a consistent "not loaded" state.
            this.ready = false;
        }
    }

    /**
     * Returns the text after parseText removed each two-character backslash-n sequence.
     */
    @Override
    public String toString() {
        return this.text;
    }

    /**
     * Returns false even for the same object, so equals-based lookups such as List.contains or
     * remove(Object) never match an item.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }

    // Text is split on '#'; odd-indexed parts that are closed by a '#' are tags (plain or key=value icons)
    public final void parseText() {
        // Fake bold is turned off before measuring. initBitmap draws with the same paint, so the
        // widths stay in step as long as nothing changes the paint between the two calls.
        paint.setFakeBoldText(false);
        this.lines = new RunwayInfoLine();
        this.text = this.text.replace("\\n", "");
        // split drops trailing empty strings, so "a#b#" gives [a, b]. The endsWith check below is
        // what still treats that final b as a closed tag.
        String[] seg = this.text.split("#");
        for(int i = 0; i < seg.length; i++) {
            String part = seg[i];
            Log.d("hsw", "Normal Runway +" + part);
            // A part is a tag only at an odd index with a '#' after it. E.g. "Hi #alv=3# go"
            // splits into [Hi , alv=3,  go]: index 1 is a tag, and indexes 0 and 2 are plain text.
            // In "a#b", index 1 is last and unclosed, so b stays plain.
            if (!(i < seg.length - 1 || this.text.endsWith("#")) || !((i & 1) == 1)) {
                this.lines.addSegment(new RunwayInfoSegment(RunwayInfoSegment.TYPE_DEFAULT, part, paint));
                continue;
            }
            // A tag without '=' becomes overlay text, and so does "key=", because split drops the
            // empty value. "a##b" yields an empty overlay of width 0. With several '=', only the
            // first two pieces are read.
            String[] kv = part.split("=");
            if (kv.length == 1) {
                this.lines.addSegment(new RunwayInfoSegment(RunwayInfoSegment.TYPE_OVERLAY, part, paint));
                continue;
            }
            String key = kv[0];
            String value = kv[1];
            int resId = 0;
            BitmapDrawable bd = null;
            // Only these three keys add an icon. Unknown keys, or a resId of 0 or less, add
            // nothing.
            if (key.equals("alv")) {
                resId = ResourceUtils.getActorLevelResId(Integer.parseInt(value));
                if (resId > 0) {
                    bd = (BitmapDrawable) ResourceUtils.getDrawable(resId);
                    this.lines.addSegment(new RunwayInfoSegment(RunwayInfoSegment.TYPE_BITMAP, bd.getBitmap()));
                }
            } else if (key.equals("rlv")) {
                resId = ResourceUtils.getVipLevelResId(Integer.parseInt(value));
                if (resId > 0) {
                    bd = (BitmapDrawable) ResourceUtils.getDrawable(resId);
                    this.lines.addSegment(new RunwayInfoSegment(RunwayInfoSegment.TYPE_BITMAP, bd.getBitmap()));
                }
            } else if (key.equals("nobilityId")) {
                // Any exception while loading the named drawable or reading its bitmap just leaves
                // the icon out.
                try {
                    bd = (BitmapDrawable) ResourceUtils.getDrawableByName("kk_nobility_icon_lv" + value);
                    this.lines.addSegment(new RunwayInfoSegment(RunwayInfoSegment.TYPE_BITMAP, bd.getBitmap()));
                } catch (Exception ignored) {}
            }
        }
        // itemWidth keeps the float width. The bitmap width is truncated first, e.g. 300.7 becomes
        // 300 before nextPowerOfTwo.
        this.itemWidth = lines.getWidth();
        this.wrapWidth = nextPowerOfTwo((int) lines.getWidth());
        this.wrapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);
    }

    /**
     * Keeps the segments in drawing order with their running total width. segments stays null
     * until the first addSegment.
     */
    public static class RunwayInfoLine {
        public float width = 0;
        public RunwayInfoSegment lastSegment;
        public ArrayList<RunwayInfoSegment> segments;

        /**
         * Adds a 5dp gap between two adjacent icons. E.g. two 40px icons at density 2 give 40 + 10
         * + 40 = 90px, while text next to an icon gets no gap. initBitmap must insert the same gap
         * to keep the drawn length equal to itemWidth.
         */
        public void addSegment(RunwayInfoSegment segment) {
            if (this.segments == null) {
                this.segments = new ArrayList<>();
            }
            width += segment.width;
            if (segment.type == RunwayInfoSegment.TYPE_BITMAP && lastSegment.type == RunwayInfoSegment.TYPE_BITMAP) {
                width += 5 * Global.density;
            }
            this.segments.add(segment);
            this.lastSegment = segment;
        }

        public float getWidth() {
            return this.width;
        }
    }

    /**
     * One run of the strip. Types 1 and 2 are text measured with the given paint; type 3 is an
     * icon whose width is its pixel width.
     */
    public static class RunwayInfoSegment {
        public static final int TYPE_DEFAULT = 1;
        public static final int TYPE_OVERLAY = 2;
        public static final int TYPE_BITMAP = 3;
        public int type;
        public float width;
        public String text;
        public Bitmap bitmap;

        public RunwayInfoSegment(int type, String text, Paint paint) {
            this.text = text;
            this.type = type;
            this.width = paint.measureText(text);
        }

        public RunwayInfoSegment(int type, Bitmap bitmap) {
            this.type = type;
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
        }

    }
}
