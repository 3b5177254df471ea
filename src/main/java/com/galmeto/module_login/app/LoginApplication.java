/*
 * Sets up the login module when the application starts. It first stores static handles to the
 * application. In the main process only, it then sets up one-key login and sharing on launches
 * after the first, and registers three named API domains. Next it restores a saved user from
 * preferences into CommonSetting. Last, it registers an event subscriber index and two error-code
 * mappers with the shared managers.
 */
package com.galmeto.module_login.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;

import com.google.gson.Gson;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.eventindex.login.LoginSubscriberIndex;
import app.login.constants.error.LoginErrorMapper;
import app.login.verify.OneKeyLoginHelper;
import app.push.config.PushErrorInfoProvider;
import app.res.AppUtils;
import app.net.api.url.UrlManager;

@NBSInstrumented
public class LoginApplication extends LibApplication {

    /**
     * Set in init before the process check, so once init has run it is non-null in every process.
     */
    public static Context appContext;

    public static LoginApplication instance;

    @Override
    public void init(Application app) {
        super.init(app);
        instance = this;

        appContext = app;
        // Secondary processes return here, so none of the setup below runs in them.
        if (!AppUtils.isMainProcess(app)) {
            return;
        }
        // 不是第一次打开app的情况下 初始化分享
        if (!CommonSetting.getInstance().isFirstOpen()) {
            // Within this method, one-key login and sharing are set up only when CommonSetting
            // reports that this is not the first open.
            OneKeyLoginHelper.initSdk(app, true);
            //     ==================初始化分享==================   /
            JShareInterface.setDebugMode(false);
            PlatformConfig platformConfig = new PlatformConfig()
                    .setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                    .setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            JShareInterface.init(LibApplication.getInstance(), platformConfig);
        }
        // 从这些获取域名
        UrlManager.getInstance().putDomain("github", "https://api.github.com");
        UrlManager.getInstance().putDomain("gank", "http://gank.io");
        UrlManager.getInstance().putDomain("douban", "https://api.douban.com");

        // 是否能从本地缓存中获取UserInfo到内存中
        String userStr = CommonSetting.getInstance().getKkSp().getString("user_info", "");
        // An empty or missing user_info entry leaves CommonSetting's user as it was; otherwise the
        // stored JSON is parsed into a UserInfo and installed.
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            UserInfo userInfo = NBSGsonInstrumentation.fromJson(gson, userStr, UserInfo.class);
            CommonSetting.getInstance().setUserInfo(userInfo);
        }
        CommonSetting.getInstance().addIndex(new LoginSubscriberIndex());

        // 注册错误码
        ErrorCodeManager.getInstance().registErrorCode(new LoginErrorMapper());
        ErrorCodeManager.getInstance().registErrorCode(new PushErrorInfoProvider());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate passes itself, so appContext and instance end up as this same object.
        init(this);
    }
}
