// Stand-in for DanmakuFlameMaster (master.flame.danmaku): measures and draws a danmaku; the view caches what it draws.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        this.mProxy = proxy;
    }

    /** Gives the width and height (in that order) the danmaku needs. */
    public abstract float[] measure(BaseDanmaku danmaku, TextPaint paint);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, AndroidDisplayer.DisplayerConfig config);

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null) mProxy.prepareDrawing(danmaku, fromWorkerThread);
    }

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) mProxy.releaseResource(danmaku);
    }
}
