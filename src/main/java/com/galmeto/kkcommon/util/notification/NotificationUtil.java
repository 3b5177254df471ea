/*
 * Posts, cancels and routes notifications for the app through one shared instance, and opens the
 * system settings screen for them. On Android 8.0+ the constructor registers the common channel
 * "1". sendNotification creates any other channel it is given before posting, optionally copying
 * the notification's sound, vibration and light into that channel first.
 * sendNotificationFromBuilder and sendSimpleNotification build the Notification and pick the 8.0+
 * path or the compat path by SDK level.
 */
package com.galmeto.kkcommon.util.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.galmeto.kkcommon.util.notification.builders.BaseBuilder;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.notification.channel.CompatNotificationBuilder;
import app.notification.channel.NotificationChannelBuilder;

/**
 * 通知相关工具类，方便发送通知
 */
public class NotificationUtil {
    public static final String TAG = NotificationUtil.class.getSimpleName();

    // 通知优先级，从高到低排列
    public enum NotificationPriority {
        Urgent,

        High,

        Medium,

        Low
    }

    public NotificationUtil() {
        // 安卓8.0需要注册一个通道，否则通知不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered once when the shared instance is first built; sendNotification relies on
            // this by not re-creating a channel whose id is "1".
            createChannelWithDesc("1", "sample_common_channel",
                    "common notifications channel");
        }
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance() call, so the channel setup above runs lazily.
     */
    public static class InstanceHolder {
        public static NotificationUtil instance = new NotificationUtil();
    }

    public static NotificationUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 取消指定id的通知
     */
    public void cancelNotification(int notificationId) {
        DebugLogger.debug(TAG, "cancalNotification notificationId = " + notificationId);
        // On 8.0+ the platform manager is used directly; older levels go through
        // NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNM = Util.getAppContext().getSystemService(NotificationManager.class);
            mNM.cancel(notificationId);
        } else {
            NotificationManagerCompat.from(Util.getAppContext()).cancel(notificationId);
        }
    }

    /**
     * 创建通知频道,安卓8.0可用
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel(NotificationChannelBuilder channelBuilder) {
        DebugLogger.debug(TAG, "createNotificationChannel channelBuilder = " + channelBuilder);
        // A null builder returns silently and creates nothing.
        if (channelBuilder == null) {
            return;
        }
        NotificationManager mNm = (NotificationManager) Util.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNm.createNotificationChannel(channelBuilder.getChannel());
    }

    /**
     * 根据参数创建通知频道,安卓8.0可用
     *
     * @param channelId          通知频道的id
     * @param channelName        通知频道的名称
     * @param channelDescription 通知频道的描述
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannelWithDesc(String channelId, String channelName, String channelDescription) {
        DebugLogger.debug(TAG, "createNotificationChannel channelId = " + channelId
                + " channelName = " + channelName + " channelDesc = " + channelDescription);
        // Channels made here always have lights and vibration enabled, whatever the notifications
        // posted to them set.
        NotificationChannel channel = new NotificationChannelBuilder(channelId, channelName, channelDescription)
                .enableLights(true).enableVibration(true).getChannel();
        NotificationManager mNm = (NotificationManager) Util.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNm.createNotificationChannel(channel);
    }

    /**
     * 发送一条通知，安卓8.0使用对应频道。安卓8.0以下兼容通知样式
     *
     * @param notifyChannelBuilder         本条通知使用的通知频道
     * @param notifyId                     通知id
     * @param notification                 通知对象
     * @param needCopyNotifyEffectToChannel 是否拷贝通知中的声效效果和震动效果到通知频道的声效和震动
     */
    @TargetApi(26)
    public final void sendNotification(@Nullable NotificationChannelBuilder notifyChannelBuilder,
                                  int notifyId, Notification notification, boolean needCopyNotifyEffectToChannel) {
        DebugLogger.debug(TAG, "sendNotification channelBuilder = " + notifyChannelBuilder
                + " notificationId = " + notifyId + " notification = " + notification
                + " needCopyNotifyEffectToChannel = " + needCopyNotifyEffectToChannel);
        // A null notification returns before anything is created or posted.
        if (notification == null) {
            return;
        }
        NotificationManager mNm = (NotificationManager) Util.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A channel is created only on 8.0+, only when a builder is given, and only when its id is
        // not "1", the channel the constructor already made; in every other case the notification
        // is posted with no channel work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notifyChannelBuilder != null
                && !"1".equals(notifyChannelBuilder.getId())) {
            if (needCopyNotifyEffectToChannel) {
                // 将通知中的声音、震动和灯光设置拷贝到通知频道
                EmptyUtil.ifNotEmpty(notification.sound, uri ->
                        notifyChannelBuilder.setSound(uri, new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build()));

                // DEFAULT_VIBRATE wins over a custom pattern: with that flag set the channel just
                // vibrates, otherwise a pattern in notification.vibrate is copied along with
                // enabling vibration.
                if ((notification.defaults & Notification.DEFAULT_VIBRATE) != 0) {
                    notifyChannelBuilder.enableVibration(true);
                } else {
                    EmptyUtil.ifNotEmpty(notification.vibrate, vibration -> {
                        notifyChannelBuilder.enableVibration(true);
                        notifyChannelBuilder.setVibrationPattern(vibration);
                    });
                }

                // Lights follow the same rule: DEFAULT_LIGHTS only enables them, otherwise a
                // nonzero ledARGB both enables lights and sets that colour, e.g. 0xFF00FF00 gives
                // a green light; a ledARGB of 0 leaves lights untouched.
                if ((notification.defaults & Notification.DEFAULT_LIGHTS) != 0) {
                    notifyChannelBuilder.enableLights(true);
                } else if (notification.ledARGB != 0) {
                    notifyChannelBuilder.enableLights(true);
                    notifyChannelBuilder.setLightColor(notification.ledARGB);
                }
            }
            // The channel must exist before notify() so that the notification posted just after is
            // shown on it.
            createChannel(notifyChannelBuilder);
        }

        mNm.notify(notifyId, notification);
    }

    /**
     * 发送一条通知，安卓8.0使用对应频道。安卓8.0以下兼容通知样式
     *
     * @param channelBuilder             本条通知使用的通知频道
     * @param notificationId             通知id
     * @param notificationBuilder        通知builder
     */
    public void sendNotificationFromBuilder(@Nullable NotificationChannelBuilder channelBuilder, int notificationId,
                                            BaseBuilder notificationBuilder) {
        DebugLogger.debug(TAG, "sendNotification channelBuilder = " + channelBuilder
                + " notificationId = " + notificationId + " notificationBuilder = " + notificationBuilder);
        if (notificationBuilder == null) {
            return;
        }
        // The builder is built before the SDK check, so build() runs on every level and its result
        // is passed on unchanged.
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 安卓8.0以上的通知
            sendNotification(channelBuilder, notificationId, notification,
                    notificationBuilder.needCopyNotifyEffectToChannel());
        } else {
            // 安卓8.0以下，兼容通知样式
            sendNotificationCompat(notificationId, notification);
        }
    }

    public final void sendNotificationCompat(int notificationId, Notification notification) {
        DebugLogger.debug(TAG, "sendNotification notificationId = " + notificationId
                + " notification = " + notification);
        if (notification == null) {
            return;
        }

        // Posts through the compat manager with no channel handling; null notifications are
        // skipped above.
        NotificationManagerCompat.from(Util.getAppContext()).notify(notificationId, notification);
    }

    /**
     * 发送一条兼容安卓版本的通知
     *
     * @param notificationId             通知id
     * @param notificationBuilder        通知builder
     */
    public void sendSimpleNotification(int notificationId, CompatNotificationBuilder notificationBuilder) {
        DebugLogger.debug(TAG, "sendSimpleNotification notificationId = " + notificationId);
        // Passing a null channel builder means that on 8.0+ no channel is created here and the
        // notification is posted as built.
        sendNotificationFromBuilder(null, notificationId, notificationBuilder);
    }

    /**
     * 打开应用设置页
     */
    public void openNotificationSettings() {
        try {
            Intent localIntent = new Intent();
            // Branches are tested top-down: 8.0+ opens the app details screen, 21 to 25 the app
            // notification screen with package and uid extras, exactly 19 the details screen via a
            // "package:" URI, and everything else (including 20) falls to the last block.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", Util.getAppContext().getPackageName(), null));
            }else if (Build.VERSION.SDK_INT >= 21) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra("app_package", Util.getAppContext().getPackageName());
                localIntent.putExtra("app_uid", Util.getAppContext().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // This branch sets no FLAG_ACTIVITY_NEW_TASK, unlike the others.
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + Util.getAppContext().getPackageName()));
            } else {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", Util.getAppContext().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", Util.getAppContext().getPackageName());
                }
            }
            Util.getAppContext().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
