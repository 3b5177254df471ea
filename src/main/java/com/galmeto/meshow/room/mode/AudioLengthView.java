/*
 * Sizes a fixed-height row to a width that grows with an audio duration, from 0 up to 120. The
 * constructor fills in screen width and density from the display metrics when Global gives
 * non-positive values, and derives the shared minimum width and this view's maximum width from
 * them. setAudioDuration stores the width from calculateViewWidth. onMeasure reports that width
 * and the static height whatever the measure specs say, so the duration must be set before layout
 * or the view measures zero wide.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;

import app.util3.DebugLogger;

public class AudioLengthView extends RelativeLayout {
    public static final String TAG = AudioLengthView.class.getSimpleName();
    /**
     * Static, so every instance shares it. The constructor overwrites it only when it is not
     * positive.
     */
    public static int screenWidth = Global.screenWidth;
    /**
     * Static and set by the first instance that is constructed. Later instances keep that value.
     */
    public static int minWidth;
    public int maxWidth;
    public int viewWidth;
    public static int viewHeight = (int) (Global.density * 38);
    public static float density = Global.density;

    public AudioLengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLogger.debug(TAG, "AudioLengthView init");
        if (screenWidth <= 0 || density <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            density = metrics.density;
        }

        if (minWidth <= 0) {
            minWidth = (int) (0.1625 * screenWidth);
        }

        if (maxWidth <= 0) {
            maxWidth = (int) (screenWidth - 86 * density);
        }

        if (viewHeight <= 0) {
            viewHeight = (int) (38 * density);
        }

        DebugLogger.debug(TAG, "MIN_WIDTH = " + minWidth + "  MAX_WIDTH = " + maxWidth);

    }

    /**
     * 计算根据录音的麦霸长度让布局动态变化
     */
    public final int calculateViewWidth(long time) {
        DebugLogger.warn(TAG, "calculateViewWidth:" + time);
        int length = maxWidth;
        // Sixty percent of the range covers the first 10 units linearly, the remaining forty
        // percent covers 10 to 120, and 120 or more gives maxWidth. With minWidth 100 and maxWidth
        // 600, partWidth is 300: time 5 gives 250, and time 65 gives 400 + 200 * 55 / 110 = 500.
        int partWidth = (maxWidth - minWidth) * 60 / 100;
        if (time < 10) {
            length = minWidth + (int) ((partWidth * time) / 10);
        } else if (time < 120) {
            length = (int) (minWidth + partWidth + (maxWidth - partWidth - minWidth) * (time - 10) / 110);
        }
        return length;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setAudioDuration(long duration) {
        DebugLogger.debug(TAG, "setAudioDuration:" + duration + "/120");
        DebugLogger.debug(TAG, "len between:" + minWidth + "->" + maxWidth);
        viewWidth = calculateViewWidth(duration);
        DebugLogger.debug(TAG, "viewWidth = " + viewWidth);
    }

    /**
     * Affects only later calculateViewWidth calls. The stored viewWidth keeps its old value until
     * setAudioDuration runs again.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
