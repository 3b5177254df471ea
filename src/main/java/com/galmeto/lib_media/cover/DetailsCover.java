package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;

import e.r.a.b.g.d_2;

/**
 * Cover with no view of its own: w returns null and every progress and event callback does
 * nothing.
 */
public class DetailsCover extends BaseCover implements d_2 {

    public DetailsCover(Context context) {
        super(context);
    }

    @Override
    public void f(int currentPosition, int duration, int bufferPercentage) {

    }

    @Override
    public void a(int eventCode, Bundle bundle) {

    }

    @Override
    public void b(int eventCode, Bundle bundle) {

    }

    @Override
    public void c(int eventCode, Bundle bundle) {

    }

    @Override
    public View w(Context context) {
        return null;
    }

}
