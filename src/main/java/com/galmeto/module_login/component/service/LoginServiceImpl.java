/*
 * Implements the shared LoginService contract and registers it with ARouter under the route path.
 * Each method acts on whichever activity LibApplication reports as current: it finishes it and
 * routes to the login screen, starts WeChat authorization in login or bind mode, or starts
 * phone-number login. init must run before login or logout, because both use the stored context.
 */
package com.galmeto.module_login.component.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.module_login.ui.applogin.InputPhoneNumberActivity;

import app.util2.RouterUtils;
import app.login.flags.LoginManager;

@Route(name = "登录服务", path = "/login/service/LoginService")
public class LoginServiceImpl implements LoginService {

    /**
     * Null until init is called; login and logout dereference or pass it.
     */
    public Context mContext;

    @Override
    public void login() {
        if (LibApplication.getSyncInstance().getCurrentActivity() != null) {
            LibApplication.getSyncInstance().getCurrentActivity().finish();
        }
        RouterUtils.navigate(mContext, "/login/LoginActivity");
    }

    @Override
    public void loginWeChat() {
        // loginWeChat and bindWeChat differ only in the second argument to authorizeWechat: false
        // here, true for binding.
        LoginManager.Companion.getInstance().authorizeWechat(LibApplication.getSyncInstance().getCurrentActivity(), false,false);
    }

    @Override
    public void phoneLogin() {
        InputPhoneNumberActivity.startAuthLogin(LibApplication.getSyncInstance().getCurrentActivity());
    }

    @Override
    public void bindWeChat() {
        LoginManager.Companion.getInstance().authorizeWechat(LibApplication.getSyncInstance().getCurrentActivity(), true,false);
    }

    @Override
    public void logout() {
        LoginManager.Companion.getInstance().logout();
        // commit writes the cleared record preferences synchronously before logout returns.
        mContext.getSharedPreferences("record", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public void clear() {
        LoginManager.Companion.getInstance().clearUserInfo();
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
