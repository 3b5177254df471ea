package com.galmeto.commonbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Styled prices and labels: each setter styles the piece appended just before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class SpanUtilsTest {

    @Test
    public void settersStyleOnlyThePieceBeforeThem() {
        Spanned text = new SpanUtils()
                .append("¥").setFontSize(20).setForegroundColor(Color.RED)
                .append("99").setBold()
                .append(".00")
                .create();
        assertEquals("¥99.00", text.toString());

        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(0, text.getSpanStart(colors[0]));
        assertEquals(1, text.getSpanEnd(colors[0]));
        assertEquals(Color.RED, colors[0].getForegroundColor());

        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(20, sizes[0].getSize());

        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(1, text.getSpanStart(styles[0]));
        assertEquals(3, text.getSpanEnd(styles[0]));
    }

    @Test
    public void withATextViewTheTextIsShownAndClickablePiecesWork() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        SpanUtils.with(view)
                .append("agree to ")
                .append("the terms").setClickSpan(Color.BLUE, false, v -> clicks[0]++)
                .appendLine()
                .create();
        assertEquals("agree to the terms\n", view.getText().toString());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        Spanned shown = (Spanned) view.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(9, shown.getSpanStart(links[0]));
        links[0].onClick(view);
        assertEquals(1, clicks[0]);
    }
}
