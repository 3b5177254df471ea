// Stand-in for the WebRTC fork (org.webrtc): reads the current connection type from ConnectivityManager and tells the observer at once; later changes are not watched.
package org.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitorAutoDetect {

    private NetworkChangeDetector.Observer observer;

    public NetworkMonitorAutoDetect(NetworkChangeDetector.Observer observer, Context context) {
        this.observer = observer;
        observer.onConnectionTypeChanged(currentConnectionType(context));
    }

    public void destroy() {
        observer = null;
    }

    @SuppressWarnings("deprecation")
    private static NetworkChangeDetector.ConnectionType currentConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkChangeDetector.ConnectionType.CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkChangeDetector.ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkChangeDetector.ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkChangeDetector.ConnectionType.CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_VPN:
                return NetworkChangeDetector.ConnectionType.CONNECTION_VPN;
            // Every mobile network is reported as unknown cellular here; the library reads the
            // subtype to tell 2G, 3G, 4G or 5G.
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
            default:
                return NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN;
        }
    }

    public static String getNetworkTypeString(NetworkChangeDetector.ConnectionType type) {
        return type == null ? "null" : type.name();
    }
}
