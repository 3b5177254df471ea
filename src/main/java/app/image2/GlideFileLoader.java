package app.image2;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import e.t.b.c.i_2;

import java.io.File;

/**
 * Display goes through ImageLoader.loadImageWithError, so the same null and context checks apply.
 */
public class GlideFileLoader implements i_2 {
    @Override
    public void a(int position, @NonNull Object path, @NonNull ImageView imageView) {
        ImageLoader.loadImageWithError(imageView, path);
    }

    @Override
    public File b(@NonNull Context context, @NonNull Object uri) {
        // Any exception is printed and swallowed, and callers get null instead.
        try {
            return
                    Glide.with(context)
                            .n()
                            .s(uri)
                            .x()
                            .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
