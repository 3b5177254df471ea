/*
 * For any broadcast except an outgoing-call one, registers phoneStateListener with
 * TelephonyManager for call-state changes. The listener then forwards each new call state to
 * HttpCallbackManager under the "VideoLive" key. Any failure during registration is printed and
 * swallowed.
 */
package com.galmeto.kkcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.http.request.HttpCallbackManager;

public class PhoneReceiver extends BroadcastReceiver {
	/**
	 * One listener instance per receiver, so repeated broadcasts re-register the same object
	 * rather than adding new ones.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// forward the call state to the live video module
			HttpCallbackManager.getInstance().dispatch("VideoLive", -65514, new Integer[]{state});
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
