/*
 * Declares an ARouter provider with six void, argument-free login and account actions, including
 * logout and clearing saved login data.
 */
package com.galmeto.commonservice.login.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoginService extends IProvider {
    //拉起登录
    void login();

    //退出登录
    void logout();

    // 微信登录
    void loginWeChat();

    // 手机登录
    void phoneLogin();

    // 绑定微信
    void bindWeChat();

    // 清理登录信息
    void clear();
}
