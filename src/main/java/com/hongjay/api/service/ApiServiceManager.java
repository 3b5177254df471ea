package com.hongjay.api.service;

/**
 * Held by LibApplication: hands the network client to the services (new XxxService(getClient())).
 */
public class ApiServiceManager {

    public ApiClient getClient() {
        return ApiClient.getInstance();
    }
}
