/*
 * Plays SVGA animation gifts in a full-size SVGAImageView added to the container, with optional
 * sound through AsyncPlayer. play() accepts an SvgaHolder whose file exists, marks the player busy
 * and decodes the file with a lazily created SVGAParser. ParseListener then starts the animation,
 * and AnimationListener handles repeats and the end. stopPlay resets the view, the music, queued
 * handler tasks and the playing flag on the main thread. Parse failures end through finishPlay,
 * which also invokes the finish callback.
 */
package app.gift.play;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;

import app.common.AppSetting;
import app.callback.VoidCallback;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class SvgaGiftPlayer implements GiftPlayFinishListener {
    public static final String TAG = "c2";

    public Context context;
    public RelativeLayout container;
    /**
     * Null when the constructor got no context or container; play() then only invokes the
     * callback.
     */
    public volatile SVGAImageView svgaView;

    /**
     * Bound to the looper of the constructing thread; runOnUiThread posts to it when called off
     * the main thread.
     */
    public Handler handler;
    public AsyncPlayer musicPlayer;
    /**
     * Created on the first play with the application context and reused for later gifts.
     */
    public volatile SVGAParser parser;
    public volatile boolean playing = false;

    public SvgaGiftPlayer(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        handler = new Handler(Looper.myLooper());
        createView();
    }

    public final void createView() {
        if (container == null || context == null) {
            return;
        }
        svgaView = new SVGAImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(params);
        // A single pass by default; ParseListener replaces it with the holder's loops for each
        // gift.
        svgaView.setLoops(1);
        container.addView(svgaView);
    }

    private void showView() {
        EmptyUtil.ifNotEmpty(svgaView, v -> v.setVisibility(View.VISIBLE));
    }

    private void hideView() {
        EmptyUtil.ifNotEmpty(svgaView, v -> v.setVisibility(View.GONE));
    }

    private void reset() {
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setImageDrawable(null);
        }
        stopMusic();
        // Drops every task still queued on handler, including earlier show, hide or reset posts,
        // so none of them runs after the reset.
        handler.removeCallbacksAndMessages(null);
        // Cleared last, so play() accepts the next gift only after the view and music are stopped.
        playing = false;
    }

    private void createMusicPlayer() {
        musicPlayer = new AsyncPlayer("SvgaMusicPlayer");
    }

    private void stopMusicPlayer(AsyncPlayer player) {
        musicPlayer.stop();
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

    private void finishPlay(VoidCallback finish) {
        stopPlay();
        EmptyUtil.ifNotEmpty(finish, f -> f.invoke());
    }

    public boolean isPlaying() {
        return playing;
    }

    public void show() {
        runOnUiThread(() -> showView());
    }

    public void hide() {
        runOnUiThread(() -> hideView());
    }

    @Override
    public void play(GiftPlayHolder holder, VoidCallback finish) {
        DebugLogger.debug(TAG, "play holder = " + holder + " isPlaying = " + playing + " callback = " + finish);
        if (playing) {
            // A busy player returns without invoking finish, whereas an unplayable holder below
            // does invoke it.
            return;
        }
        if (svgaView == null || !canPlay(holder)) {
            EmptyUtil.ifNotEmpty(finish, f -> f.invoke());
            return;
        }
        playing = true;
        try {
            if (parser == null) {
                parser = new SVGAParser(Util.getAppContext());
            }
            // holder and finish are each passed twice: once for the inherited parse-callback
            // fields and once for ParseListener's own fields.
            ParseListener Completion = new ParseListener(this, (SvgaHolder) holder, finish, holder, finish);
            // The file can still fail to open here if it disappeared after canPlay checked it;
            // that exception lands in the catch below.
            parser.decodeFromInputStream(new BufferedInputStream(new FileInputStream(holder.getResPath())), holder.getResPath(), Completion, true);
        } catch (Exception e) {
            e.printStackTrace();
            //解析异常，停止播放并回调
            finishPlay(finish);
        }
    }

    public void stop() {
        stopPlay();
    }

    public final boolean canPlay(GiftPlayHolder holder) {
        if (holder == null || !(holder instanceof SvgaHolder)) {
            return false;
        }
        return Util.fileExists(holder.getResPath());
    }

    public final void postStartEvent(int giftId) {
        // A giftId of 0 or below posts nothing, unlike AlphaGiftPlayer's versions of these
        // methods.
        if (giftId > 0) {
            EventBus.postCustom(new CustomEvent<>(giftId, -65416));
        }
    }

    public final void postEndEvent(int giftId) {
        if (giftId > 0) {
            EventBus.postCustom(new CustomEvent<>(giftId, -65417));
        }
    }

    public final void stopPlay() {
        DebugLogger.debug(TAG, "stopPlay");
        runOnUiThread(() -> reset());
    }

    public final void playMusic(String musicPath) {
        DebugLogger.debug(TAG, "playMusic  musicPath = " + musicPath);
        // SvgaHolder returns an empty music path when the gift has no music URL, so such gifts
        // play silently.
        if (TextUtils.isEmpty(musicPath)) {
            return;
        }
        // Sound plays only while the room gift sound setting is enabled; otherwise the animation
        // runs without music.
        if (AppSetting.getInstance().isRoomGiftSoundEffects()) {
            DebugLogger.debug(TAG, "playMusic start play music musicPath = " + musicPath);
            EmptyUtil.ifEmpty(musicPlayer, () -> {
                createMusicPlayer();
            });
            EmptyUtil.ifNotEmpty(musicPlayer, mp -> {
                // Plays once, not looping, on the music stream; AnimationListener calls playMusic
                // again on each repeat.
                mp.play(LibApplication.getSyncInstance(), Uri.parse(musicPath), false, AudioManager.STREAM_MUSIC);
            });
        }
    }

    public final void stopMusic() {
        DebugLogger.debug(TAG, "stopMusic");
        EmptyUtil.ifNotEmpty(musicPlayer, m -> {
            stopMusicPlayer(m);
        });
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Non-static, so subclasses are created with an enclosing SvgaGiftPlayer, as ParseListener
     * does.
     */
    public abstract class SvgaParseCallback implements SVGAParser.ParseCompletion {

        public VoidCallback callback;
        public SvgaHolder holder;

        public SvgaParseCallback(SvgaHolder holder, VoidCallback callback) {
            this.holder = holder;
            this.callback = callback;
        }

        public VoidCallback getCallback() {
            return callback;
        }

        public SvgaHolder getHolder() {
            return holder;
        }
    }

    /**
     * Static base for animation callbacks that carries the gift's holder and finish callback;
     * AnimationListener reaches the player through its ParseListener.
     */
    public static abstract class SvgaPlayCallback implements SVGACallback {

        public VoidCallback callback;

        public SvgaHolder holder;

        public SvgaPlayCallback(SvgaHolder holder, VoidCallback callback) {
            this.holder = holder;
            this.callback = callback;
        }

        public VoidCallback getCallback() {
            return callback;
        }

        public SvgaHolder getHolder() {
            return holder;
        }
    }

}
