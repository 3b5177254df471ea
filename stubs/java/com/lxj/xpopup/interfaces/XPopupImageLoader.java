// Stand-in for XPopup (com.lxj.xpopup): loads the pictures of an image viewer, and hands over a picture's file to save.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** Runs off the main thread. */
    File getImageFile(Context context, Object uri);
}
