// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): hands every call to the served OpenSDK's IWXAPI, which answers from the device's installed WeChat (none here: not installed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new OpenSdkApi(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId));
    }

    private static final class OpenSdkApi implements IWXAPI {

        private final com.tencent.mm.opensdk.openapi.IWXAPI api;

        OpenSdkApi(com.tencent.mm.opensdk.openapi.IWXAPI api) {
            this.api = api;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
        }

        @Override
        public boolean registerApp(String appId) {
            return api.registerApp(appId);
        }

        @Override
        public boolean registerApp(String appId, long flags) {
            return api.registerApp(appId, flags);
        }

        @Override
        public void unregisterApp() {
            api.unregisterApp();
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return api.handleIntent(intent, handler);
        }

        @Override
        public boolean isWXAppInstalled() {
            return api.isWXAppInstalled();
        }

        @Override
        public int getWXAppSupportAPI() {
            return api.getWXAppSupportAPI();
        }

        @Override
        public boolean openWXApp() {
            return api.openWXApp();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return api.sendReq(req);
        }

        @Override
        public boolean sendResp(BaseResp resp) {
            return api.sendResp(resp);
        }

        @Override
        public void detach() {
            api.detach();
        }

        @Override
        public void setLogImpl(ILog log) {
            api.setLogImpl(log);
        }
    }
}
