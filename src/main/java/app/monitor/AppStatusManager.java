/*
 * Reports on a background thread, again and again, whether the app is in the foreground, by
 * sending a local broadcast. startStatusMonitor starts one thread, guarded by the volatile
 * mIsRuning flag. stopStatusMonitor clears the flag and interrupts the thread, which then either
 * sees the flag at its next loop check or leaves its sleep through an InterruptedException caught
 * by the outer catch.
 */
package app.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmeto.commonbase.base.LibApplication;

import app.common.AppSetting;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.List;

public class AppStatusManager {
	public volatile boolean mIsRuning = false;
	public volatile Thread monitorThread;
	public ActivityManager activityManager;
	public KeyguardManager keyguardManager;
	public String packageName;

	public AppStatusManager() {
		activityManager = (ActivityManager) Util.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		keyguardManager = (KeyguardManager) Util.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
		packageName = Util.getAppContext().getPackageName();
	}

	public void startStatusMonitor() {
		DebugLogger.debug("AppStatusManager", "startAppStatusMonitor mIsRuning = " + mIsRuning);
		if (mIsRuning) {
			return;
		}
		mIsRuning = true;

		monitorThread = new Thread() {
			@Override
			public void run() {
				try {
					while (mIsRuning) {
						// Sleeps 500 ms and keeps sleeping only while isFirstInHall is true. That
						// gives 6 x 500 ms = 3 s per report in that state, and a single 500 ms
						// sleep per report otherwise.
						for (int i = 0; i < 6; i++) {
							Thread.sleep(500);
							if (!AppSetting.getInstance().isFirstInHall()) {
								break;
							}
						}
						// The action is the package name followed directly by
						// meshow.AppStatusBroadcastReceiver with no separator, so receivers must
						// build it the same way.
						Intent intent = new Intent(packageName + "meshow.AppStatusBroadcastReceiver");
						intent.putExtra("isForeground", checkForeground());
						LocalBroadcastManager.getInstance(LibApplication.getSyncInstance()).sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		monitorThread.start();
	}

	public final boolean checkForeground() {
		List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

		if (processList == null) {
			return false;
		}

		for (RunningAppProcessInfo appProcess : processList) {
			// Foreground requires the package's own process at foreground importance with no
			// keyguard input restriction; a null process list gives false.
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !keyguardManager.inKeyguardRestrictedInputMode()) {
				return true;
			}
		}
		return false;
	}

	public void stopStatusMonitor() {
		DebugLogger.debug("AppStatusManager", "stopAppStatusMonitor");
		mIsRuning = false;
		if (monitorThread != null) {
			monitorThread.interrupt();
		}
	}
}
