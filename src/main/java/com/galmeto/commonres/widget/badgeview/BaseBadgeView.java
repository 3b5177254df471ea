/*
 * Draws a count badge, by default red with white text, in the top-right corner of its own bounds.
 * Through bindTarget it places itself over a target view by swapping the target for a frame that
 * holds both. The number drives everything: setBadgeNumber sets visibility, getBadgeText turns the
 * number into text, and onDraw sizes a rounded background around that text. The style setters
 * change the shared paints, padding and offsets in place and redraw, and each returns the badge so
 * calls can be chained.
 */
package com.galmeto.commonres.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A count badge drawn over the top-right corner of a target view. bindTarget wraps the target in a
 * frame that holds the badge; a number of 0 hides it, more than 99 shows "99+".
 */
public class BaseBadgeView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates no rectangle.
     */
    private final RectF badgeRect = new RectF();
    private View target;
    private int badgeNumber;
    private float padding;
    private float offsetX;
    private float offsetY;

    public BaseBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Defaults are 11sp text, 3dp padding around it, and 1dp from the top and right edges, all
        // converted to pixels for this screen.
        textPaint.setTextSize(px(11, true));
        padding = px(3, false);
        offsetX = px(1, false);
        offsetY = px(1, false);
    }

    /**
     * Converts a size in sp (when sp is true) or in dp to pixels with the display metrics, so 3dp
     * is 6px on a screen of density 2.
     */
    private float px(float value, boolean sp) {
        return TypedValue.applyDimension(sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public BaseBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public BaseBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        // With isSpValue false, the size is taken as pixels as it stands.
        textPaint.setTextSize(isSpValue ? px(size, true) : size);
        invalidate();
        return this;
    }

    public BaseBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public BaseBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? px(padding, false) : padding;
        invalidate();
        return this;
    }

    /** Distance of the badge from the target's top-right corner. */
    public BaseBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? px(x, false) : x;
        offsetY = isDpValue ? px(y, false) : y;
        invalidate();
        return this;
    }

    public BaseBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        // GONE also drops the badge from layout, so a cleared badge takes no space; any other
        // number, negative ones too, makes it visible.
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** The text the badge shows: the number, "99+" above 99, none for 0. */
    public String getBadgeText() {
        if (badgeNumber == 0) {
            return "";
        }
        // For example, 5 gives "5", 100 gives "99+", and -2 gives "-2".
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    /** Puts the target and this badge in one frame, in the target's place in its parent. */
    public BaseBadgeView bindTarget(View target) {
        this.target = target;
        // Leaves any earlier frame first, so binding again never adds the badge to two parents.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // The frame takes the target's slot and layout params, so the surrounding layout keeps
            // the same order and size; both children fill the frame, so the badge covers the
            // target exactly. If the target has no parent, only the reference is kept and nothing
            // is placed.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setClipChildren(false);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        // Reapplies the current number's visibility to the badge in its new place.
        setBadgeNumber(badgeNumber);
        return this;
    }

    public View getTargetView() {
        return target;
    }

    /** Called when the drag-away explosion has played: the badge is cleared. */
    public void onExplosionEnd() {
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getBadgeText();
        if (text.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + padding * 2;
        // The width is never less than the height, so short text gives a circle and longer text a
        // pill: with a 14px text height and 3px padding the height is 20, "5" at 7px wide still
        // gets 20, and "99+" at 20px wide gets 26.
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        // The right edge sits offsetX in from the view's right side, and the top sits offsetY
        // down.
        float right = getWidth() - offsetX;
        float top = offsetY;
        badgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, backgroundPaint);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the glyphs: with ascent -12 and descent 3 the baseline is centerY + 4.5.
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
