/*
 * Singleton front end for two request paths: HttpTask objects go to HttpTaskManager under a tag,
 * and Retrofit calls go to ApiRequests. The ApiService proxy is created once from
 * RetrofitManager's Retrofit instance, when the holder class initializes.
 */
package com.galmeto.kkcommon.sns.httpnew;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.RoomGameListInfo;

import app.http.request.HttpTaskManager;
import app.net.ApiRequests;
import app.net.ApiService;
import app.net.ResultCallback;
import app.net.RetrofitManager;
import app.net.RtRequestBuilder;

import retrofit2.Call;

@Keep
public class SKHttpWrapper  {

    public static final String ALL = "all";
    private ApiService mApi;

    public static SKHttpWrapper getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static SKHttpWrapper instance = new SKHttpWrapper();
    }

    private SKHttpWrapper() {
        mApi = RetrofitManager.getInstance().retrofit.create(ApiService.class);
    }

    /**
     * Submissions without a mode use the tag all, which cancelTask(ALL) targets.
     */
    public void request(HttpTask<?> task) {
        addTask(task);
    }

    public void request(HttpTask<?> task, String requestMode) {
        addTask(task, requestMode);
    }

    /**
     * This ResultCallback is app.net's, not the app.http.request one that HttpTask uses.
     */
    public void request(Call call, ResultCallback cb) {
        ApiRequests.getInstance().enqueue(call, cb);
    }

    public void request(Call call, RtRequestBuilder.RequestInfo params, ResultCallback cb) {
        ApiRequests.getInstance().enqueueWithParams(call, params, cb);
    }

    private synchronized void addTask(HttpTask<?> task) {
        addTask(task, ALL);
    }

    private synchronized void addTask(HttpTask<?> task, String requestMode) {
        HttpTaskManager.getInstance().submitWithTag(task, requestMode);
    }

    /**
     * Returns true whether or not any task had the tag.
     */
    public synchronized boolean cancelTask(String requestMode) {
        HttpTaskManager.getInstance().cancelTag(requestMode);
        return true;
    }

    public synchronized void clearAllTask() {
        HttpTaskManager.getInstance().cancelAll();
    }

    /**
     * Builds the status request parameters, passes their body to fetchGameList and enqueues the
     * call with those parameters. The enqueued call is returned so the caller can cancel it.
     */
    public Call getRoomGameList(ResultCallback<RoomGameListInfo> cb) {
        RtRequestBuilder.RequestInfo params = RtRequestBuilder.buildStatusRequest();
        Call<RoomGameListInfo> call = mApi.fetchGameList(params.requestBody);
        request(call, params, cb);
        return call;
    }
}
