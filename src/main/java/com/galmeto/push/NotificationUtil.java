/*
 * Handles the app's push work. It shows a system notification for each push message, and tapping
 * it opens a live screen with an optional route. It keeps the stored push client id in sync and
 * uploads it for logged-in users. It also fetches newly granted gold coins and shows them in a
 * popup. One shared instance comes from getSingleton and registers itself on the event bus when it
 * is built, so event-driven fetches begin only after the first getSingleton call. A static
 * MainService is created lazily by whichever method needs it first, and the upload and the fetch
 * both use it.
 */
package com.galmeto.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.igexin.sdk.PushManager;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.ConsumptionFundBean;
import com.galmeto.commonbase.respnose.PushMessageBean;
import com.galmeto.commonbase.widget.adapter.ConsumptionFundAdapter;
import com.galmeto.commonbase.widget.pop.ConsumptionFundPop;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.push.api.service.MainService;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.ResultCallback;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

@Keep
@NBSInstrumented
public class NotificationUtil {

    public final static String ROUTE_URL = "routeUrl";
    public final static String TYPE_CLASS_FRAGMENT = "1";
    public final static String TYPE_DEFAULT = "default";

    public final static String NOTIFY_TYPE = "NOTIFY_TYPE";

    /**
     * Filled on the first call to show, then reused by every later call.
     */
    private static NotificationManager sNotificationMgr;

    /**
     * Volatile so that, under double-checked locking, another thread cannot see a reference to an
     * instance that is only partly built.
     */
    private volatile static NotificationUtil singleton;
    private static MainService mainService;
    /**
     * Holds the most recently built popup and is replaced on each fetch that returns messages.
     */
    private static ConsumptionFundPop consumptionFundPop;

    private NotificationUtil() {
        EventBusUtils.registerIfNeeded(this);
    }

    public static NotificationUtil getSingleton() {
        if (singleton == null) {
            synchronized (NotificationUtil.class) {
                if (singleton == null) {
                    singleton = new NotificationUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Walks every running process and returns true only when the one named after this package is
     * at foreground importance. A null context, or no matching process, gives false.
     */
    public static boolean isForeground(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.processName.equals(context.getPackageName())) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens this app's notification settings page only when notifications are disabled;
     * otherwise it does nothing.
     */
    public static void isNotificationEnabled(Context context) {
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isOpened) {
            Intent intent = new Intent();
            // The settings screen expects different extras by API level: the platform package
            // extra from 26 on, package name and uid extras from 21 to 25, and the generic app
            // details page below 21.
            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                // android 5.0-7.0
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                // 其他
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 上报clientid
     */
    private void upLoadClientId(String clientId) {
        // An empty argument falls back to the stored id. If that is empty too, nothing is sent.
        if (TextUtils.isEmpty(clientId)) {
            clientId = CommonSetting.getInstance().getClientId();
        }
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        if (mainService == null) {
            mainService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("clientId", clientId);
        // Reads the user info without a null check, so callers run this only when isLogin is true.
        params.put("userId", String.valueOf(CommonSetting.getInstance().getUserInfo().getUserId()));

        // Both callbacks are empty, so success and failure leave no trace here.
        mainService.upLoadClientId(params, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse baseResponse) {
            }

            @Override
            public void onError(long l, String s, Throwable throwable, String s1) {
            }
        });
    }

    public void checkClientId(String clientId, boolean upLoad) {
        // Posted to the main looper so that the CommonSetting reads and writes and the upload
        // start on the main thread, whatever thread the caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mainService == null) {
                    mainService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
                }
                Log.e("GTIntentService", "checkClientId -> clientid = " + clientId);
                // Nothing happens when the argument matches the stored id. Otherwise an empty
                // stored id is replaced by the push SDK's own id, not the argument; a non-empty
                // one is overwritten with the argument only when upLoad is true. For example, with
                // stored B, argument A and upLoad false, the stored id stays B and nothing new is
                // saved.
                if (!TextUtils.equals(clientId, CommonSetting.getInstance().getClientId())) {
                    if (TextUtils.isEmpty(CommonSetting.getInstance().getClientId())) {
                        CommonSetting.getInstance().setClientId(PushManager.getInstance().getClientid(LibApplication.getSyncInstance()));
                    } else {
                        if (upLoad) {
                            CommonSetting.getInstance().setClientId(clientId);
                        }
                    }
                    if (CommonSetting.getInstance().isLogin()) {
                        // Passing an empty string makes upLoadClientId fall back to the stored id.
                        // With upLoad false, the id sent is therefore whatever CommonSetting now
                        // holds.
                        NotificationUtil.this.upLoadClientId(upLoad ? clientId : "");
                    }
                }
            }
        });

    }


    /**
     * For a logged-in user with a live, unfinished current activity: asks for the gold coins
     * newly granted and shows them over that activity in the consumption fund popup.
     */
    public void getLatestGoldCoin() {
        // Checks all three states, so no request is made when there is nowhere live to show the
        // popup.
        if (LibApplication.getSyncInstance().getCurrentActivity() != null && !LibApplication.getSyncInstance().getCurrentActivity().isDestroyed() && !LibApplication.getSyncInstance().getCurrentActivity().isFinishing()) {
            if (CommonSetting.getInstance().isLogin()) {
                if (mainService == null) {
                    mainService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
                }
                mainService.getLatestGoldCoin(new ArrayMap<>(), new ResultCallback<ConsumptionFundBean>() {
                    @Override
                    public void onResult(ConsumptionFundBean bean) {
                        // Reads the current activity again, because it may have changed or
                        // finished while the request was in flight. A null bean data or an empty
                        // message list also ends here without showing anything.
                        Activity activity = LibApplication.getSyncInstance().getCurrentActivity();
                        if (activity == null || activity.isFinishing() || bean.getData() == null || bean.getData().getMsgList() == null || bean.getData().getMsgList().isEmpty()) {
                            return;
                        }
                        consumptionFundPop = new ConsumptionFundPop(activity);
                        consumptionFundPop.bean = bean;
                        consumptionFundPop.adapter = new ConsumptionFundAdapter(activity, bean.getData().getMsgList());
                        // The popup acts as the adapter's listener, so item events from the list
                        // go back to the popup.
                        consumptionFundPop.adapter.listener = consumptionFundPop;
                        // isDestroyOnDismiss(true) makes the library release the popup once it is
                        // dismissed instead of keeping it for reuse.
                        new XPopup.Builder(activity).isDestroyOnDismiss(true).asCustom(consumptionFundPop).show();
                    }

                    @Override
                    public void onError(long l, String s, Throwable throwable, String s1) {
                    }
                });
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent customEvent) {
        // Runs on the main thread because of the subscribe mode. Only type 27 starts a gold coin
        // fetch; every other type is ignored.
        switch (customEvent.type) {
            case 27:
                getLatestGoldCoin();
                break;
            default:
                break;
        }
    }

    /**
     * The big text style lets the expanded notification show the full text, where the plain
     * content text is cut to one line.
     */
    public void reConfigBuilder(NotificationCompat.Builder builder, String title, String text) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(text);
        builder.setStyle(bigTextStyle);
    }

    /**
     * 显示通知
     */
    public synchronized void show(Context context, PushMessageBean pushMessageBean) {
        if (sNotificationMgr == null) {
            sNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent intent = new Intent();
        // Targets an explicit activity by package and class name, so the route extra reaches that
        // screen only if both names exist on the device.
        intent.setClassName("com.galmeto.kkcxlive", "com.galmeto.module_live.ui.main.LiveActivity");
        if (!TextUtils.isEmpty(pushMessageBean.getRouteUrl())) {
            intent.putExtra(ROUTE_URL, pushMessageBean.getRouteUrl());
        }
        // The request code comes from hashing the current time in milliseconds, so each push
        // normally gets its own PendingIntent. FLAG_CANCEL_CURRENT drops any earlier one with the
        // same code, so the extras are never stale.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                String.valueOf(System.currentTimeMillis()).hashCode(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder;
        // From API 26 a notification must name a channel. Creating a channel that already exists
        // is allowed and does not reset settings the user has changed, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "kkcxlive";
            String channelName = "kkcxlive";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            //LED灯
            channel.enableLights(true);
            //灯光颜色
            channel.setLightColor(Color.RED);
            //是否在桌面icon右上角展示小红点
            channel.setShowBadge(true);
            sNotificationMgr.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // Below API 26 channels do not exist, so the builder is made without a channel id.
            builder = new NotificationCompat.Builder(context);
        }
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.push);
        // Auto-cancel removes the notification when it is tapped. The second argument to
        // setSmallIcon is the drawable level used when the icon is a level list.
        builder.setContentTitle(pushMessageBean.getTitle())
                .setContentText(pushMessageBean.getText())
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.push_small, 10000);
        reConfigBuilder(builder, pushMessageBean.getTitle(), pushMessageBean.getText());
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The id is the same time-based hash, so separate pushes stack as separate entries instead
        // of replacing one another; notify with a repeated id would replace the earlier
        // notification.
        int id = String.valueOf(System.currentTimeMillis()).hashCode();
        sNotificationMgr.notify(id, notification);
    }
}
