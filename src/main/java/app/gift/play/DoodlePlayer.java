/*
 * Plays doodle gifts by giving a gift's cover image and its list of drawn coordinates to a
 * DoodlePlayView inflated into the container. play() accepts a DoodleHolder with coordinates,
 * looks up the cover URL in GiftStore and loads it through Glide on an io thread. The bitmap
 * arrives on the main thread at playDoodle, which hands it and the coordinates to the view. The
 * view's end callback clears playing, hides the view and invokes the caller's callback, while load
 * errors and unusable input invoke the callback directly. stop() disposes a pending load, stops
 * the view and hides the container.
 */
package app.gift.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmeto.kkcommon.struct.DoodleCoordinate;
import com.galmeto.kkcommon.widget.DoodlePlayView;

import app.callback.VoidCallback;
import app.gift.cache.GiftStore;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DoodlePlayer implements GiftPlayFinishListener {
    public static final String TAG = "u1";

    public Context context;
    public RelativeLayout container;
    /**
     * The inner view that animates. Its visibility is switched for each doodle, while the
     * visibility of containerView is set by show() and hide().
     */
    public volatile DoodlePlayView doodleView;
    public volatile View containerView;

    public Handler handler;
    /**
     * The running bitmap load; it is cleared on error, on completion and in stopDoodle.
     */
    public volatile Disposable subscription;
    public volatile boolean playing = false;

    public DoodlePlayer(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        handler = new Handler(Looper.myLooper());
        createView();
    }

    public static String getTag() {
        return TAG;
    }

    public final void createView() {
        if (container == null || context == null) {
            return;
        }
        // Inflated with a null parent, so match-parent layout params are set explicitly before it
        // is added to container.
        containerView = LayoutInflater.from(context).inflate(com.galmeto.kkcommon.R.layout.kk_doodle_gift_play_container,null);
        doodleView = containerView.findViewById(com.galmeto.kkcommon.R.id.doodle_play_v);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(params);
        container.addView(containerView);
    }

    private void showView() {
        EmptyUtil.ifNotEmpty(containerView, v -> v.setVisibility(View.VISIBLE));
    }

    private void hideView() {
        EmptyUtil.ifNotEmpty(containerView, v -> v.setVisibility(View.GONE));
    }

    private void stopDoodle() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
        if (doodleView != null) {
            doodleView.stopPlay();
        }
        playing = false;
        // hide() makes the container GONE, and playDoodle only makes doodleView visible, so show()
        // must be called again before the next doodle can be seen.
        hide();
    }

    public final void playDoodle(final Bitmap bitmap, List<DoodleCoordinate> coordinates, VoidCallback callback) {
        DebugLogger.debug(TAG, "playDoodle bitmap = " + bitmap + " coordinates = " + coordinates + " callback = " + callback);
        // Unusable input still ends the request: playing is cleared and the callback is invoked at
        // once, so the caller is still told the gift is done.
        if (doodleView == null || bitmap == null || bitmap.isRecycled() || coordinates == null || coordinates.size() == 0) {
            playing = false;
            EmptyUtil.ifNotEmpty(callback, c -> c.invoke());
            return;
        }
        doodleView.setVisibility(View.VISIBLE);
        // Installed before setData so that the end of this doodle reaches onDoodleEnd.
        doodleView.setCallback(() -> onDoodleEnd(callback));
        doodleView.setData(bitmap, coordinates);
    }

    private void onDoodleEnd(VoidCallback callback) {
        DebugLogger.debug(TAG, "Doodle play end");
        playing = false;
        doodleView.setVisibility(View.GONE);
        EmptyUtil.ifNotEmpty(callback, c -> c.invoke());
    }

    public final void runOnUiThread(Runnable r) {
        if (Util.isMainThread()) {
            r.run();
        } else {
            if (handler != null) {
                handler.post(r);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void show() {
        DebugLogger.debug(TAG, "show");
        runOnUiThread(() -> showView());
    }

    public void hide() {
        DebugLogger.debug(TAG, "hide");
        runOnUiThread(() -> hideView());
    }

    @Override
    public void play(GiftPlayHolder holder, VoidCallback callback) {
        DebugLogger.debug(TAG, "play mIsPlaying = " + playing + " holder = " + holder + " callback = " + callback);
        if (playing) {
            return;
        }
        // Unlike the busy check above, an unplayable holder still invokes the callback.
        if (doodleView == null || !canPlay(holder)) {
            EmptyUtil.ifNotEmpty(callback, c -> c.invoke());
            return;
        }
        playing = true;
        // The picture is the gift's cover, looked up in GiftStore by giftId; it is not taken from
        // the holder.
        String url = GiftStore.getInstance().getCoverUrl(holder.giftId);
        // The load runs on an io thread and its results are observed on the main thread, where
        // onBitmapLoaded touches the view.
        subscription = Observable.<Bitmap>create(e -> loadBitmap(url, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onBitmapLoaded(holder, callback, bitmap)
                        , error -> onLoadError(callback, error)
                        , () -> onLoadComplete());
    }

    public void stop() {
        DebugLogger.debug(TAG, "stop");
        runOnUiThread(() -> stopDoodle());
    }

    public final boolean canPlay(GiftPlayHolder holder) {
        if (holder == null || !(holder instanceof DoodleHolder)) {
            return false;
        }
        DoodleHolder doodleHolder = (DoodleHolder) holder;
        // A doodle with no coordinates has nothing to draw and is rejected.
        if (doodleHolder.getCoordinates() == null || doodleHolder.getCoordinates().size() == 0) {
            return false;
        }
        return true;
    }

    private void loadBitmap(String url, ObservableEmitter<Bitmap> e) throws Exception {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e2, Object resource, Target<Bitmap> target, boolean isFirstResource) {
                        DebugLogger.debug(TAG, "play onLoadFailed e = " + e2);
                        // The failure becomes an error on the Observable, which reaches
                        // onLoadError.
                        e.onError(e2);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLogger.debug(TAG, "play onResourceReady resource = " + resource);
                        e.onNext(resource);
                        e.onComplete();
                        return true;
                    }

                })
                .submit(Util.dpToPx(35.0F), Util.dpToPx(35.0F));
    }

    private void onBitmapLoaded(GiftPlayHolder holder, VoidCallback callback, Bitmap bitmap) throws Exception {
        DebugLogger.debug(TAG, "loadBitmap onNext bitmap = " + bitmap);
        // canPlay already ensured the holder is a DoodleHolder, so this cast holds.
        playDoodle(bitmap, ((DoodleHolder) holder).getCoordinates(), callback);
    }

    private void onLoadError(VoidCallback callback, Throwable throwable) throws Exception {
        DebugLogger.debug(TAG, "loadBitmap onError throwable = " + throwable);
        // Clears the busy flag and still invokes the callback, so a failed image does not leave
        // the player marked as playing.
        playing = false;
        subscription = null;
        EmptyUtil.ifNotEmpty(callback, c -> c.invoke());
    }

    private void onLoadComplete() throws Exception {
        DebugLogger.debug(TAG, "loadBitmap onComplete");
        // Runs after onNext has already started the doodle and only drops the reference, so a
        // stop() during the animation stops the view without disposing anything.
        subscription = null;
    }

}
