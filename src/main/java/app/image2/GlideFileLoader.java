/*
 * Connects the XPopup image viewer to Glide: thumbnails are drawn through
 * ImageLoader.loadImageWithError, and getImageFile fetches the image as a file.
 */
package app.image2;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class GlideFileLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, @NonNull Object path, @NonNull ImageView imageView) {
        ImageLoader.loadImageWithError(imageView, path);
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        // get() blocks the calling thread until Glide's download finishes; any failure is printed
        // and null is returned.
        try {
            return
                    Glide.with(context)
                            .downloadOnly()
                            .load(uri)
                            .submit()
                            .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
