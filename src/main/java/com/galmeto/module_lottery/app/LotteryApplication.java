/*
 * Sets up the lottery module. init stores static references to this instance, registers the
 * lottery error-code mapper and adds an event subscriber index. When this class runs as the
 * Application itself, onCreate calls init with itself.
 */
package com.galmeto.module_lottery.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import lottery.error.LotteryErrorMapper;
import app.video.events.VideoSubscriberIndex;

public class LotteryApplication extends LibApplication {
    public static Context appContext;
    public static LotteryApplication instance;

    @Override
    public void init(Application application) {
        super.init(application);
        instance = this;
        // appContext is this object, not the application argument, so it differs from that
        // argument when init is called with another Application.
        appContext = this;
        ErrorCodeManager.getInstance().registErrorCode(new LotteryErrorMapper());
        CommonSetting.getInstance().addIndex(new VideoSubscriberIndex());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The call must come after super.onCreate so that the base setup has run before init.
        this.init(this);
    }
}
