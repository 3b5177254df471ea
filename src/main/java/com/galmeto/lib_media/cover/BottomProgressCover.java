/*
 * Draws a thin progress bar that follows playback: each timer update sets the bar's maximum to the
 * duration and its progress to the current position. Touch gestures and player, error and receiver
 * events are accepted but do nothing, so the bar changes only through onTimerUpdate.
 */
package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.galmeto.lib_media.R;


public class BottomProgressCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    public ProgressBar progressBar;

    public BottomProgressCover(Context context) {
        super(context);
        progressBar = findViewById(R.id.cover_bottom_progress);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.media_cover_bottom_progress, null);
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {

    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // The maximum is set before the progress because ProgressBar clamps progress to its
        // current maximum. With an old max of 100, position 5000 of duration 10000 would otherwise
        // be stored as 100 until the next tick. bufferPercentage is not used here.
        progressBar.setMax(duration);
        progressBar.setProgress(currentPosition);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onEndGesture() {

    }

}
