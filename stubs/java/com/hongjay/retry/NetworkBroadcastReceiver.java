// Stand-in for the hongjay request-retry library: the connectivity receiver; it tells one listener whether the network is up.
package com.hongjay.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    private static INetworkListener listener;

    public static void setNetworkListener(INetworkListener networkListener) {
        listener = networkListener;
    }

    static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkState(isAvailable(context));
        }
    }
}
