/*
 * Shows a loading cover while the player waits. Player events -99050, -99013 and -99010 show it;
 * -99052, -99015, -99014, -99011, -99007 and any error hide it. On attach it checks the current
 * player state. A single tap is passed on as receiver event -114.
 */
package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.galmeto.lib_media.R;

import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class LoadingCover extends BaseCover implements OnTouchGestureListener {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.media_cover_loading, null);
    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        notifyReceiverEvent(-114, null);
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
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error hides the cover, whatever its code.
        setLoadingShown(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes outside both groups leave the cover as the last listed event set it.
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setLoadingShown(false);
                break;
            case -99050:
            case -99013:
            case -99010:
                setLoadingShown(true);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * True for any state other than -2, -1, 0, 1 and 5; only then does attaching apply
     * isBuffering().
     */
    public final boolean isLoadingState(PlayerStateGetter state) {
        int current = state.getState();
        return current != -2 &&
                current != -1 &&
                current != 0 &&
                current != 1 &&
                current != 5;
    }

    public final void setLoadingShown(boolean show) {
        // Switches the whole cover between VISIBLE and GONE, so a hidden cover takes no layout
        // space.
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter state = getPlayerStateGetter();
        // With no state, visibility stays as it was. It also stays for the excluded states;
        // otherwise isBuffering() decides.
        if (state == null) return;
        if (isLoadingState(state)) {
            setLoadingShown(state.isBuffering());
        }
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }

}
