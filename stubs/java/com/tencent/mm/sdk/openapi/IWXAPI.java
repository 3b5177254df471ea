// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): its IWXAPI is the served OpenSDK IWXAPI plus the legacy support check.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends com.tencent.mm.opensdk.openapi.IWXAPI {

    /** True when WeChat is installed and its API level is at least the OpenSDK's minimum. */
    boolean isWXAppSupportAPI();
}
