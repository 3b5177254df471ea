// Stand-in for the hongjay request-retry library: told when the network comes and goes.
package com.hongjay.retry;

public interface INetworkListener {
    void onNetworkState(boolean available);
}
