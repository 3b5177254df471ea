/*
 * Handles responses that WeChat sends back to this app. On creation and on each new intent, the
 * activity passes the intent to a WeChat API object, which calls back into onResp. onResp turns
 * the result code into an event on the app's event bus and then closes the activity. The other
 * lifecycle overrides only wrap the WeChatHandleActivity calls with networkbench tracing hooks.
 * onNewIntent uses wxApi without a null check, so it relies on onCreate having set it first.
 */
package com.galmeto.kkcxlive.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.event.CustomEvent;
import app.event.EventBusUtils;

@NBSInstrumented
public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {
    /**
     * Created once in onCreate and reused by onNewIntent for later intents.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The third argument, false, turns off the SDK's signature check for this API object.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // A failure while parsing the launch intent is only logged, and the activity stays open
        // because onResp is never reached.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent rather
        // than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 分享回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Each branch posts a CustomEvent whose second argument is 25. The first argument is 0 on
        // success and the SDK error code otherwise; for example, a user cancel posts
        // ERR_USER_CANCEL, 25.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //分享成功
                EventBusUtils.postEvent(new CustomEvent<Integer>(0, 25));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //分享取消
                EventBusUtils.postEvent(new CustomEvent<Integer>(BaseResp.ErrCode.ERR_USER_CANCEL, 25));
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                //分享发送失败
                EventBusUtils.postEvent(new CustomEvent<Integer>(BaseResp.ErrCode.ERR_SENT_FAILED, 25));
                break;
            default:
                //分享出错
                EventBusUtils.postEvent(new CustomEvent<Integer>(baseResp.errCode, 25));
                break;
        }
        // The activity closes after any response, whatever the code.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
