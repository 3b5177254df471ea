/*
 * Runs one WeChat payment and reports the outcome to the activity that started it. onCreate
 * validates the amount, order number and payment mode from the launch extras; a bad value finishes
 * at once with resultFail. onResume then asks the backend, through MainService, for signed pay
 * parameters. The success callback builds a PayReq, checks that WeChat is installed and recent
 * enough, and sends the request. WeChat's answer comes back through onNewIntent into onResp, which
 * maps the error code to one of the result constants under resultKey, always with RESULT_OK, and
 * finishes. The fields payMoney, orderNo, paymentMode and payReq are shared across these steps.
 */
package com.galmeto.kkcxlive.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.PlaceOrderBean;
import com.galmeto.commonres.widget.pop.CustomConfirmPop;
import com.galmeto.lib_pay.R;
import com.galmeto.lib_pay.api.response.PayResultBean;
import com.galmeto.lib_pay.api.service.MainService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.dot.DotActivityLifeCycleManager;

import app.util2.AnalyticsTracker;
import app.util2.PopupUtils;
import app.util2.ResultCallback;

/**
 * 微信调起支付和支付成功之后回调界面
 */
@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /*
     * 权限拒绝
     */
    public static int resultDenied = 2;
    /*
     * 普通错误类型
     */
    public static int resultError = 3;
    /*
     * 用户直接拒绝
     */
    public static int resultCancel = 1;
    /*
     * 支付成功
     */
    public static int resultSuccess = 0;
    /*
     * 失败
     */
    public static int resultFail = 4;

    /**
     * Built in the constructor and used only by requestPayOrder.
     */
    public MainService mainService;

    /**
     * Stays null until the backend answers. onResume uses it to decide whether the order request
     * is still needed.
     */
    public PayReq payReq;

    /**
     * Null until onNewIntent or the requestPayOrder success callback creates it.
     * checkWeChatInstalled dereferences it and is only called after that callback has set it.
     */
    public IWXAPI wxApi;

    /**
     * Amount taken from the "amount" extra. It stays 0 when the extra is missing or not positive,
     * and parsePayParams rejects 0.
     */
    public int payMoney = 0;

    public String orderNo = "";
    /**
     * Taken from the "paymentMode" extra and sent to the backend as a string. A value of 0 means
     * it was never set and counts as invalid.
     */
    public int paymentMode = 0;
    public PlaceOrderBean placeOrder;  //商品信息

    /*
     * 返回结果标示
     */
    public static String resultKey = "result";

    // 支付参数键名
    public final String keyPrepayId = "prepayid";
    public final String keyPackage = "package";
    public final String keyTimestamp = "timestamp";
    public final String keySign = "sign";
    public final String keyNonceStr = "noncestr";
    public final String keyAppId = "appid";
    public final String keyPartnerId = "partnerid";
    public final String wechatUrl = "http://weixin.qq.com/m";
    public final String wechatPackage = "com.tencent.mm";


    /**
     * Runs when the system instantiates the activity, before onCreate, so the application's API
     * client must be reachable by then.
     */
    public WXPayEntryActivity() {
        mainService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Each lifecycle callback forwards to DotActivityLifeCycleManager alongside the
        // networkbench hooks.
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        parsePayParams(null);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
        //向微信支付服务发起订单请求单（只发一次；参数校验失败已 finish 的不发）
        if (payReq == null && !isFinishing()) requestPayOrder();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent can arrive before the order request has created the API object, so one is
        // made here on demand.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        wxApi.handleIntent(intent, this);
        // Re-validates using the new intent. Fields are only overwritten by positive or non-empty
        // extras, so an intent without them keeps the earlier order data and passes the checks
        // again.
        parsePayParams(intent);
    }

    /**
     * 解析activity传进来的配置参数
     */
    public final void parsePayParams(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        // With no extras the method returns before any check, leaving the fields as they were.
        if (intent.getExtras() == null) return;
        // The same key is read twice: once to test it and once to store it. Zero or negative
        // values are ignored.
        if (intent.getExtras().getInt("amount", 0) > 0) {
            payMoney = intent.getExtras().getInt("amount", 0);
        }

        if (!TextUtils.isEmpty(intent.getExtras().getString("orderNo", ""))) {
            orderNo = intent.getExtras().getString("orderNo", "");
        }

        if (intent.getExtras().getInt("paymentMode", 0) > 0) {
            paymentMode = intent.getExtras().getInt("paymentMode", 0);
        }

        if (intent.getExtras().getSerializable("skuInfo") != null) {
            placeOrder = (PlaceOrderBean) intent.getExtras().getSerializable("skuInfo");
        }

        Intent returnIntent = new Intent();
        // The checks run in order: non-positive amount, empty order number, zero payment mode. The
        // first failure returns resultFail and closes the activity. For example, amount 500,
        // orderNo "A1" and paymentMode 0 pass the first two checks and fail on the third.
        if (payMoney <= 0) {
            returnIntent.putExtra(resultKey, resultFail);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (TextUtils.isEmpty(orderNo)) {
            returnIntent.putExtra(resultKey, resultFail);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (paymentMode == 0) {
            returnIntent.putExtra(resultKey, resultFail);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * 检查有没有安装weChat
     * 1.false：没安装 true：安装
     * 2。api不支持时，false: 不支持 true:支持
     */
    public boolean checkWeChatInstalled() {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException when WeChat is absent, which leaves info
            // null.
            info = getPackageManager().getPackageInfo(wechatPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            // Missing app: the dialog's confirm opens the download page, and its cancel returns
            // resultCancel.
            showWeChatDialog(this, getString(R.string.wechat_not_install),
                    getString(R.string.wechat_title_tip),
                    getString(R.string.wechat_confirm),
                    getString(R.string.wechat_donfirm));
            return false;
        }
        //判断客户端微信api是否支持
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 570425345) {
            showWeChatDialog(this, getString(R.string.wechat_update_install),
                    getString(R.string.wechat_title_tip),
                    getString(R.string.wechat_confirm),
                    getString(R.string.wechat_donfirm));
            return false;
        }
        return true;
    }

    /**
     * The cancel text is passed ahead of the confirm text. Confirm leaves the activity open after
     * opening the download page, while cancel finishes it with resultCancel and the order number.
     */
    public final void showWeChatDialog(Context context, String tip, String title, String confirm, String cancel) {
        PopupUtils.showConfirmWithButtons(context, tip, cancel, confirm, false, false, new CustomConfirmPop.ConfirmCallback() {
            @Override
            public void onConfirm() {
                openWeChatUrl();//跳转到微信下载页
            }

            @Override
            public void onCancel() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(resultKey, resultCancel);
                returnIntent.putExtra("orderNo", orderNo);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * 跳转到微信下载页
     */
    public final void openWeChatUrl() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // The URL goes to whatever app handles ACTION_VIEW, usually a browser.
        i.setData(Uri.parse(wechatUrl));
        startActivity(i);
    }


    /**
     * 向微信支付调起的后台服务端发起订单请求单
     */
    public void requestPayOrder() {
        //配置参数
        final ArrayMap<String, String> configMap = new ArrayMap<>();
        // Every value is sent as a string; for example, payMoney 500 becomes "500" and paymentMode
        // 2 becomes "2".
        configMap.put("payMoney", String.valueOf(payMoney));
        configMap.put("paymentMode", String.valueOf(paymentMode));
        configMap.put("orderNo", orderNo);
        configMap.put("thirdAppId", "201");
        configMap.put("openAppId", "YOUR_WECHAT_APP_ID");

        // The request is asynchronous. Exactly one of the two callbacks continues the flow, either
        // sending the pay request or finishing with resultFail.
        mainService.requestPay(configMap, new ResultCallback<PayResultBean>() {
            @Override
            public void onResult(PayResultBean payInfo) {
                // payReq is assigned before the install check. A failed check therefore still
                // leaves it non-null, so returning from the download page does not trigger a
                // second order request in onResume.
                payReq = new PayReq();
                payReq.appId = payInfo.getData().getAppid();
                payReq.partnerId = payInfo.getData().getPartnerid();
                payReq.prepayId = payInfo.getData().getPrepayid();
                payReq.packageValue = payInfo.getData().getWxPackage();
                payReq.nonceStr = payInfo.getData().getNoncestr();
                payReq.timeStamp = payInfo.getData().getTimestamp();
                payReq.sign = payInfo.getData().getSign();
                // A fresh API object is created and registered with the app id here, replacing any
                // object made earlier in onNewIntent.
                wxApi = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, "YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // 检查有没有安装weChat
                if (!checkWeChatInstalled()) return;
                wxApi.handleIntent(getIntent(), WXPayEntryActivity.this);
                // sendReq hands the signed request to WeChat. The answer arrives later as a new
                // intent, which onNewIntent passes to onResp.
                wxApi.sendReq(payReq);
                // Without a prepay id the activity closes right after sending.
                if (payReq.prepayId == null) finish();
            }

            @Override
            public void onError(long code, String msg, Throwable e, String docUrl) {
                // Backend failures report resultFail without the order number, whatever the error
                // code or message.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(resultKey, resultFail);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }


    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(BaseResp resp) {
        Intent returnIntent = new Intent();
        Log.v("WXPayEntry ", "onResp = " + resp.getType());
        // Only responses of the pay command type are handled. Any other type leaves the activity
        // open with no result set.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //授权被拒绝
                    returnIntent.putExtra(resultKey, resultDenied);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //发送取消
                    returnIntent.putExtra(resultKey, resultCancel);
                    // Cancel and success also return orderNo, while denied and other errors return
                    // only the result code.
                    returnIntent.putExtra("orderNo", orderNo);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The success event is recorded with the order number, amount and product info
                    // before the result is set.
                    AnalyticsTracker.trackOrderPaySuccess(orderNo, "微信", payMoney, placeOrder);   //微信支付成功埋点
                    //发送成功
                    returnIntent.putExtra(resultKey, resultSuccess);
                    returnIntent.putExtra("orderNo", orderNo);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                default:
                    //支付出错
                    returnIntent.putExtra(resultKey, resultError);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
