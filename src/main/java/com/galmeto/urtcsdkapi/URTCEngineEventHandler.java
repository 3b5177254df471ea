/*
 * Engine-level callbacks from native code: engine state codes and network probe results.
 */
package com.galmeto.urtcsdkapi;

import java.util.List;

import org.webrtc.CalledByNative;

public interface URTCEngineEventHandler {

    @CalledByNative
    void onEngineStateChange(Integer code);

    @CalledByNative
    void onNetworkProbeResult(List<NetworkLineInfo> info);
}
