/*
 * Builds styled text in one SpannableStringBuilder by keeping a single pending piece. append,
 * appendLine and the appendImage methods start a new piece, and the setters record style fields
 * for it. flush then writes the piece's characters and turns each recorded field into a span over
 * exactly that range before clearing the fields. flush runs whenever another piece or a gap starts
 * and inside create, so styles land on the piece appended last. Because flush returns early when
 * no piece exists yet, setters called before the first append style that first piece.
 */
package com.galmeto.commonbase.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galmeto.commonbase.base.LibApplication;

/**
 * Builds styled text piece by piece: append a piece, then the setters style that piece; create()
 * returns the text and, for SpanUtils.with(textView), puts it on the view.
 * Image alignment: 0 bottom, 1 baseline, 2 center.
 */
public class SpanUtils {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private CharSequence text;
    private boolean hasPiece;
    /**
     * TRANSPARENT and -1 mean unset here, so a transparent colour is never applied as a span.
     */
    private int foregroundColor;
    private int backgroundColor;
    private int fontSize;
    private boolean fontSizeIsDp;
    private boolean bold;
    private ClickableSpan clickSpan;
    private Object image;
    private int imageAlign;
    /**
     * reset never clears this: once any clickable piece has been flushed it stays true, so create
     * installs link movement on the view.
     */
    private boolean hasClick;

    public SpanUtils() {
        this(null);
    }

    private SpanUtils(TextView textView) {
        this.textView = textView;
        reset();
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    private void reset() {
        text = "";
        hasPiece = false;
        foregroundColor = Color.TRANSPARENT;
        backgroundColor = Color.TRANSPARENT;
        fontSize = -1;
        fontSizeIsDp = false;
        bold = false;
        clickSpan = null;
        image = null;
        imageAlign = ALIGN_BOTTOM;
    }

    private void start(CharSequence piece) {
        flush();
        // The previous piece is flushed first so its styles are fixed before the fields are
        // reused; a null piece becomes empty text but still counts as a piece.
        text = piece == null ? "" : piece;
        hasPiece = true;
    }

    public SpanUtils append(CharSequence piece) {
        start(piece);
        return this;
    }

    /** A line break, or the text followed by one. */
    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence piece) {
        // The concatenation yields a plain String, so spans already inside the piece do not carry
        // over, and styles set afterwards cover the newline too.
        return append((piece == null ? "" : piece) + "\n");
    }

    /** An empty gap of the given width in pixels. */
    public SpanUtils appendSpace(int widthPx) {
        return appendSpace(widthPx, Color.TRANSPARENT);
    }

    /** A gap of the given width in pixels after the piece so far. */
    public SpanUtils setSpacing(int widthPx) {
        return appendSpace(widthPx);
    }

    public SpanUtils appendSpace(int widthPx, int color) {
        // The pending piece is flushed and its fields reset before the gap, so setters called
        // after a gap style the next appended piece, not the gap.
        flush();
        int start = builder.length();
        // One space character carries the SpaceSpan, which draws it at the fixed width instead;
        // appendSpace(20) adds one character drawn 20 px wide.
        builder.append(' ');
        builder.setSpan(new SpaceSpan(widthPx, color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(Bitmap bitmap, int align) {
        return appendImageObject(bitmap, align);
    }

    public SpanUtils appendImage(Drawable drawable, int align) {
        return appendImageObject(drawable, align);
    }

    public SpanUtils appendImage(int drawableRes, int align) {
        return appendImageObject(drawableRes, align);
    }

    private SpanUtils appendImageObject(Object img, int align) {
        // A zero-width space is the placeholder the ImageSpan covers; if no drawable can be made
        // from the object, the placeholder stays and nothing is drawn.
        start("\u200b");
        image = img;
        imageAlign = align;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpanUtils setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Text size in pixels. */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /** Text size in pixels, or in dp when isDp. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        clickSpan = span;
        return this;
    }

    /** A clickable piece drawn in the colour, underlined or not. */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Without the default updateDrawState the theme's link colour is not applied; the
                // given colour and underline choice are used instead.
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // A null listener leaves the piece clickable for the movement method but with no
                // action.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        };
        return this;
    }

    private void flush() {
        if (!hasPiece) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // EXCLUSIVE_EXCLUSIVE keeps each span from growing over text appended right after it.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (image != null) {
            Drawable d = toDrawable(image);
            if (d != null) {
                // ImageSpan draws within the drawable's bounds, so a drawable never sized gets its
                // intrinsic size, for example 0,0,48,48 for a 48 by 48 icon; bounds already set
                // are kept.
                if (d.getBounds().isEmpty()) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                }
                // Maps this class's constants to ImageSpan's; any value other than 1 or 2 falls
                // back to bottom alignment.
                int align = imageAlign == ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE
                        : imageAlign == ALIGN_CENTER ? ImageSpan.ALIGN_CENTER : ImageSpan.ALIGN_BOTTOM;
                builder.setSpan(new ImageSpan(d, align), start, end, flag);
            }
        }
        if (foregroundColor != Color.TRANSPARENT) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (backgroundColor != Color.TRANSPARENT) {
            builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flag);
        }
        if (fontSize != -1) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, flag);
            hasClick = true;
        }
        reset();
    }

    private Drawable toDrawable(Object img) {
        if (img instanceof Drawable) {
            return (Drawable) img;
        }
        if (img instanceof Bitmap) {
            return new BitmapDrawable(LibApplication.getAppContext().getResources(), (Bitmap) img);
        }
        if (img instanceof Integer) {
            // A resource id is resolved with the bound view's context when there is one, so it
            // follows that view's theme; without a view the application context is used.
            return ContextCompat.getDrawable(textView != null ? textView.getContext() : LibApplication.getAppContext(), (Integer) img);
        }
        return null;
    }

    /** The styled text; with a bound view it is also shown there (clickable pieces made clickable). */
    public SpannableStringBuilder create() {
        // On a second create this flush adds nothing, since reset cleared hasPiece; the builder
        // itself is returned, so appends after create change text already handed out.
        flush();
        if (textView != null) {
            textView.setText(builder);
            if (hasClick) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight keeps a tapped piece from being painted in the selection
                // colour.
                textView.setHighlightColor(Color.TRANSPARENT);
            }
        }
        return builder;
    }

    /** A blank of fixed width, optionally filled with a colour. */
    private static class SpaceSpan extends android.text.style.ReplacementSpan {
        private final int width;
        private final int color;

        SpaceSpan(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        public int getSize(@NonNull android.graphics.Paint paint, CharSequence text, int start, int end,
                           android.graphics.Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(@NonNull android.graphics.Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull android.graphics.Paint paint) {
            if (color != Color.TRANSPARENT) {
                // The paint is shared with the surrounding text, so its colour and style are saved
                // and restored around the rectangle that fills the gap from the line's top to its
                // bottom.
                int old = paint.getColor();
                android.graphics.Paint.Style style = paint.getStyle();
                paint.setColor(color);
                paint.setStyle(android.graphics.Paint.Style.FILL);
                canvas.drawRect(x, top, x + width, bottom, paint);
                paint.setColor(old);
                paint.setStyle(style);
            }
        }
    }

    /** Underlines the current piece (a span with no click action of its own; colour kept). */
    public SpanUtils setUnderline() {
        // Goes through setClickSpan, so it replaces any click span already set on the piece and
        // marks the text as clickable; skipping the default updateDrawState keeps the piece's
        // current colour.
        return setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setUnderlineText(true);
            }
        });
    }
}
