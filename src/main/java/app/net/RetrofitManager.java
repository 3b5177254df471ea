/*
 * Sends Retrofit calls through one shared manager, drops a second request for a URL that is still
 * in flight, and routes each outcome to a callback, an event bus post and, for errors, an
 * on-screen reaction. enqueue records the URL in requestUrls, files the call under a key derived
 * from the callback, stamps a start time and hands the call to Retrofit. Both Retrofit callbacks
 * land in handleResponse, which frees the URL and call entry first, then runs handleResponseBody
 * on the main thread or the current thread. handleResponseBody sorts the reply into handleSuccess
 * or handleError, and both log elapsed time by consuming the stored start stamp.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.DomainConfig;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.message.CustomEvent;
import app.message.EventBus;
import app.net.error.ErrorCodes;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit请求管理单例，负责请求去重、回调分发以及错误处理。
 */
public class RetrofitManager {
    /**
     * Built in initRetrofit with the shared OkHttp client, a lenient Gson converter and the API
     * domain as base URL.
     */
    public Retrofit retrofit;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built manager.
     */
    public static volatile RetrofitManager instance;
    /**
     * Bound to the main looper; postOrRun uses it to move response handling onto the UI thread.
     */
    public Handler mainHandler;
    //用于管理每一个callback对应的call集合
    public HashMap<String, List<Call>> callsByKey;

    //记录正在请求的URL，用于去重
    public List<String> requestUrls;

    /**
     * This is a single field that every enqueue overwrites; handleSuccess and handleError log it
     * only when no start time was recorded for that request.
     */
    public long lastRequestTime;

    // Start time of each enqueued request, keyed by its RequestInfo instance.
    private final Map<RtRequestBuilder.RequestInfo, Long> requestStartTimes = Collections.synchronizedMap(new IdentityHashMap<>());

    /**
     * Removing the stamp means each one is used by only one success or error log; when nothing is
     * stored for this exact instance, the time falls back to lastRequestTime.
     */
    private long takeStartTime(RtRequestBuilder.RequestInfo requestInfo) {
        Long start = requestStartTimes.remove(requestInfo);
        return start != null ? start : lastRequestTime;
    }

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from each building a manager.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so separate managers can be built; each gets its own Retrofit, handler and tracking
     * collections, and requests on one are not deduplicated against another.
     */
    public RetrofitManager() {
        initRetrofit();
    }


    /**
     * A Retrofit Call can run only once, so the retry sends a clone through enqueue. By the time
     * the retry dialog shows, handleResponse has already taken the URL out of requestUrls, so the
     * clone passes the duplicate check and gets a fresh start time.
     */
    private void retryCall(Call call, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback, DialogInterface dialog, int w) {
        //不能用原来的call，否则会出现 Already Executed！
        Call newCall = call.clone();
        enqueue(newCall, requestInfo, callback);
    }

    private void handleResponseBody(Response response, Call call, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback) {
        // A null response comes from the onFailure path, where no HTTP reply exists, and is
        // reported with code -1.
        if (response == null) {
            handleError(call, -1, requestInfo, callback);
            return;
        }

        if (response.isSuccessful()) {
            Object resultData = response.body();
            // Bodies parsed as BaseResponse carry their own result code: 0 is success, and any
            // other value, say 30001005, goes to handleError as that server code rather than the
            // HTTP status.
            if (resultData instanceof BaseResponse) {
                BaseResponse responseData = (BaseResponse) resultData;
                long code = responseData.code;
                if (code == 0) {
                    handleSuccess(requestInfo, callback,(BaseResponse) resultData,code);
                } else {
                    handleError(call, code, requestInfo, callback);
                }
            } else {
                // Any other body type counts as success on the HTTP status alone, so the callback
                // gets the raw body and code is the status, for example 200.
                handleSuccess(requestInfo, callback, resultData, response.code());
            }
        }else {
            // Non-2xx replies report the HTTP status itself, such as 404 or 500, as the error
            // code.
            DebugLogger.notice("RetrofitManager","error => " +response.code());
            handleError(call, response.code(), requestInfo, callback);
        }
    }

    /**
     * Posting always goes through the main queue, even when already on the main thread, so the
     * command runs after the current message rather than at once.
     */
    public final void postOrRun(boolean runOnMainThread, Runnable command) {
        if (runOnMainThread) {
            mainHandler.post(() -> {
                command.run();
            });
        } else {
            command.run();
        }
    }

    public final String getCallbackKey(ResultCallback callback) {
        if (callback != null) {
            String key = callback.toString();
            int blankIndex = key.indexOf("$");
            if (blankIndex > 0) {
                key = key.substring(0, blankIndex);
            }
            DebugLogger.debug("RetrofitManager","key => " +key);
            return key;
        }
        return null;
    }



    public final void handleError(Call call, long code, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback) {
        DebugLogger.debug("RetrofitManager","handleError call = " + call + " requestInfo = " + requestInfo + " callback = " + callback);
        // The result is logged before the null check below, so a request that has info but no
        // callback still has its failure timed.
        if (requestInfo != null)
            Util.logApiResult(false, requestInfo.funcTag, takeStartTime(requestInfo));
        // With neither info nor callback there is nothing to notify and no flags to pick a UI
        // reaction.
        if (requestInfo == null && callback == null) return;
        String msg = ErrorCodes.getErrorMessage(code);
        if (callback != null) {
            callback.onError(code, msg);
        }
        // Cached requests also publish the failure on the event bus, with null data and the error
        // code.
        if (requestInfo != null && requestInfo.useCache) {
            EventBus.postCustom(new CustomEvent<>(null, requestInfo.funcTag, code));
        }
        // On-screen handling needs the call and the task flags and is skipped when
        // ErrorFlags.isVisible is true for this taskType; a missing or finishing activity also
        // skips it.
        if (call != null && requestInfo != null && !HttpTask.ErrorFlags.isVisible(requestInfo.taskType)) {
            Activity activity = LibApplication.getSyncInstance().getValidActivity();
            if (activity == null || activity.isFinishing())
                return;
            // Branches are tried in order and only the first match acts: the three fixed codes and
            // the unknown-error check win over the taskType flags, so 30001007 reaches
            // Util.loginUser even when toasts are enabled. Exceptions from any dialog are caught
            // here and never reach the caller.
            try {
                if (code == 20001006) {
                    Util.showUpdateDialog(activity);
                } else if (ErrorCodes.isUnknownError(code, msg)) {
                    Util.showUnknownErrorDialog(activity, msg, requestInfo.funcTag);
                } else if (code == 30001005) {
                    call.request().url();
                    Util.logoutAndPop();
                } else if (code == 30001007) {
                    Util.loginUser();
                } else if (HttpTask.ErrorFlags.isToastEnabled(requestInfo.taskType)) {
                    Util.showToastOnUi(msg);
                } else if (HttpTask.ErrorFlags.isRecoverable(requestInfo.taskType)) {
                    Util.showKnowPopup(activity, msg);
                } else if (HttpTask.ErrorFlags.isLoginRequired(requestInfo.taskType)) {
                    Util.showRetryDialog(activity, msg, (DialogInterface dialog, int which) -> {
                        retryCall(call, requestInfo, callback, dialog, which);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void handleResponse(Call call, Response response, Throwable t, String callbackKey, String url, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback) {
        // The URL and call entry are released before the cancel and null checks, so a canceled or
        // unobserved request never blocks a later one for the same URL.
        removeCall(call, callbackKey, url);
        if(call.isCanceled()){
            DebugLogger.debug("RetrofitManager","handleResponse call is Canceled and return" );
            // A canceled call gets no callback and no log; its start stamp is dropped so the map
            // does not keep it.
            requestStartTimes.remove(requestInfo);
            return;
        }
        if(requestInfo == null && callback == null){
            DebugLogger.debug("RetrofitManager","no need return => " + url);
            return;
        }

        // Calls without requestInfo, such as those from enqueueSimple, are handled on the main
        // thread.
        boolean useMainThread = true;
        if (requestInfo != null) {
            useMainThread = requestInfo.runOnMainThread;
        }

        postOrRun(useMainThread, () -> {
            handleResponseBody(response, call, requestInfo, callback);
        });

    }

    public final void handleSuccess(RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback, Object response, long code) {
        DebugLogger.debug("RetrofitManager","handleSuccess requestInfo = " + requestInfo + " result = " + response + " code = " + code + " callback = " + callback);

        // Timing is logged before the callback runs.
        if (requestInfo != null)
            Util.logApiResult(true, requestInfo.funcTag, takeStartTime(requestInfo));

        if (callback != null) {
            callback.onResult(response);
        }
        // Cached requests broadcast the response and its code, for example 0 for a BaseResponse or
        // 200 for a raw body.
        if (requestInfo != null && requestInfo.useCache) {
            EventBus.postCustom(new CustomEvent<>(response, requestInfo.funcTag, code));
        }
    }

    //init--------------------------------------------------------------------------------------------------------------------------------------
    public final void initRetrofit() {
        // Lenient Gson accepts JSON that strict parsing rejects; the base URL is fixed into
        // Retrofit when it is built here.
        mainHandler = new Handler(Looper.getMainLooper());
        // 创建 gson 实例
        Gson gson = new GsonBuilder().setLenient().create();
        // 创建 Retrofit 实例
        retrofit = new Retrofit.Builder()
                .client(OkHttpManager.getInstance().getClient())
                .baseUrl(DomainConfig.DOMAIN_API.value())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Calling initRetrofit again replaces both collections, dropping every URL and call
        // recorded so far.
        callsByKey = new HashMap<>();
        requestUrls = new ArrayList<>();
    }

    public final void removeCall(Call call, String callbackKey, String url) {
        DebugLogger.debug("RetrofitManager","removeCall key=" + callbackKey + ", url => " + url);
        if (!TextUtils.isEmpty(callbackKey)) {
            // Calls are removed by equality; an emptied list stays in the map under its key.
            List<Call> calls = callsByKey.get(callbackKey);
            if (calls != null) {
                calls.remove(call);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Removes one occurrence. A URL enqueued twice with allowDuplicate is listed once, so
            // the first of those calls to finish clears it and a third request for that URL is
            // then accepted.
            requestUrls.remove(url);
        }
    }

    /**
     * Without requestInfo there is no duplicate exemption, no start stamp, no taskType error UI
     * and no event bus post.
     */
    public void enqueueSimple(Call call, ResultCallback callback) {
        enqueue(call, null, callback);
    }

    public void enqueue(Call call, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback) {
        if (call == null) return;

        // Stamped before the checks below, so even a request rejected as a duplicate moves
        // lastRequestTime.
        lastRequestTime = System.currentTimeMillis();

        // The full URL string, query included, is the deduplication key.
        String url = call.request().url().toString();
        String callbackKey;
        // An empty URL, like a null call, returns without ever calling the callback.
        if (TextUtils.isEmpty(url)) {
            DebugLogger.info("RetrofitManager","url is null!!!");
            return;
        }

        // An in-flight URL is rejected unless requestInfo allows duplicates; an allowed duplicate
        // is not added a second time.
        if (requestUrls.contains(url)) {
            if (requestInfo != null && requestInfo.allowDuplicate)
                DebugLogger.debug("RetrofitManager","ignore url in mCacheUrl");
            else {
                DebugLogger.notice("RetrofitManager","current url is in request!");
                return;
            }
        } else {
            requestUrls.add(url);
        }

        callbackKey = getCallbackKey(callback);

        // A null callback yields a null key, so the call is not tracked in callsByKey.
        if (!TextUtils.isEmpty(callbackKey)) {
            if (callsByKey.containsKey(callbackKey)) {
                callsByKey.get(callbackKey).add(call);
            } else {
                List<Call> calls = new ArrayList<>();
                calls.add(call);
                callsByKey.put(callbackKey, calls);
            }
        }

        if (requestInfo != null) {
            // Stored only after the request passed deduplication and keyed by the RequestInfo
            // object itself, so one RequestInfo reused for two concurrent calls keeps a single
            // entry and the second completion falls back to lastRequestTime.
            requestStartTimes.put(requestInfo, System.currentTimeMillis());
        }

        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, final Throwable t) {
                // onFailure passes a null response, which handleResponseBody turns into code -1.
                dispatchResult(RetrofitManager.this, call, null, t, callbackKey, url, requestInfo, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                dispatchResult(RetrofitManager.this, call, response, null, callbackKey, url, requestInfo, callback);
            }
        });
    }

    public static void dispatchResult(RetrofitManager retrofitManager, Call call, Response response, Throwable t, String callbackKey, String url, RtRequestBuilder.RequestInfo requestInfo, ResultCallback callback) {
        retrofitManager.handleResponse(call, response, t, callbackKey, url, requestInfo, callback);
    }

}
