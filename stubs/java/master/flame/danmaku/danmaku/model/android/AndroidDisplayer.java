// Stand-in for DanmakuFlameMaster (master.flame.danmaku): the drawing settings handed to a cache stuffer.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {
    public static class DisplayerConfig {
        public final TextPaint PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        public float strokeWidth = 3f;
    }
}
