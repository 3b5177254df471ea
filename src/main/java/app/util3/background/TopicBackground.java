package app.util3.background;

import android.content.Context;
import android.widget.ImageView;

/**
 * The backdrop of a topic's header card: an image view at least the given height that shows a
 * background resource.
 */
public class TopicBackground extends ImageView {

    public TopicBackground(Context context, int minHeight) {
        super(context);
        setMinimumHeight(minHeight);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }
}
