/*
 * After super.onCreate, initialize runs the base LibApplication setup, then a fixed series of
 * library calls, and finally IjkPlayer.init with the application.
 */
package com.galmeto.module_media.app;

import android.app.Application;

import com.kk.taurus.ijkplayer.IjkPlayer;
import com.galmeto.commonbase.base.LibApplication;

import d.i.b.b.c_2;
import d.k.a.b.b.b;

public class MediaApplication extends LibApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    @Override
    public void initialize(Application application) {
        super.initialize(application);

        c_2.a("MediaApplication init");
        b.h(true);

        d.k.a.b.b.c_2.a(application);
        d.k.a.b.f.b.a = false;

        //IjkPlayer
        IjkPlayer.init(application);

    }
}
