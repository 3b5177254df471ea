/*
 * Values that native code polls for: device and process CPU usage, network type and region.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.CalledByNative;

public interface URTCEngineSystemSpider {

    @CalledByNative
    int getCpuUsage();

    @CalledByNative
    int getNetworkType();

    @CalledByNative
    String getRegion();

    @CalledByNative
    int getProcessCpuUsage();
}
