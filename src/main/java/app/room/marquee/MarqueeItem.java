package app.room.marquee;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkroom.room.flyway.FlyWayMarqueeManager;
import com.galmeto.kkroom.room.flyway.MarqueeView;

import app.core.route.RoomIdParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * One item of the GL runway. A subclass paints its content into a bitmap (initBitmap) and draws it
 * as a textured quad; the renderer scrolls the quad by translating x, where half the surface width
 * is one unit and the quad's left edge starts at xOffset.
 */
public abstract class MarqueeItem {
    public Context context;
    public String itemId;
    public Paint paint;
    /**
     * 0 and 1 scroll once; 2 to 5 loop (the renderer reads the order as the loop count).
     */
    public int order;
    public long startTime;
    public float xOffset;
    public int valueType;
    public RunwayCallback listener;

    public MarqueeItem(Context context, String itemId, boolean boldText) {
        this.context = context;
        this.itemId = itemId;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(13 * Global.density);
        paint.setFakeBoldText(boldText);
    }

    public abstract void initBitmap();

    public abstract void relayout();

    public abstract void draw(GL10 gl);

    public abstract float getWidth();

    public abstract void release();

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOnMarqueeItemUpdateListener(RunwayCallback listener) {
        this.listener = listener;
    }

    /** The item's route (its id), which a tap opens. */
    public String getUrl() {
        return itemId;
    }

    /** The room the item's route opens; 0 when it names none. */
    public long getItemId() {
        return TextUtils.isEmpty(itemId) ? 0 : RoomIdParser.parseRoomId(Uri.parse(itemId));
    }

    /** Blurs the text that initBitmap paints next (items of another room). */
    public void setBlur(boolean blur) {
        paint.setMaskFilter(blur ? new BlurMaskFilter(2 * Global.density, BlurMaskFilter.Blur.NORMAL) : null);
    }

    /**
     * Top offset that centres the bitmap vertically in the runway strip.
     */
    public float measureBitmapOffset(Bitmap bitmap) {
        return (MarqueeView.marqueeHeight - bitmap.getHeight()) / 2f;
    }

    /**
     * Textures are padded to power-of-two sizes, e.g. 300 gives 512.
     */
    public int nextPowerOfTwo(int value) {
        int n = 1;
        while (n < value) {
            n <<= 1;
        }
        return n;
    }

    /**
     * Corners bottom-left, bottom-right, top-left, top-right, in the order of the texture
     * coordinates the subclasses pass; the quad spans the surface height.
     */
    public FloatBuffer createQuadBuffer(float width, float height, float xOffset) {
        float right = xOffset + width / (FlyWayMarqueeManager.screenWidth / 2f);
        return toFloatBuffer(new float[]{xOffset, -1, right, -1, xOffset, 1, right, 1});
    }

    public ShortBuffer createIndexBuffer() {
        short[] indices = {0, 1, 2, 2, 1, 3};
        ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(indices).position(0);
        return buffer;
    }

    public FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public int createTexture(Bitmap bitmap, GL10 gl) {
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /**
     * Scales an icon to the strip height less 4dp, keeping its aspect ratio.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getHeight() == 0) {
            return null;
        }
        int height = (int) (MarqueeView.marqueeHeight - 4 * Global.density);
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
