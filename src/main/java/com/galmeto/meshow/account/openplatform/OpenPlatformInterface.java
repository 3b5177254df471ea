/*
 * Contract for third-party login: register with a context, log in, fetch user info, report a
 * platform code and destroy; implementations are Serializable.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import java.io.Serializable;

/**
 * 第三方登录接口
 */
public interface OpenPlatformInterface extends Serializable {

    //登陆开放平台
    void login();

    int getOpenPlatform();

    //注册开放平台
    void register(Context context);

    //取用户信息
    void getUserInfo(Context context);

    //释放
    void destroy();


}
