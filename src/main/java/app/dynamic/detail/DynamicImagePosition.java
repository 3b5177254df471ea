/*
 * Pairs a DynamicImage with an int position; both fields are public and are filled in by the
 * constructor.
 */
package app.dynamic.detail;

import com.galmeto.module_live.ui.dynamic.DynamicImage;

public class DynamicImagePosition {
    public DynamicImage image;

    public int position;

    public DynamicImagePosition(DynamicImage dynamicImage, int pos) {
        this.image = dynamicImage;
        this.position = pos;
    }
}
