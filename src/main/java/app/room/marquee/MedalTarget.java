/*
 * Glide target that forwards each loaded medal bitmap to the listener held by its MedalLoadTask,
 * which re-renders the item. A cleared load does nothing, so the item keeps any medal it already
 * has.
 */
package app.room.marquee;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MedalTarget extends CustomTarget<Bitmap> {

    public final MedalLoadTask loadTask;

    public MedalTarget(MedalLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        loadTask.listener.onBitmapLoaded(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
