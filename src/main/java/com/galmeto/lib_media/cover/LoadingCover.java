package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.galmeto.lib_media.R;

import e.r.a.b.i.g_2;
import e.r.a.b.m.c_2;

public class LoadingCover extends BaseCover implements c_2 {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public View w(Context context) {
        return View.inflate(context, R.layout.media_cover_loading, null);
    }

    @Override
    public void g() {

    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        // Sends -114 on every confirmed single tap, whether or not the loading view is shown.
        m(-114, null);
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
    public void a(int eventCode, Bundle bundle) {
        // Hides the loading view for every code, whatever eventCode and bundle hold.
        setLoadingShown(false);
    }

    @Override
    public void b(int eventCode, Bundle bundle) {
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
    public void c(int eventCode, Bundle bundle) {

    }

    public final boolean isLoadingState(g_2 state) {
        int current = state.getState();
        // Any state other than -2, -1, 0, 1 and 5 counts, including values outside that range.
        return current != -2 &&
                current != -1 &&
                current != 0 &&
                current != 1 &&
                current != 5;
    }

    public final void setLoadingShown(boolean show) {
        B(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void u() {
        super.u();
        g_2 state = e();
        // With no state, visibility stays as it was. It also stays for the excluded states;
        // otherwise state.a() decides.
        if (state == null) return;
        if (isLoadingState(state)) {
            setLoadingShown(state.a());
        }
    }

    @Override
    public int p() {
        return s(1);
    }

}
