/*
 * A process-wide network client held in a double-checked singleton. It lazily builds one
 * OkHttpClient with fixed timeouts and SignInterceptor, and a Retrofit on the current base url
 * with Gson and RxJava2 adapters. Changing the base url drops only the Retrofit, so the next
 * create call rebuilds it on the new url and reuses the same OkHttpClient.
 */
package com.hongjay.api.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.SignInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shop-side network client: one Retrofit on the current base url, with the signing
 * interceptor. Services get it from LibApplication's ApiServiceManager.
 */
public class ApiClient {

    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile ApiClient instance;

    private String baseUrl = "http://localhost/";
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** A new base url takes effect for the services created from now on. */
    public synchronized void setBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.equals(this.baseUrl)) {
            return;
        }
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Services created earlier keep their old proxies; ApiServiceBase compares base urls to
        // rebuild its own.
        retrofit = null;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new SignInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Each call makes a new proxy from the current Retrofit.
     */
    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }
}
