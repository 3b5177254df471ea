/*
 * Listens for a local broadcast that carries an "isForeground" flag and turns a one-minute refresh
 * timer on or off to match. On foreground, startTimer schedules a daemon Timer. Its task submits a
 * refresh request each tick and, for non-visitor users, sometimes tests the network. On
 * background, cancelTimers stops the timer and sends a session stat off the calling thread, then
 * the receiver records the background start time and submits a background request. wasForeground
 * keeps the previous state, so stats and the start time change only on a transition, and release
 * unregisters and stops everything.
 */
package com.galmeto.meshow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmeto.commonbase.base.LibApplication;

import app.async.rx.AsyncTasks;
import app.statistics.StatManager;
import app.http.request.HttpCallbackManager;
import app.http.task.AbstractTask;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;
import app.user.UserConfig;
import app.common.AppInit;
import app.config2.AppConfigHolder;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatusBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = AppStatusBroadcastReceiver.class.getSimpleName();
    public Context appContext;

    public static boolean enabled = true;
    public Timer timer;
    public TimerTask refreshTask;
    public Context lastContext;
    public boolean wasForeground = true;
    public long lastCheckTime;

    public AppStatusBroadcastReceiver(Context context) {
        appContext = context;
        IntentFilter filter = new IntentFilter();
        // The package name and the suffix are joined with no separator, so senders must build
        // exactly the same action string.
        filter.addAction(context.getPackageName() + "meshow.AppStatusBroadcastReceiver");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    /**
     * The session stat is sent only if a timer was running, so repeated background broadcasts send
     * it once.
     */
    public final void cancelTimers(boolean backgroundAlsoSend) {
        if (timer != null) {
            DebugLogger.debug(TAG, "cancel timer.");
            timer.cancel();
            timer = null;
            if (backgroundAlsoSend) AsyncTasks.runInBackground(() -> {
                StatManager.getInstance().startSession(StatRemarkReporter.resolvePageId("41"), "02");
                StatManager.getInstance().setSessionStarted(false);
                DebugLogger.debug(TAG, "cancel timer backstageSendData");
            });
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public final TimerTask createRefreshTask() {
        // Any earlier task is cancelled before it is replaced, so at most one refresh task is
        // live.
        if (refreshTask != null) refreshTask.cancel();
        return refreshTask = new TimerTask() {
            @Override
            public void run() {
                DebugLogger.verbose("dev", "TYPE_REFRESH_ONE_MINUTE");
                // broadcast the one-minute refresh message
                HttpCallbackManager.getInstance().submitParams(new AbstractTask(){

                    @Override
                    public int getRequestId() {
                        return -65502;
                    }
                });
                // Visitors never run the network test; the refresh request above is submitted for
                // every user.
                if (!UserConfig.getInstance().isVisitor()) {
                    // check the network at most every five minutes while no background time is set
                    if (AppInit.getStartTime() <= 0
                            && System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 5
                            && AppConfigHolder.getInstance().getConfig().isNetworkNodeTest()) {
                        DebugLogger.verbose("dev", "check_net_work");
                        // The check window is 1000 * 60 * 5 = 300,000 ms and lastCheckTime starts
                        // at 0, so the first eligible tick tests at once and later tests come at
                        // least five minutes apart.
                        lastCheckTime = System.currentTimeMillis();
                        Util.testNetworkNode();
                    }
                }
            }
        };
    }

    public void release() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
        // After release, appContext is null and the timer is stopped without sending the
        // background stat.
        appContext = null;
        cancelTimers(false);
    }

    public final void startTimer() {
        // This guard stops repeated foreground broadcasts from starting a second timer.
        if (timer == null) {
            DebugLogger.verbose("dev", "TYPE_REFRESH_ONE_MINUTE start");
            // A daemon timer does not keep the process alive, and a delay of 0 runs the first
            // refresh at once, then every 60,000 ms.
            timer = new Timer(true);
            timer.schedule(createRefreshTask(), 0, 60_000);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastContext = context;
        // A broadcast without the extra counts as foreground.
        boolean theGround = intent.getBooleanExtra("isForeground", true);
        try {
            if (theGround) {
                // wasForeground starts true, so the first foreground broadcast reports nothing;
                // only a background-to-foreground change inserts the page stat.
                if (!wasForeground){
                    StatRemarkReporter.insertPageWithContext(context, StatRemarkReporter.resolvePageId("41"), "03");
                }
                startTimer();
            } else {
                cancelTimers(true);

                // The start time is set only on the foreground-to-background change, so later
                // background broadcasts don't move it.
                if (wasForeground) {
                    AppInit.setStartTime(System.currentTimeMillis());
                    AppInit.setInBackground(!UserConfig.getInstance().isVisitor());
                    DebugLogger.verbose("AppStatusBroadcastReceiver", "KKCommon.setBackgroundTime = " + AppInit.getStartTime());
                }
                DebugLogger.debug("AppStatusBroadcastReceiver", "send TYPE_APP_TO_BACKGROUND recycleBySystem=" + LibApplication.debuggable);
                // broadcast that the app went to the background
                HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
                    @Override
                    public int getRequestId() {
                        return -65483;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block even when it throws, so the next broadcast always compares
        // against this one.
        wasForeground = theGround;
    }
}
