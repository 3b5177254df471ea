package com.galmeto.module_user.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import app.eventindex.user.UserSubscriberIndex;
import user.error.UserErrorMapper;

public class UserApplication extends LibApplication {

    public static UserApplication instance;
    public static Context appContext;

    /**
     * Stores the static handles, then registers this module's error-code mapper and subscriber
     * index. onCreate calls it with this.
     */
    @Override
    public void init(Application application) {
        super.init(application);
        instance = this;
        // appContext is the Application passed in, so it lives as long as the process and not just
        // one Activity.
        appContext = application;
        ErrorCodeManager.getInstance().registErrorCode(new UserErrorMapper());
        CommonSetting.getInstance().addIndex(new UserSubscriberIndex());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);

    }
}
