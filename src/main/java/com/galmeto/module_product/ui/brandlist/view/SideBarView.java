/*
 * Draws a vertical strip of letters, each in an equal share of the view's height, with the row at
 * currentLetter in the highlight colour and bold. Touching or sliding maps the finger's y to a
 * row, clamps it into range, highlights it, and reports position and letter to the listener only
 * when the row changes. setLetters swaps in a new list and redraws. setCurrentLetter moves the
 * highlight with no callback, so the owner can follow the list's scroll without a report coming
 * back.
 */
package com.galmeto.module_product.ui.brandlist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The A–Z index beside the brand list: one row per letter, the current one highlighted; touching
 * or sliding over a letter reports it.
 */
public class SideBarView extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(int position, String letter);
    }

    /**
     * Never null: it starts empty and setLetters replaces null with an empty list.
     */
    private List<String> letters = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted and the first touch always reports.
     */
    private int currentLetter = -1;
    private OnLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp turned into pixels through scaledDensity, so the letters follow the user's font
        // size setting.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters != null ? letters : new ArrayList<>();
        invalidate();
    }

    public int getCurrentLetter() {
        return currentLetter;
    }

    /** The index of the highlighted letter. */
    public void setCurrentLetter(int currentLetter) {
        this.currentLetter = currentLetter;
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    float rowHeight() {
        // Returns 0 for an empty list instead of dividing by zero. For example, a 520 px view with
        // 26 letters gives 20 px rows.
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == currentLetter ? Color.parseColor("#FF2050") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == currentLetter);
            // drawText takes a baseline, so adding a third of the text size to the row's centre
            // roughly centres each glyph vertically.
            canvas.drawText(letters.get(i), getWidth() / 2f, row * i + row / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamped at both ends: with 20 px rows, y = 65 gives row 3, and y = 600 with 26
            // letters gives 25, the last row.
            int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / rowHeight())));
            // Sliding within one row reports nothing, and after the finger lifts the highlight
            // stays on the last letter.
            if (index != currentLetter) {
                setCurrentLetter(index);
                if (listener != null) {
                    listener.onLetterChanged(index, letters.get(index));
                }
            }
            // Consuming DOWN keeps the following MOVE events coming to this view.
            return true;
        }
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
