/*
 * On the main process only, passes v.e().h a route handler and an engine callback. The handler's
 * first method opens FlutterBoostActivity on the engine cached as flutter_boost_default_engine,
 * and its second opens NativePageActivity. The callback, setupFlutterChannels, registers a channel
 * named jjyp_channel, whose calls handleMethodCall answers by name, plus a platform view factory
 * under plugins.test/view.
 */
package com.galmeto.module_flutter.demo;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.galmeto.commonbase.api.service.FlutterService;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import app.util2.ResultCallback;
import app.util2.RouterUtils;
import app.res.AppUtils;
import app.log.core.impl.DebugLogger;
import e.o.a.v;
import e.o.a.w;

import f.a.e.a.h_2;
import f.a.e.a.i_2;
import f.a.e.a.l_2;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends LibApplication {

    private void setupFlutterChannels(Application application, FlutterEngine flutterEngine) {
        // A new instance is built from the shared LibApplication API service on each call, and the
        // lambda below captures it.
        FlutterService flutterService = new FlutterService(LibApplication.getSyncInstance().getApiServiceManager().getApiService());
        // 注册 MethodChannel
        new i_2(flutterEngine.h(), "jjyp_channel")
                .e((call, result) -> {
                    handleMethodCall(application, flutterService, call, result);
                });
        // 注册PlatformViewFactory
        flutterEngine
                .o()
                .H()
                .a("plugins.test/view", new TextPlatformViewFactory(l_2.a));

    }

    /**
     * Dispatches on the call name held in call.a. getNativeVersion replies with the app's version
     * name. openWebView reads route from the JSON form of call.b and opens it through RouterUtils
     * without replying. http passes the request to flutterService. Any other name gets result.c().
     */
    private void handleMethodCall(Application application, FlutterService flutterService, h_2 call, i_2.d_2 result) {
        if (call.a.equals("getNativeVersion")) {
            // 拿到版本号
            result.b(AppUtils.getVersionName(application));
        } else if (call.a.equals("openWebView")) {
            try {
                // If call.b is not valid JSON or has no route, the JSONException is caught and
                // printed, and the call gets no reply.
                JSONObject jsonObject = new JSONObject(String.valueOf(call.b));
                String url = (String) jsonObject.get("route");
                RouterUtils.openUrl(application, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (call.a.equals("http")) {
            String path = call.a("path");
            String methodStr = call.a("method");
            String encrypt = call.a("encrypt");
            // A missing parameters argument becomes an empty map, so the service always receives a
            // map.
            Map<String, Object> parameters = call.a("parameters");
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            // 把请求结果回传给 Flutter
            ResultCallback<String> callback = new ResultCallback<String>() {
                @Override
                public void onResult(String response) {
                    result.b(response);
                }

                @Override
                public void onError(long errorCode, String msg, Throwable throwable, String responseString) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.errorCode = errorCode;
                    baseResponse.msg = msg;
                    result.b(NBSGsonInstrumentation.toJson(new Gson(), baseResponse));
                }
            };
            // Only GET, POST, DELETE and PUT are sent, matched case-sensitively. An empty or
            // different method, such as get, sends nothing and the call gets no reply.
            if (!TextUtils.isEmpty(methodStr)) {
                switch (methodStr) {
                    case "GET":
                        flutterService.sendGet(path, parameters, callback);
                        break;
                    case "POST":
                        flutterService.sendPost(path, parameters, callback);
                        break;
                    case "DELETE":
                        flutterService.sendDelete(path, parameters, callback);
                        break;
                    case "PUT":
                        flutterService.sendPut(path, parameters, callback);
                        break;
                }
            }

        } else {
            result.c();
        }
    }

    @Override
    public synchronized void init(Application application) {
        super.init(application);

        if(!AppUtils.isMainProcess(application)){
            return;
        }
        DebugLogger.log("flutter llll flutter application init");
        v.e().h(application, new w() {
            @Override
            public void a(String url, String title, Map<String, Object> params) {
                // The builder takes the engine id, an opaque background, false, the url and the
                // params. It is built against the activity that v.e().b() returns, and that same
                // activity starts it.
                Intent intent = new FlutterBoostActivity.a_2(FlutterBoostActivity.class, "flutter_boost_default_engine")
                        .a(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .c(false)
                        .d(url)
                        .e(params)
                        .b(v.e().b());
                v.e().b().startActivity(intent);
            }

            @Override
            public void b(String url, Map<String, Object> params) {
                // The url and params are not passed on, so every such request opens
                // NativePageActivity.
                Intent intent = new Intent(v.e().b(), NativePageActivity.class);
                v.e().b().startActivity(intent);
            }
        }, flutterEngine -> setupFlutterChannels(application, flutterEngine));

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
