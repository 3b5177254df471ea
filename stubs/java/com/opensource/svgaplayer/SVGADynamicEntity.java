// Stand-in for SVGAPlayer (com.opensource.svgaplayer): images and texts that replace a movie's images by key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImage = new HashMap<>();
    final Map<String, String> dynamicText = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();
    final Map<String, Boolean> dynamicHidden = new HashMap<>();
    final Map<String, StaticLayout> dynamicStaticLayoutText = new HashMap<>();

    public void setHidden(boolean value, String forKey) {
        dynamicHidden.put(forKey, value);
    }

    /**
     * Only a ready Bitmap is taken here, unlike SVGAPlayer, which can also fetch a replacement
     * image from a URL string.
     */
    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicStaticLayoutText.put(forKey, layoutText);
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
        dynamicText.clear();
        dynamicTextPaint.clear();
        dynamicHidden.clear();
        dynamicStaticLayoutText.clear();
    }
}
