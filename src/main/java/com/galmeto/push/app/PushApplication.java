/*
 * Application subclass that runs init from onCreate, stores itself in two static fields and
 * registers NotifySubscriberIndex with CommonSetting.
 */
package com.galmeto.push.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import app.notify.events.NotifySubscriberIndex;

public class PushApplication extends LibApplication {

    public static PushApplication appInstance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    @Override
    public void init(Application instance) {
        super.init(instance);
        // Both statics are set only here, so they stay null until onCreate has run.
        appInstance = this;
        appContext = this;
        CommonSetting.getInstance().addIndex(new NotifySubscriberIndex());
    }
}
