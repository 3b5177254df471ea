// Stand-in for DanmakuFlameMaster (master.flame.danmaku): draws each danmaku from a view holder the app binds, like a list item.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {
    public abstract static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    private final Map<Integer, VH> holders = new HashMap<>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH bind(BaseDanmaku danmaku, TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        int type = getItemViewType(danmaku.index, danmaku);
        VH holder = holders.get(type);
        if (holder == null) {
            holder = onCreateViewHolder(type);
            holders.put(type, holder);
        }
        onBindViewHolder(type, holder, danmaku, config, paint);
        View v = holder.itemView;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(spec, spec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return holder;
    }

    /**
     * The library's measure also takes a fromWorkerThread flag and stores the size on the danmaku
     * itself; this stub returns width then height instead and sets no size on the danmaku.
     */
    @Override
    public float[] measure(BaseDanmaku danmaku, TextPaint paint) {
        View v = bind(danmaku, paint, null).itemView;
        return new float[]{v.getMeasuredWidth(), v.getMeasuredHeight()};
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, AndroidDisplayer.DisplayerConfig config) {
        View v = bind(danmaku, config.PAINT, config).itemView;
        int save = canvas.save();
        canvas.translate(left, top);
        v.draw(canvas);
        canvas.restoreToCount(save);
    }
}
