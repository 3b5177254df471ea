// Stand-in for DanmakuFlameMaster (master.flame.danmaku): makes danmakus of a type for a context.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** Only right-to-left scrolling danmakus are made here; other types give null. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) return null;
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = (long) (3800 * context.scrollSpeedFactor);
        return danmaku;
    }
}
