// Stand-in for the MSA OAID SDK (com.bun.miitmdid): this device's maker offers no id service, so InitSdk answers "not supported" and the listener gets no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    /** The MSA result code for a maker without an id service. */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
