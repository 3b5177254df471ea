package com.galmeto.kkcommon.sns.httpnew;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.RoomGameListInfo;

import app.shared.common.api.ApiCallback;
import app.shared.common.api.ApiClient;
import app.net.ApiService;
import app.shared.common.api.ParamsFactory;
import app.shared.common.api.TaskQueue;

import retrofit2.Call;

@Keep
public class SKHttpWrapper  {

    public static final String ALL = "all";
    private ApiService mApi;

    public static SKHttpWrapper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is created when this holder class is first loaded, on first use.
     */
    public static class SingletonHolder {
        public static SKHttpWrapper instance = new SKHttpWrapper();
    }

    private SKHttpWrapper() {
        mApi = ApiClient.getInstance().retrofit.create(ApiService.class);
    }

    /**
     * Tasks without a mode are queued under ALL.
     */
    public void request(HttpTask<?> task) {
        addTask(task);
    }

    public void request(HttpTask<?> task, String requestMode) {
        addTask(task, requestMode);
    }

    public void request(Call call, ApiCallback cb) {
        ApiClient.getInstance().enqueue(call, cb);
    }

    public void request(Call call, ParamsFactory.Params params, ApiCallback cb) {
        ApiClient.getInstance().enqueueWithParams(call, params, cb);
    }

    private synchronized void addTask(HttpTask<?> task) {
        addTask(task, ALL);
    }

    private synchronized void addTask(HttpTask<?> task, String requestMode) {
        TaskQueue.getInstance().add(task, requestMode);
    }

    /**
     * Always returns true, whatever the queue did.
     */
    public synchronized boolean cancelTask(String requestMode) {
        TaskQueue.getInstance().cancel(requestMode);
        return true;
    }

    public synchronized void clearAllTask() {
        TaskQueue.getInstance().clear();
    }

    /**
     * Returns the call so the caller can cancel it. The same params are passed both as the query
     * map and to the enqueue.
     */
    public Call getRoomGameList(ApiCallback<RoomGameListInfo> cb) {
        ParamsFactory.Params params = ParamsFactory.newParams();
        Call<RoomGameListInfo> call = mApi.getRoomGameList(params.map);
        request(call, params, cb);
        return call;
    }
}
