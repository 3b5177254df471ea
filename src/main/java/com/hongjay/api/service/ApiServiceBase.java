package com.hongjay.api.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the module services: creates the Retrofit interface T named by the subclass and acts as
 * the lifecycle owner of the requests it sends for itself (it stays alive with the service).
 */
public abstract class ApiServiceBase<T> implements LifecycleOwner {

    private final ApiClient client;
    private final Class<T> apiClass;
    private T apiService;
    private String apiBaseUrl;
    private final LifecycleRegistry lifecycle;

    @SuppressWarnings("unchecked")
    public ApiServiceBase(ApiClient client) {
        this.client = client != null ? client : ApiClient.getInstance();
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(getClass().getName() + " must name its api interface");
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        apiClass = (Class<T>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
        lifecycle = LifecycleRegistry.createUnsafe(this);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    /** The api interface on the client's current base url. */
    public synchronized T getApiService() {
        String baseUrl = client.getBaseUrl();
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            apiService = client.create(apiClass);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public ApiClient getClient() {
        return client;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
