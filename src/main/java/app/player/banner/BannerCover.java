/*
 * Draws the overlay of the banner video player: a play button, a loading view and a progress bar,
 * kept in step with player events and timer ticks. onPlayerEvent switches the views by event code,
 * and onTimerUpdate moves the bar. A confirmed single tap is forwarded to the host's click
 * listener only while the player reports state 3. The play button resumes or replays through the
 * cover's request methods.
 */
package app.player.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.galmeto.lib_media.R;

import app.util3.DebugLogger;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class BannerCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {
    public ProgressBar progressBar;
    public View playButton;
    public View loadingView;
    public View.OnClickListener clickListener;

    /**
     * clickListener may be null; onSingleTapConfirmed then drops every tap.
     */
    public BannerCover(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        playButton = findViewById(R.id.cover_banner_play);
        loadingView = findViewById(R.id.cover_banner_loading);
        progressBar = (ProgressBar) findViewById(R.id.cover_banner_progress);
        playButton.setOnClickListener(this::onPlayClicked);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.media_cover_banner, null);
    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onErrorEvent(int event, Bundle args) {

    }

    @Override
    public void onReceiverEvent(int event, Bundle args) {

    }

    @Override
    public void onPlayerEvent(int event, Bundle args) {
        DebugLogger.log("onPlayerEvent ==> " + event);
        // Codes not listed here leave all views as they are.
        switch (event) {
            // events that end loading
            case -99052:
            case -99014:
            case -99011:
            case -99007:
                loadingView.setVisibility(View.GONE);
                break;
            // events that start loading
            case -99050:
            case -99013:
            case -99010:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case -99031:
                // Only an int_data value of 3 hides the play button; other values of this event
                // leave it as it is.
                if (args.getInt("int_data") == 3) {
                    playButton.setVisibility(View.GONE);
                }
                break;
            case -99016:
                playButton.setVisibility(View.VISIBLE);
                break;
            // This event hides both the play button and the loading view at once.
            case -99015:
                playButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case -99001:
                playButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTimerUpdate(int position, int duration, int buffered) {
      if (progressBar != null) {
          progressBar.setMax(duration);
          progressBar.setProgress(position);
      }
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        PlayerStateGetter player = getPlayerStateGetter();
        if (player == null) {
            return;
        }
        if (clickListener == null) {
            return;
        }
        // Taps in any other state, or with no state getter attached, are dropped. The listener
        // receives a null view, so it must not read its argument.
        if (player.getState() == 3) {
            clickListener.onClick(null);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    /**
     * Hides the play button when the cover is attached while the player is already in state 3,
     * since the event that hides it may have fired before attachment.
     */
    @Override
    public void onCoverAttachedToWindow() {
        PlayerStateGetter player = getPlayerStateGetter();
        if (player == null) {
            return;
        }
        if (player.getState() == 3) {
            playButton.setVisibility(View.GONE);
        }
    }

    private void onPlayClicked(View view) {
        // State 4 resumes. Any other state, including the -1 that getPlayerState returns without a
        // getter, replays.
        if (getPlayerState() == 4) {
            requestResume(null);
        } else {
            requestReplay(null);
        }
    }

    /**
     * Returns -1 when no state getter is attached, which matches no state that the callers test
     * for.
     */
    public int getPlayerState() {
        PlayerStateGetter player = getPlayerStateGetter();
        if (player == null) {
            return -1;
        }
        return player.getState();
    }
}
