/*
 * Describes one piece of ticker content, either a text run or an icon bitmap, along with the pixel
 * width and height the ticker uses for layout. The factory methods set type, content, size and
 * colour together, so width matches the paint or bitmap the item was made from.
 */
package com.galmeto.meshow.room.breakingnews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.galmeto.commonbase.base.LibApplication;

import app.util3.Util;

public class BufferDrawItem {
    public enum Type {
        Bitmap, Text
    }

    public Type type;
    public Object content;
    public int height, width;
    public int color = Color.WHITE;

    public static int HIGHLIGHT_COLOR = Color.parseColor("#FFD630");
    public static int TEXT_COLOR = Color.parseColor("#ffffff");

    public BufferDrawItem(Type type) {
        this.type = type;
    }

    public static BufferDrawItem createBitmapItem(Bitmap bitmap) {
        BufferDrawItem item = new BufferDrawItem(Type.Bitmap);
        item.height = Util.dpToPx(LibApplication.getSyncInstance(), 13f);
        // Width keeps the bitmap's aspect ratio at the fixed height and is truncated: a 60×30
        // bitmap at a height of 39 px gets width 78.
        item.width = (int) (1.0f * bitmap.getWidth() / bitmap.getHeight() * item.height);
        item.content = bitmap;
        return item;
    }

    public static BufferDrawItem createTextItem(String str, Paint p) {
        return BufferDrawItem.createTextItemWithColor(str, p, TEXT_COLOR);
    }

    public static BufferDrawItem createTextItemWithColor(String str, Paint p, int color) {
        BufferDrawItem item = new BufferDrawItem(Type.Text);
        item.content = str;
        item.measure(p);
        item.color = color;
        return item;
    }

    public static BufferDrawItem createHighlightTextItem(String str, Paint p, boolean highlight) {
        return BufferDrawItem.createTextItemWithColor(str, p, highlight ? HIGHLIGHT_COLOR : TEXT_COLOR);
    }

    public void measure(Paint p) {
        // Width comes from the paint's current text size and typeface, truncated to whole pixels.
        // Content must already be a String.
        this.width = (int) p.measureText((String) this.content);
    }

}
