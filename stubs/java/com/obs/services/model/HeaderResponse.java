// Stand-in for the Huawei OBS SDK: the status code and headers of an OBS answer.
package com.obs.services.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HeaderResponse {

    private final int statusCode;
    private final Map<String, List<String>> responseHeaders;

    public HeaderResponse(int statusCode, Map<String, List<String>> responseHeaders) {
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders != null ? responseHeaders : Collections.emptyMap();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Header values are typed as lists of strings here, unlike the OBS SDK, whose response headers
     * map is typed Map<String, Object>.
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [statusCode=" + statusCode + ", responseHeaders=" + responseHeaders + "]";
    }
}
