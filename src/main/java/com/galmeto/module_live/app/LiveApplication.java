/*
 * Sets up the live module when the process starts: onCreate runs init on itself, then picks a
 * server and restores any cached user info. init registers error-code mappers and an event index
 * with shared singletons, runs common and SDK setup, and loads properties. It also restores the
 * cached noble list from the same preferences store.
 */
package com.galmeto.module_live.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.error.BaseErrorProvider;
import app.eventindex.live.LiveSubscriberIndex;
import app.common.AppInit;
import app.util3.ConfigProperties;
import app.config2.ServerSettings;
import app.core.error.LiveErrorMapper;
import app.sdk.core.setup.init.SdkInitializer;

@NBSInstrumented
public class LiveApplication extends LibApplication {

    public static Context appContext = null;
    public static LiveApplication instance5 = null;
    public LiveApplication() {
    }

    /**
     * Final, so subclasses cannot change the SDK setup step that init calls after the properties
     * load.
     */
    public final void initBaseComponents(Application application) {
        SdkInitializer.init(application);
    }

    @Override
    public void init(Application app) {
        super.init(app);
        // Both statics are set only once init runs. instance5 points at this instance, appContext
        // at the app argument.
        instance5 = this;
        appContext = app;
        // Registers the live mapper before the base one.
        ErrorCodeManager.getInstance().registErrorCode(new LiveErrorMapper());
        ErrorCodeManager.getInstance().registErrorCode(new BaseErrorProvider());
        CommonSetting.getInstance().addIndex(new LiveSubscriberIndex());

        AppInit.initNoNeedPermissions(app, 1, false);

        // 提前加载 AsyncTask 类
        try {
            // Any failure here, even an Error, is swallowed so start-up continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        ConfigProperties.getInstance().loadProperties(app, "kk");

        initBaseComponents(app);

        //初始化贵族缓存信息
        String sNobleListRsp = CommonSetting.getInstance().getKkSp().getString("noblelist_info", "");
        // A missing entry falls back to the empty default, which isEmpty rejects, so the noble
        // list stays unset.
        if (!TextUtils.isEmpty(sNobleListRsp)) {
            NobleListRsp rsp = NBSGsonInstrumentation.fromJson(new Gson(), sNobleListRsp, NobleListRsp.class);
            CommonSetting.getInstance().setNobleListRsp(rsp);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called with this, so appContext ends up as this same Application object; the user-info
        // restore below runs only after init's setup.
        init(this);
        ServerSettings.switchServer(1, Boolean.FALSE);
        // 恢复缓存的用户信息
        String sUserInfo = CommonSetting.getInstance().getKkSp().getString("user_info", "");
        if (!TextUtils.isEmpty(sUserInfo)) {
            UserInfo userInfo = NBSGsonInstrumentation.fromJson(new Gson(), sUserInfo, UserInfo.class);
            CommonSetting.getInstance().setUserInfo(userInfo);
        }
    }

}
