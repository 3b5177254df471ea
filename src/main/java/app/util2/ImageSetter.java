package app.util2;

import android.widget.ImageView;

/** Puts a drawable resource on an image view; a missing view is skipped. */
public class ImageSetter {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
