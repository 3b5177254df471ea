// Stand-in for the WebRTC fork (org.webrtc): connection types and the observer of network changes.
package org.webrtc;

import java.util.List;

public interface NetworkChangeDetector {

    enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_5G,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G,
        CONNECTION_UNKNOWN_CELLULAR,
        CONNECTION_BLUETOOTH,
        CONNECTION_VPN,
        CONNECTION_NONE
    }

    /**
     * Holds only the name, type and handle; the library's class also holds the VPN's underlying
     * type and the IP addresses.
     */
    class NetworkInformation {
        public final String name;
        public final ConnectionType type;
        public final long handle;

        public NetworkInformation(String name, ConnectionType type, long handle) {
            this.name = name;
            this.type = type;
            this.handle = handle;
        }
    }

    interface Observer {
        void onConnectionTypeChanged(ConnectionType newConnectionType);

        void onNetworkConnect(NetworkInformation networkInfo);

        void onNetworkDisconnect(long networkHandle);

        void onNetworkPreference(List<ConnectionType> types, int preference);
    }
}
