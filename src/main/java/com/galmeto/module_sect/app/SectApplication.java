/*
 * Sets up the sect module's application object. init stores this instance in two static fields and
 * registers an error-code mapper and an event subscriber index with shared singletons. onCreate
 * sets the API base URL, signing key and server type, calls init, applies the same three settings
 * again, and then either restores the saved user or starts a login.
 */
package com.galmeto.module_sect.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.magic.Magic;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.eventindex.sect.SectSubscriberIndex;
import sect.error.SectErrorMapper;
import com.hongjay.api.service.ApiClient;

@NBSInstrumented
public class SectApplication extends LibApplication {

    public static Context appContext = null;

    public static SectApplication instance10 = null;

    @Override
    public void init(Application app) {
        // The base setup runs first, so the registrations below happen after the library's own
        // initialisation.
        super.init(app);
        instance10 = this;
        // Both statics point at this instance rather than at the app argument, and they stay null
        // until init runs.
        appContext = this;
        ErrorCodeManager.getInstance().registErrorCode(new SectErrorMapper());
        CommonSetting.getInstance().addIndex(new SectSubscriberIndex());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.getInstance().setBaseUrl("http://api.test.example/");
        Magic.signKey = Magic.fallbackKey;
        CommonSetting.getInstance().setServerType(1);
        init(this);
        ApiClient.getInstance().setBaseUrl("http://api.test.example/");
        Magic.signKey = Magic.fallbackKey;
        CommonSetting.getInstance().setServerType(1);
        // The stored user_info string defaults to empty, so an absent key falls into the login
        // branch just like an empty one.
        String userInfo = CommonSetting.getInstance().getKkSp().getString("user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            // A non-empty string is parsed as UserInfo JSON through the Gson instrumentation
            // wrapper and becomes the current user without a network login.
            UserInfo nowUser = NBSGsonInstrumentation.fromJson(new Gson(), userInfo, UserInfo.class);
            CommonSetting.getInstance().setUserInfo(nowUser);
        } else {
            BaseUtils.INSTANCE.login();
        }
    }
}
