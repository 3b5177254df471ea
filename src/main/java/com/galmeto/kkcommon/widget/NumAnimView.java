/*
 * A TextView that stores a whole number and shows it as text; the duration and the end listener
 * are only stored.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumAnimView extends TextView {
    public int number;
    public OnEndListener endListener = null;
    public long duration = 1500;

    public NumAnimView(Context context) {
        super(context);
    }

    public NumAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumber(float number) {
        // The stored number is truncated toward zero, but the text shows the float: 3.7f is stored
        // as 3 yet shown as "3.7".
        this.number = (int) number;
        setText(String.valueOf(number));
    }

    public void setOnEndListener(OnEndListener listener) {
        this.endListener = listener;
    }

    /**
     * The interface declares no methods.
     */
    public interface OnEndListener {
    }

    public void setNumber(int number) {
        this.number = number;
        setText(String.valueOf(number));
    }
}
