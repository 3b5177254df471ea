/*
 * Draws its text shifted left by a growing offset on each frame while running, which makes the
 * text scroll like a marquee. Clicks switch between start and stop. onDraw moves scrollOffset on
 * by speed and invalidates itself, so it keeps redrawing while running is true. The running flag
 * and the offset survive state saving through SavedState.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

@NBSInstrumented
public class MarqueeTextView extends AppCompatTextView implements View.OnClickListener {
    public static final String TAG = MarqueeTextView.class.getSimpleName();
    /**
     * The drawing position, the wrap limit and the reset value are read by onDraw. Their defaults
     * are all zero, and the default text is empty.
     */
    public float resetOffset = 0;
    public float scrollGap = 0;
    public float scrollOffset = 0;
    public float textY = 0;
    public float textX = 0;
    public float scrollLimit = 0;
    public boolean running = false;
    public Paint paint = null;
    public CharSequence text = "";
    public int speed = 1;
    public MarqueeTextView(Context context) {
        super(context);
        initClickListener();
    }
    public final void initClickListener() {
        this.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickListener();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls wrap the toggle, so the exit call runs after
        // start or stop.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (running) {
            stop();
        } else {
            start();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is fetched once, on the first draw, so the text uses this TextView's own size
        // and colour.
        if (paint == null) paint = getPaint();
        // 每次改变x的坐标刷新界面内容，位置为：初始值-已偏移值
        canvas.drawText(text, 0, text.length(), textX - scrollOffset, textY, paint);
        if (!running) return;
        // Worked example with speed 1, scrollLimit 100 and resetOffset 0: the offset runs 1, 2, …
        // 100, then 101 is over the limit, so it resets to 0 and the text jumps back to textX.
        scrollOffset += speed;
        if (scrollOffset > scrollLimit) scrollOffset = resetOffset;
        // Invalidating here schedules the next onDraw, which moves the text one step per frame.
        // After stop() the next draw returns before this point, which ends the loop.
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public boolean running = false;
        public float scrollOffset = 0;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // The boolean is read through a one-element array to match writeBooleanArray. The
            // boolean must be read before the float, in the same order writeToParcel writes them.
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            running = b[0];
            scrollOffset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeBooleanArray(new boolean[]{running});
            parcel.writeFloat(scrollOffset);
        }


        /**
         * Parcel uses this creator to rebuild SavedState when the saved state is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            // Any state this view did not save is passed to the superclass unchanged.
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            scrollOffset = ss.scrollOffset;
            // Restoring running does not call invalidate itself; scrolling resumes on the next
            // draw.
            running = ss.running;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();
            SavedState ss = new SavedState(superState);
            ss.scrollOffset = scrollOffset;
            ss.running = running;
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onSaveInstanceState();
    }

    /**
     * Speed is added to scrollOffset on each frame drawn while running, so zero holds the text
     * still.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
