package com.galmeto.lib_media.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import app.video.events.VideoSubscriberIndex;
import app.util3.DebugLogger;

public class MediaApplication extends LibApplication {

    public static MediaApplication instance3;

    public static Context appContext;

    @Override
    public void initApp(Application app) {
        super.initApp(app);

        // Set only after super.initApp returns, so code run inside that call still sees the
        // earlier values; instance3 then holds this object and appContext the app argument.
        instance3 = this;
        appContext = app;

        DebugLogger.log("MediaApplication init");

        CommonSetting.getInstance().addIndex(new VideoSubscriberIndex());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp(this);
    }
}
