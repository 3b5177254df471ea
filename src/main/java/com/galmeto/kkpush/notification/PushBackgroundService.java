/*
 * Keeps a foreground notification up while pushing continues in the background, and runs a
 * countdown that ends the service. onStartCommand promotes the service to the foreground with
 * notification 1, restarts a single-thread scheduled ticker, and then stops the service unless the
 * application attribute need_pushing_background is Boolean true. The ticker decrements countDown
 * on its own thread and posts messages to a main-looper handler. That handler either redraws
 * notification 1 with the remaining count or, at zero, cancels it, posts a CustomEvent and stops
 * the service. onStartCommand and tickCountDown change countDown, future and executor while
 * holding the service's monitor, and onDestroy tears everything down.
 */
package com.galmeto.kkpush.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.util.notification.NotificationUtil;
import com.galmeto.kkcommon.util.notification.builders.BaseBuilder;
import com.galmeto.kkpush.R;
import com.galmeto.kkpush.activity.KKPushRoomActivity;

import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.notification.channel.CompatNotificationBuilder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushBackgroundService extends Service {
    public static final String TAG = PushBackgroundService.class.getSimpleName();

    public volatile Handler handler;
    public ScheduledFuture<?> future;
    /**
     * Ticks left before the service ends itself. It is reset to 10 on every start command, and it
     * is read on the main thread when the notification is redrawn.
     */
    public volatile int countDown = 10;
    public ScheduledExecutorService executor;
    public volatile boolean running;


    /**
     * Static forwarders called from the main-thread handler.
     */
    public static void updateCountDownNotification(PushBackgroundService service) {
        service.sendCountDownNotification();
    }

    public static void notifyCountDownFinished(PushBackgroundService service) {
        service.sendCountDownFinishEvent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.debug(TAG, "onCreate");
        // Bound to the main looper, so notification redraws and the finish sequence run on the
        // main thread even though ticks fire on the executor thread. Message 2 redraws the
        // countdown and message 3 finishes it; other codes are ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        updateCountDownNotification(PushBackgroundService.this);
                        break;
                    case 3:
                        notifyCountDownFinished(PushBackgroundService.this);
                        break;
                }
            }
        };
        // Registers for CustomEvent delivery, which onDestroy undoes.
        EventBus.registerOnce(this);
    }

    @Override
    public void onDestroy() {
        DebugLogger.debug(TAG, "onDestroy");
        super.onDestroy();
        // Teardown order: stop receiving events, stop the ticker, and drop queued handler messages
        // so a pending 2 or 3 is not handled after destruction. Then null the handler, which makes
        // startScheduledNotification refuse to schedule again.
        EventBus.unregister(this);
        stopScheduledNotification();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // stopForeground(true) removes the foreground notification, and notification 1, the id the
        // countdown redraws, is also cancelled through NotificationUtil.
        stopForeground(true);
        NotificationUtil.getInstance().cancelNotification(1);
    }


    /**
     * Delivered on the main thread. Only event type -65389 is acted on, by stopping the service;
     * any other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        DebugLogger.debug(TAG, "onMessageEvent event.type = " + event.type);
        switch (event.type) {
            case -65389:
                stopSelf();
                break;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.debug(TAG, "onStartCommand startId = " + startId);
        NotificationUtil.getInstance();
        BaseBuilder builder = new CompatNotificationBuilder(Util.getAppContext(), ResourceUtils.getString(R.string.backgound_living_title), ResourceUtils.getString(R.string.backgound_living_content))
                .setTicker(ResourceUtils.getString(R.string.backgound_living_title)).setContentActivity(KKPushRoomActivity.class);
        // The notification is ongoing and not auto-cancelled, so the user can neither swipe it
        // away nor dismiss it by tapping.
        startForeground(1, builder.setAutoCancel(false).setOngoing(true).build());
        running = true;
        // Under the monitor, any earlier ticker is cancelled and its executor shut down, then a
        // fresh executor is made and the count reset. A repeated start command therefore restarts
        // the countdown from 10 instead of running two tickers.
        synchronized (this) {
            stopScheduledNotification();
            executor = Executors.newSingleThreadScheduledExecutor();
            countDown = 10;
            startScheduledNotification();
        }
        // The foreground notification and ticker are set up before this check. If the attribute is
        // missing, not a Boolean, or false, the service stops right after starting and onDestroy
        // undoes that setup.
        boolean isPush = false;
        Object object = LibApplication.getSyncInstance().getAttribute("need_pushing_background");
        if (object instanceof Boolean && (Boolean) object) {
            isPush = true;
        }
        DebugLogger.debug(TAG, "onStartCommand needPushingBg = " + isPush);
        if (!isPush) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    public final void sendCountDownNotification() {
        DebugLogger.debug(TAG, "sendCountDownNotification mCount = " + countDown);
        // countDown is read when the main thread handles the message. Reusing id 1 replaces the
        // text of the foreground notification.
        NotificationUtil.getInstance().sendSimpleNotification(1, (CompatNotificationBuilder) new CompatNotificationBuilder(Util.getAppContext(), ResourceUtils.getString(R.string.backgound_living_title), Util.getFormattedString(R.string.kk_live_end_timetimer, countDown))
                .setTicker(Util.getFormattedString(R.string.kk_live_end_timetimer, countDown)).setContentActivity(KKPushRoomActivity.class).setAutoCancel(false).setOngoing(true));
    }

    public final void startScheduledNotification() {
        DebugLogger.debug(TAG, "startScheduledNotifation future = " + future + " mHandler = " + handler);
        try {
            // Returns without scheduling if a future already exists or if onDestroy has nulled the
            // handler, so this method never adds a second ticker over a live one.
            if (future != null || handler == null) {
                return;
            }
            EmptyUtil.ifNotEmpty(executor, this::scheduleCountDown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void stopScheduledNotification() {
        DebugLogger.debug(TAG, "stopScheduledNotifaction future = " + future);
        try {
            // The future is cancelled before the executor shuts down, and each step clears its
            // field.
            EmptyUtil.ifNotEmpty(future, this::cancelFuture);
            EmptyUtil.ifNotEmpty(executor, this::shutdownExecutor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void tickCountDown() {
        // Runs on the executor thread. Worked example: countDown starts at 10. The first tick at
        // 120 s leaves 9 and posts message 2, and the tenth tick at 129 s leaves 0, which stops
        // the ticker and posts message 3. The <= test also ends the countdown if the value is
        // already 0 or below.
        countDown--;
        if (countDown <= 0) {
            stopScheduledNotification();
            EmptyUtil.ifNotEmpty(handler, this::sendFinishMessage);
        } else {
            EmptyUtil.ifNotEmpty(handler, this::sendTickMessage);
        }
    }

    // The countdown starts two minutes after scheduling and ticks once per second.
    private void scheduleCountDown(ScheduledExecutorService executor) {
        // The future is stored so stopScheduledNotification can cancel it and
        // startScheduledNotification can see a ticker is live.
        future = executor.scheduleAtFixedRate(() -> tickCountDown(), 120000L, 1000, TimeUnit.MILLISECONDS);
    }

    private void cancelFuture(ScheduledFuture future) {
        // Acts on the field rather than the parameter. cancel(false) lets a tick that is already
        // running finish instead of interrupting it.
        this.future.cancel(false);
        this.future = null;
    }

    private void shutdownExecutor(ScheduledExecutorService executor) {
        // shutdownNow also discards queued runs; the field is then cleared.
        executor.shutdownNow();
        this.executor = null;
    }

    private void sendTickMessage(Handler handler) {
        handler.sendEmptyMessage(2);
    }

    private void sendFinishMessage(Handler handler) {
        handler.sendEmptyMessage(3);
    }

    public final void sendCountDownFinishEvent() {
        DebugLogger.debug(TAG, "sendCountDownFinishEvent");
        // Removes notification 1, posts CustomEvent -65419 for other subscribers, and then stops,
        // leaving the rest of the cleanup to onDestroy.
        NotificationUtil.getInstance().cancelNotification(1);
        EventBus.postCustom(new CustomEvent<>(-65419));
        stopSelf();
    }

}
