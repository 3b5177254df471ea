/*
 * Handles the result of parsing one SVGA file for SvgaGiftPlayer. On success it moves to the main
 * thread, attaches an AnimationListener, builds the drawable, applies the holder's loops and
 * callbacks, and starts the animation and sound. On error it resets the player and invokes the
 * finish callback.
 */
package app.gift.play;

import android.view.View;

import app.callback.ValueCallback;
import app.callback.VoidCallback;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class ParseListener extends SvgaGiftPlayer.SvgaParseCallback {
    public final SvgaGiftPlayer player;
    /**
     * These fields hide the inherited holder and callback. getHolder() and getCallback() still
     * return the inherited ones, which SvgaGiftPlayer.play fills with the same objects.
     */
    public final GiftPlayHolder holder;
    public final VoidCallback callback;

    public ParseListener(SvgaGiftPlayer Me, SvgaHolder holder, VoidCallback callback, GiftPlayHolder holder2, VoidCallback finish) {
        // SvgaParseCallback is an inner class of SvgaGiftPlayer, so its constructor needs the
        // player as its enclosing instance.
        Me.super(holder, callback);
        this.player = Me;
        this.holder = holder2;
        this.callback = finish;
    }

    //解析完成
    @Override
    public void onComplete(SVGAVideoEntity movieData) {
        DebugLogger.debug(SvgaGiftPlayer.getTag(), "play ParseCompletion onComplete");
        player.runOnUiThread(() -> {
            startAnimation(holder, callback, movieData);
        });
    }

    @Override
    public void onError() {
        finish(getCallback());
    }

    private void startAnimation(GiftPlayHolder holder, VoidCallback callback, SVGAVideoEntity movieData) {
        player.svgaView.setCallback(new AnimationListener(this, (SvgaHolder) holder, callback));
        SVGADrawable drawable = new SVGADrawable(movieData);
        // Each registered callback receives the drawable before it is set on the view.
        if (getHolder().getCallbacks() != null && getHolder().getCallbacks().size() > 0) {
            for (ValueCallback<SVGADrawable> itemCallback : getHolder().getCallbacks()) {
                itemCallback.invoke(drawable);
            }
        }
        player.svgaView.setVisibility(View.VISIBLE);
        player.svgaView.setLoops(getHolder().getLoops());
        player.svgaView.setImageDrawable(drawable);
        // The -65417 event goes out just before the animation starts.
        player.postEndEvent(getHolder().giftId);
        player.svgaView.startAnimation();
        player.playMusic(getHolder().getMusicPath());
    }

    private void finish(VoidCallback finish) {
        player.stopPlay();
        EmptyUtil.ifNotEmpty(finish, f -> f.invoke());
    }
}
