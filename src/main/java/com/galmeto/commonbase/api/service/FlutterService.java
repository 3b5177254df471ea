/*
 * Lets Flutter pages call any server path through the shared API client, with one Retrofit method
 * per HTTP verb. Each send method builds the Observable from the Api proxy that getApiService
 * returns. It then passes that Observable, this service and the caller's callback to
 * RxUtils.subscribeWithCallback, so all four verbs share one subscription path.
 */
package com.galmeto.commonbase.api.service;

import com.google.gson.JsonObject;
import com.hongjay.api.service.ApiClient;
import com.hongjay.api.service.ApiServiceBase;

import java.util.Map;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Sends the Flutter pages' requests (any path of the app's server) and hands back the answer's JSON
 * text; a non-zero errorCode goes to onError.
 */
public class FlutterService extends ApiServiceBase<FlutterService.Api> {

    public interface Api {
        @GET
        Observable<JsonObject> get(@Url String path, @QueryMap Map<String, Object> params);

        /**
         * POST and PUT send the map as the request body, while GET and DELETE turn its entries
         * into query parameters.
         */
        @POST
        Observable<JsonObject> post(@Url String path, @Body Map<String, Object> params);

        @DELETE
        Observable<JsonObject> delete(@Url String path, @QueryMap Map<String, Object> params);

        @PUT
        Observable<JsonObject> put(@Url String path, @Body Map<String, Object> params);
    }

    public FlutterService(ApiClient client) {
        super(client);
    }

    public void sendGet(String path, Map<String, Object> params, ResultCallback<String> callback) {
        RxUtils.subscribeWithCallback(getApiService().get(path, params), this, callback, false);
    }

    public void sendPost(String path, Map<String, Object> params, ResultCallback<String> callback) {
        RxUtils.subscribeWithCallback(getApiService().post(path, params), this, callback, false);
    }

    public void sendDelete(String path, Map<String, Object> params, ResultCallback<String> callback) {
        RxUtils.subscribeWithCallback(getApiService().delete(path, params), this, callback, false);
    }

    public void sendPut(String path, Map<String, Object> params, ResultCallback<String> callback) {
        RxUtils.subscribeWithCallback(getApiService().put(path, params), this, callback, false);
    }
}
