// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a view whose danmakus scroll right to left on free lines, drawn as text or by the context's cache stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.Map;

public class DanmakuView extends View implements IDanmakuView {
    private DanmakuContext config = DanmakuContext.create();
    private final Danmakus danmakus = new Danmakus();
    private final Map<Integer, BaseDanmaku> lastOnLine = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener onDanmakuClickListener;
    private float xOff;
    private float yOff;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean clearScreen;
    private boolean drawingCache;
    private long startUptime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus initial = parser == null ? null : parser.getDanmakus();
        if (initial != null) for (BaseDanmaku d : initial.getCollection()) danmakus.addItem(d);
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        startUptime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        clearScreen = false;
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        if (!started || paused) return;
        pausedAt = getCurrentTime();
        paused = true;
    }

    @Override
    public void resume() {
        if (!paused) return;
        startUptime = SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        removeAllDanmakus(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        clearScreen = false;
        postInvalidateOnAnimation();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        for (BaseDanmaku d : danmakus.getCollection()) release(d);
        danmakus.clear();
        lastOnLine.clear();
        if (isClearDanmakusOnScreen) clear();
    }

    private void release(BaseDanmaku d) {
        if (config.cacheStuffer != null) config.cacheStuffer.releaseResource(d);
    }

    @Override
    public void clear() {
        clearScreen = true;
        invalidate();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.isShown() && !d.isOutside(now)) visible.addItem(d);
        }
        return visible;
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? pausedAt : SystemClock.uptimeMillis() - startUptime;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // The flag is only stored and read back in this stub, and the drawing code never reads it.
        // In the library it decides whether danmakus are drawn through cached bitmaps.
        this.drawingCache = enable;
    }

    public boolean isDanmakuDrawingCacheEnabled() {
        return drawingCache;
    }

    /**
     * Both overloads only store the listener and offsets. This stub has no touch handling, so the
     * listener is never called. The library calls it when a danmaku on screen is tapped.
     */
    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.onDanmakuClickListener = listener;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener, float xOff, float yOff) {
        this.onDanmakuClickListener = listener;
        this.xOff = xOff;
        this.yOff = yOff;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return onDanmakuClickListener;
    }

    @Override
    public float getXOff() {
        return xOff;
    }

    @Override
    public float getYOff() {
        return yOff;
    }

    private TextPaint paintFor(BaseDanmaku d) {
        TextPaint paint = displayerConfig.PAINT;
        float size = d.textSize > 0 ? d.textSize : 14 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(size * config.scaleTextSize);
        paint.setColor(d.textColor);
        if (config.danmakuStyle != DanmakuContext.DANMAKU_STYLE_NONE && d.textShadowColor != 0) {
            paint.setShadowLayer(3f, 0, 0, d.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        return paint;
    }

    /** Width and height of the danmaku, measured once. */
    private float[] size(BaseDanmaku d) {
        if (d.cache instanceof float[]) return (float[]) d.cache;
        float[] wh;
        if (config.cacheStuffer != null) {
            wh = config.cacheStuffer.measure(d, paintFor(d));
        } else {
            TextPaint paint = paintFor(d);
            String text = d.text == null ? "" : d.text.toString();
            Paint.FontMetrics fm = paint.getFontMetrics();
            wh = new float[]{paint.measureText(text) + 2 * d.padding, fm.descent - fm.ascent + 2 * d.padding};
        }
        d.cache = wh;
        return wh;
    }

    /** The first line whose last danmaku has moved fully in, or -1. */
    private int freeLine(BaseDanmaku d, float height, long now) {
        Integer maxLines = config.maximumLines.get(d.type);
        int lines = Math.max(1, (int) (getHeight() / Math.max(1f, height)));
        if (maxLines != null && maxLines > 0) lines = Math.min(lines, maxLines);
        boolean overlap = !Boolean.TRUE.equals(config.overlappingEnabled.get(d.type));
        for (int line = 0; line < lines; line++) {
            BaseDanmaku last = lastOnLine.get(line);
            if (last == null || last.isTimeOut(now) || last.getRight() < getWidth() || overlap) return line;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        if (clearScreen) return;
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.getTime() > now) continue;
            if (d.isTimeOut(now)) {
                danmakus.removeItem(d);
                release(d);
                continue;
            }
            float[] wh = size(d);
            if (!d.isShown()) {
                int line = freeLine(d, wh[1], now);
                if (line < 0) {
                    d.setTime(now);
                    continue;
                }
                d.setLine(line);
                d.setShown(true);
                lastOnLine.put(line, d);
                if (config.cacheStuffer != null) config.cacheStuffer.prepare(d, false);
                if (callback != null) callback.danmakuShown(d);
            }
            float progress = (now - d.getTime()) / (float) d.duration;
            float x = getWidth() - progress * (getWidth() + wh[0]);
            float y = d.getLine() * wh[1];
            d.layout(x, y, x + wh[0], y + wh[1]);
            if (config.cacheStuffer != null) {
                config.cacheStuffer.drawDanmaku(d, canvas, x, y, displayerConfig);
            } else {
                TextPaint paint = paintFor(d);
                canvas.drawText(d.text == null ? "" : d.text.toString(), x + d.padding,
                        y + d.padding - paint.getFontMetrics().ascent, paint);
            }
        }
        if (!paused) {
            if (danmakus.isEmpty()) {
                if (callback != null) callback.drawingFinished();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
