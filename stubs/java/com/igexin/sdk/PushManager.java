// Stand-in for the Getui push SDK: there is no push server here, so there is no client id until GTIntentService is handed one.
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The client id last handed to GTIntentService, or null. */
    public String getClientid(Context context) {
        return clientId;
    }

    void setClientid(String clientId) {
        this.clientId = clientId;
    }
}
