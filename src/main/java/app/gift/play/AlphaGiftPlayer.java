/*
 * Plays video gifts from local files in a full-size AlphaVideoPlayer view. The view is added
 * hidden to the container and is shown only while a gift plays. play() accepts a video holder
 * whose file exists, marks the player busy and hands off to playHolder on the main thread, which
 * installs a CompletionTask and starts the video. The task replays until the holder's loops count
 * reaches zero, then hides the view, posts the -65416 event and invokes the caller's callback. The
 * playing flag is shared by play, the completion path and releasePlayer, and stop() clears it and
 * cancels any queued replay.
 */
package app.gift.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkalphavideo.texture.AlphaVideoPlayer;
import com.galmeto.kkalphavideo.texture.VideoTextureSurfaceRenderer;

import app.callback.VoidCallback;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

public class AlphaGiftPlayer implements GiftPlayFinishListener  {

    public Context context;
    public RelativeLayout container;
    /**
     * Null when the constructor got no context or container; in that case play() never starts
     * anything.
     */
    public volatile AlphaVideoPlayer player;
    public Handler handler;
    public volatile boolean playing = false;
    /**
     * The delayed replay currently queued on handler, kept so releasePlayer can remove it before
     * it restarts the video.
     */
    private Runnable pendingReplay;

    public AlphaGiftPlayer(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        // Bound to the looper of the constructing thread; runOnUiThread posts to it when called
        // off the main thread.
        handler = new Handler(Looper.myLooper());
        createPlayer();
    }

    public final void createPlayer() {
        if (container == null || context == null) {
            return;
        }
        player = new AlphaVideoPlayer(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player.setLayoutParams(params);
        player.setFitType(VideoTextureSurfaceRenderer.FitType.FIT_OUT);
        // Starts hidden; playHolder makes it visible, and the completion path or releasePlayer
        // hides it again.
        player.setVisibility(View.GONE);
        container.addView(player);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void show() {
        DebugLogger.debug("VideoGiftPlayer", "show");
        runOnUiThread(() -> showPlayer());
    }

    public void hide() {
        DebugLogger.debug("VideoGiftPlayer", "hide");
        runOnUiThread(() -> hideView());
    }

    @Override
    public void play(GiftPlayHolder holder, VoidCallback callback) {
        DebugLogger.debug("VideoGiftPlayer", "play holder = " + holder + " callback = " + callback + " mIsPlaying = " + playing);
        // Rejects overlapping requests. The callback is not invoked on this or the next early
        // return, so the caller gets no completion signal for a skipped gift.
        if (playing) {
            return;
        }
        if (player == null || !canPlay(holder)) {
            return;
        }
        // Set before the hand-off so that a second play() arriving before playHolder runs is
        // rejected.
        playing = true;
        runOnUiThread(() -> playHolder(holder, callback));
    }

    public void stop() {
        DebugLogger.debug("VideoGiftPlayer", "stop");
        runOnUiThread(() -> stopPlayer());
    }

    public void pause() {
        runOnUiThread(() -> pausePlayer());
    }

    public final boolean canPlay(GiftPlayHolder holder) {
        // Only VideoHolder and its subclasses, such as SpecialVideoHolder, qualify, and only when
        // the resource file exists on disk.
        if (holder == null || !(holder instanceof VideoHolder)) {
            return false;
        }
        return Util.fileExists(holder.getResPath());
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

    public final void postStartEvent(int giftId) {
        EventBus.postCustom(new CustomEvent<>(giftId, -65416));
    }

    public final void postEndEvent(int giftId) {
        EventBus.postCustom(new CustomEvent<>(giftId, -65417));
    }

    private void playHolder(GiftPlayHolder holder, VoidCallback callback) {
        player.setVisibility(View.VISIBLE);
        // The completion callback is installed before startPlay, so the end of even a very short
        // clip reaches this task.
        player.setCompletionCallback(new CompletionTask((VideoHolder) holder, callback) {

            private void replay() {
                postEndEvent(getHolder().getGiftId());
                getHolder().loops--;
                player.startPlay(getHolder().getResPath());
            }

            private void postStart(VideoHolder holder) {
                postStartEvent(holder.getGiftId());
            }

            @Override
            public void run() {
                DebugLogger.debug("VideoGiftPlayer", "VideoGiftCallback getPlayHolder() = " + getHolder() + " getPlayHolder().loops = " + (getHolder() != null ? getHolder().loops : "") + " getCallback() = " + getCallback());
                // Worked loops: with loops 3, playHolder drops it to 2 and plays. Each completion
                // with loops above zero schedules replay, which drops it to 1 and then 0. The
                // completion after the third play finds 0 and finishes, so loops equals the total
                // number of plays.
                if (getHolder() != null && getHolder().loops > 0) {
                    //还有剩余次数，延迟后重播
                    if (handler != null) {
                        pendingReplay = () -> this.replay();
                        // The 100 ms delay separates consecutive plays; the runnable is kept in
                        // pendingReplay so stop() can cancel it.
                        handler.postDelayed(pendingReplay, 100L);
                    }
                } else {
                    // Cleared before the callback runs, so a callback that starts the next gift is
                    // not rejected by play().
                    playing = false;
                    player.setVisibility(View.GONE);
                    EmptyUtil.ifNotEmpty(getHolder(), h -> postStart(h));
                    EmptyUtil.ifNotEmpty(getCallback(), cb -> cb.invoke());
                }
            }
        });
        // Counts this first play against loops; the -65417 event is posted at every start,
        // including each replay.
        holder.loops--;
        postEndEvent(holder.getGiftId());
        player.setVisibility(View.VISIBLE);
        player.startPlay(holder.getResPath());
    }

    private void showPlayer() {
        EmptyUtil.ifNotEmpty(player, p -> showIfPlaying(p));
    }

    private void showIfPlaying(AlphaVideoPlayer player) {
        // show() has no effect while idle, so the view stays hidden between gifts.
        if (isPlaying()) {
            player.setVisibility(View.VISIBLE);
        }
    }

    private void hideView() {
        EmptyUtil.ifNotEmpty(player, p -> p.setVisibility(View.GONE));
    }

    private void stopPlayer() {
        EmptyUtil.ifNotEmpty(player, p -> releasePlayer(p));
    }

    private void pausePlayer() {
        EmptyUtil.ifNotEmpty(player, p -> p.pause());
    }

    private void releasePlayer(AlphaVideoPlayer player) {
        // Cancelled first so that a replay already queued cannot restart the video after it is
        // stopped.
        if (handler != null && pendingReplay != null) {
            handler.removeCallbacks(pendingReplay);
            pendingReplay = null;
        }
        player.stopPlay();
        player.setVisibility(View.GONE);
        // The caller's callback is not invoked when playback ends this way.
        playing = false;
    }

    /**
     * Carries the holder and callback of one playback, so the completion runnable can count down
     * loops and report the end.
     */
    public static abstract class CompletionTask implements Runnable {

        public VoidCallback callback;
        public VideoHolder holder;

        public CompletionTask(VideoHolder holder, VoidCallback callback) {
            this.holder = holder;
            this.callback = callback;
        }

        public VoidCallback getCallback() {
            return callback;
        }

        public VideoHolder getHolder() {
            return holder;
        }

    }

}
