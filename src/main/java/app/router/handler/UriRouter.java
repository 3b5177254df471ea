/*
 * Turns an incoming Uri into navigation. A caller creates a router, sets the Uri, the optional
 * exchange flag and the completion callback through the chained setters, then calls handleUri.
 * handleUri tests the Uri path by substring in a fixed order and opens a Flutter page, an ARouter
 * activity, a web page or, for /route/cls, an activity named in the query string through
 * openClass. Every branch ends in completeCallback, which clears the callback field after use.
 */
package app.router.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.module_flutter.demo.PageRouter;

import app.util3.DebugLogger;
import app.callback.ActionCallback;
import app.util.ValueUtils;
import app.util2.RouterUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriRouter {

    public static final String TAG = "c";
    public Uri uri;
    public Context context;
    public ActionCallback callback;
    public String exchangeFlag;

    public UriRouter(Context context) {
        this.context = context;
    }

    /**
     * 执行任务回调
     *
     * @param callback 回调
     */
    private void runCallback(ActionCallback callback) {
        // Invokes the callback held in the field, not the argument, so it must run before
        // completeCallback clears the field.
        this.callback.invoke();
    }

    public static UriRouter create(Context context) {
        return new UriRouter(context);
    }

    /**
     * 用反射的方式直接进入某一个界面, when it is an activity page the router opens by its path
     *
     * @param className 界面名字
     * @param paramsMap 参数列表
     */
    public final void openClass(String className, Map<String, String> paramsMap) {
        DebugLogger.log(TAG, "jumpToCustomClass  className = " + className + " paramsMap = " + paramsMap);
        // Only classes that RouterUtils accepts as routed activities are opened; any other name
        // returns silently.
        if (!RouterUtils.isRoutedActivity(className)) {
            return;
        }
        try {
            // Failures in Class.forName or startActivity are caught below and only print a stack
            // trace.
            Intent intent = new Intent(LibApplication.getInstance(), Class.forName(className));
            // started from the application context, outside any activity's task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != paramsMap && paramsMap.size() > 0) {
                for (String it : paramsMap.keySet()) {
                    if (!TextUtils.isEmpty(paramsMap.get(it))) {
                        // Empty values are skipped. Values that parse go in as Long, so "42"
                        // becomes Long 42, while "4.2" or "abc" throw NumberFormatException and
                        // are put as String.
                        try {
                            // 合法检查
                            intent.putExtra(it, Long.valueOf(paramsMap.get(it)));
                        } catch (Exception e) {
                            intent.putExtra(it, paramsMap.get(it));
                        }
                    }
                }
            }
            LibApplication.getSyncInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按 uri 路径分发跳转
     */
    public void handleUri() {

        // A null context, a null Uri or an empty Uri string skips all routing and only completes
        // the callback.
        if (context != null && uri != null && !TextUtils.isEmpty(uri.toString())) {
            // 路由跳转代码

            if (uri.getPath() != null && uri.getPath().contains("/about")) {
                // Path matching uses contains, so longer paths such as /aboutus also match, and
                // the first matching branch in this order wins.
                PageRouter.openPage(context, "about", new HashMap<String, Object>());
                completeCallback();
                return;
            }
            if (uri.getPath() != null && uri.getPath().contains("/exchange")) {
                Map<String, Object> param = new HashMap<>();
                // Only the exact strings true or false set isExchanged; any other value opens the
                // page with an empty map.
                if (!TextUtils.isEmpty(exchangeFlag)) {
                    if (exchangeFlag.equals("false")) {
                        param.put("isExchanged", false);
                    } else if (exchangeFlag.equals("true")) {
                        param.put("isExchanged", true);
                    }
                }
                PageRouter.openPage(context, "exchange", param);
                completeCallback();
                return;
            }
            if (uri.getPath() != null && uri.getPath().contains("/brand")) {
                // A missing or non-numeric brandId opens nothing. For example, brandId=12a throws
                // a NumberFormatException that is caught, and the callback still completes.
                String brandId = uri.getQueryParameter("brandId");
                if (!TextUtils.isEmpty(brandId)) {
                    try {
                        ARouter.getInstance()
                                .build("/product/BrandDetailActivity")
                                .withLong("brandId", Long.parseLong(brandId)).navigation(context);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                completeCallback();
                return;
            }
            if (uri.getPath() != null && uri.getPath().contains("/category")) {
                String categoryId = uri.getQueryParameter("categoryId");
                if (!TextUtils.isEmpty(categoryId)) {
                    try {
                        ARouter.getInstance()
                                .build("/product/CategoryDetailActivity")
                                .withLong("categoryId", Long.parseLong(categoryId))
                                .withInt("recommendType", 2)
                                .navigation(context);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                completeCallback();
                return;
            }
            if (uri.getPath() != null && uri.getPath().contains("/lottery")) {
                // When the user is not logged in nothing opens, but the callback still completes.
                if (CommonSetting.getInstance().isLogin()) {
                    RouterUtils.openLotteryCopy();
                }
                completeCallback();
                return;
            }
            if (uri.getPath() != null && uri.getPath().contains("/h5")) {
                String url = uri.getQueryParameter("url");
                String title = uri.getQueryParameter("title");
                String useNativeBarString = uri.getQueryParameter("useNativeBar");
                // The native bar stays on unless useNativeBar is exactly 0.
                boolean useNativeBar = true;
                if (useNativeBarString != null) {
                    if (useNativeBarString.equals("0")) {
                        useNativeBar = false;
                    }
                }
                // The url must be non-empty and accepted by WebViewTool.isOwnWebUrl; a non-empty
                // title selects the fragment variant.
                if (!TextUtils.isEmpty(url) && WebViewTool.isOwnWebUrl(url)) {
                    if (!TextUtils.isEmpty(title)) {
                        RouterUtils.openWebFragment(context, url, title, useNativeBar);
                    } else {
                        RouterUtils.openWeb(context, url, useNativeBar);
                    }
                }
                // There is no return here, so an /h5 Uri falls through to the native check and the
                // final completeCallback, by which point the field is already null.
                completeCallback();
            }
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {

                // 进入Native方案
                if (!TextUtils.isEmpty(uri.getPath())) {
                    // The path is compared lower-cased, so /Route/CLS matches.
                    // getBooleanQueryParameter is false when aCls is absent, 0 or false, so a
                    // class name passes.
                    if ("/route/cls".equals(uri.getPath().toLowerCase()) && uri.getBooleanQueryParameter("aCls", false)) {
                        String className = uri.getQueryParameter("aCls");
                        if (!TextUtils.isEmpty(className)) {
                            // 参数列表
                            Map<String, String> paramsMap = null;
                            // Every query parameter is copied with its first value, aCls included,
                            // so the class name itself also reaches openClass and goes in as a
                            // String extra.
                            Set<String> paramsKeySet = uri.getQueryParameterNames();
                            // 填充paramsMap
                            if (null != paramsKeySet && paramsKeySet.size() > 0) {
                                paramsMap = new HashMap<>();
                                for (String it : paramsKeySet) {
                                    paramsMap.put(it, uri.getQueryParameter(it));
                                }
                            }
                            openClass(className, paramsMap);
                        }
                    }
                }
            }
            completeCallback();
        } else {
            completeCallback();
        }
    }

    /**
     * 完成回调
     */
    public final void completeCallback() {
        // Hands the field to ValueUtils.ifNotEmpty, then nulls it, so later calls in the same
        // dispatch find no callback.
        ValueUtils.ifNotEmpty(callback, it -> runCallback(it));
        callback = null;
    }


    /**
     * 设置完成回调
     *
     * @param callback callback
     * @return UriRouter
     */
    public UriRouter setCallback(ActionCallback callback) {
        // Replaces any earlier callback and returns this for chaining.
        this.callback = callback;
        return this;
    }

    public UriRouter setExchangeFlag(String exchangeFlag) {
        this.exchangeFlag = exchangeFlag;
        return this;
    }

    public UriRouter setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

}
