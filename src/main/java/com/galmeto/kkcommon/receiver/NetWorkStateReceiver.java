/*
 * Tracks the Wi-Fi and mobile connection states and reports changes to a listener and to the user.
 * The constructor seeds the stored states from the networks present at that moment. Each
 * connectivity broadcast then re-reads both states and passes them to checkNetworkState. That
 * method compares them with the stored pair, overwrites the stored pair, shows a toast naming the
 * active network type, and calls the listener. Calling releaseListener clears the listener; state
 * tracking and toasts carry on after that, and listener calls go through EmptyUtil.ifNotEmpty.
 */
package com.galmeto.kkcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.galmeto.kkcommon.R;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Receives the callbacks; releaseListener sets it to null.
     */
    public NetworkStateListener listener;

    /**
     * States from the previous check, with index 0 of getNetworkStates for Wi-Fi and index 1 for
     * mobile; UNKNOWN means no network of that type was found.
     */
    public NetworkInfo.State wifiNetState;
    public NetworkInfo.State dataState;

    /**
     * On a change, onNetworkShake is called first when overall connectivity flipped, then exactly
     * one of onNetworkConnected or onNetworkDisconnected.
     */
    public interface NetworkStateListener {

        /**
         * 网络断开
         */
        void onNetworkDisconnected();

        void onNetworkConnected();

        void onNetworkShake();

    }

    public NetWorkStateReceiver(NetworkStateListener listener) {
        this.listener = listener;

        // Seeding here gives the first broadcast a real baseline, so a broadcast that repeats the
        // current states reports nothing.
        NetworkInfo.State[] networkStates = getNetworkStates(Util.getAppContext());
        wifiNetState = networkStates[0];
        dataState = networkStates[1];
        DebugLogger.d("NetWorkStateReceiver", "NetWorkStateReceiver wifiNetState = " + wifiNetState + " dataState = " + dataState);
    }

    /**
     * Example: stored Wi-Fi CONNECTED and mobile UNKNOWN, new Wi-Fi DISCONNECTED and mobile
     * UNKNOWN. Wi-Fi differs, so the network counts as changed. Connectivity went from true to
     * false, so this is a shake. The toast is the no-network one, and the listener gets
     * onNetworkShake, then onNetworkDisconnected.
     */
    public final void checkNetworkState(NetworkInfo.State wifiState, NetworkInfo.State mobileState) {
        boolean isNetWorkShake = false;
        boolean isNetworkChanged = false;

        // Both flags are computed before the fields are overwritten below, so "last" always means
        // the previous check.
        boolean isLastTimeNetworkConnected = isConnected(wifiNetState) || isConnected(dataState);
        boolean isCurrentTimeNetworkConnected = isConnected(wifiState) || isConnected(mobileState);

        DebugLogger.d("NetWorkStateReceiver", "checkNetworkState wifiNetState = " + wifiState +
                " dataState = " + mobileState + " this.wifiNetState = " + wifiNetState +
                " this.dataState = " + dataState);

        if (wifiState != wifiNetState) {
            isNetworkChanged = true;
            wifiNetState = wifiState;
            //合并网络状态发生抖动的情况
            if (isLastTimeNetworkConnected != isCurrentTimeNetworkConnected) {
                isNetWorkShake = true;
            }
        }

        // Both branches can set the shake flag, but it is a single boolean, so one call yields at
        // most one onNetworkShake.
        if (mobileState != dataState) {
            isNetworkChanged = true;
            dataState = mobileState;
            //合并网络状态发生抖动的情况
            if (isLastTimeNetworkConnected != isCurrentTimeNetworkConnected) {
                isNetWorkShake = true;
            }
        }

        if (isNetWorkShake) {
            EmptyUtil.ifNotEmpty(listener, listener -> listener.onNetworkShake());
        }

        DebugLogger.d("NetWorkStateReceiver", "checkNetworkState " +
                " isNetworkChanged = " + isNetworkChanged + " isNetWorkShake = " + isNetWorkShake);

        // If both states are unchanged, no toast is shown and no connected or disconnected
        // callback runs.
        if (isNetworkChanged) {

            // Wi-Fi takes precedence: when both networks are connected, the message is the same as
            // for Wi-Fi alone.
            if (isConnected(wifiState) && isConnected(mobileState)) {
                Util.showToastRes(R.string.kk_net_state_change_wifi);
            } else if (isConnected(wifiState) && !isConnected(mobileState)) {
                Util.showToastRes(R.string.kk_net_state_change_wifi);
            } else if (!isConnected(wifiState) && isConnected(mobileState)) {
                Util.showToastRes(R.string.kk_net_state_change_mobile);
            } else {
                Util.showToastRes(R.string.kk_net_state_change_none);
            }

            boolean finalIsNetworkConnected = isCurrentTimeNetworkConnected;
            EmptyUtil.ifNotEmpty(listener, (listener) -> {
                if (finalIsNetworkConnected) {
                    listener.onNetworkConnected();
                } else {
                    listener.onNetworkDisconnected();
                }
            });
        }
    }

    public void releaseListener() {
        listener = null;
    }

    /**
     * Scans every network the system reports. If several networks have the same type, the last one
     * in getAllNetworks order sets the state. Types other than Wi-Fi and mobile, and networks with
     * no NetworkInfo, are ignored.
     */
    public final NetworkInfo.State[] getNetworkStates(Context context) {
        NetworkInfo.State[] states = new NetworkInfo.State[2];
        System.out.println("API level 大于23");
        //获取ConnectivityManager 对象
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取所有网络连接的信息
        Network[] networks = connMgr.getAllNetworks();
        //通过循环将网络信息逐个取出来
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State mobileState = wifiState;
        for (int i = 0; i < networks.length; i++) {
            //获取ConnectivityManager对象对应的NetworkInfo对象
            NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
            if (networkInfo != null) {
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    wifiState = networkInfo.getState();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mobileState = networkInfo.getState();
                }
            }
        }
        states[0] = wifiState;
        states[1] = mobileState;
        return states;
    }

    /**
     * Only CONNECTED counts as connected; CONNECTING, SUSPENDED and the rest return false.
     */
    public final boolean isConnected(NetworkInfo.State state) {
        return state != null && state == NetworkInfo.State.CONNECTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.d("NetWorkStateReceiver", "onReceive 网络状态发生变化");
        // The states are read again from the system; the broadcast intent's extras are not used.
        NetworkInfo.State[] networkStates = getNetworkStates(context);
        checkNetworkState(networkStates[0], networkStates[1]);

    }
}
