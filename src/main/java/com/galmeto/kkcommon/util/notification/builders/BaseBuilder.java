package com.galmeto.kkcommon.util.notification.builders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * Collects a notification's title, text, ticker, tap target and flags, and builds it on the app's
 * "kkcxlive" channel with the app icon. Subclasses add their own settings in applyCompatBuilder.
 */
public abstract class BaseBuilder {
    public static final String CHANNEL_ID = "kkcxlive";

    public final Context context;
    public final CharSequence title;
    public final CharSequence body;
    public CharSequence ticker;
    public Class<?> contentActivity;
    public boolean autoCancel = true;
    public boolean ongoing;

    public BaseBuilder(Context context, CharSequence title, CharSequence body) {
        this.context = context;
        this.title = title;
        this.body = body;
    }

    public BaseBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /** Tapping the notification opens this activity. */
    public BaseBuilder setContentActivity(Class<?> activity) {
        this.contentActivity = activity;
        return this;
    }

    public BaseBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public BaseBuilder setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    /** Whether the notification's sound, vibration and light go onto its channel (Android 8+). */
    public boolean needCopyNotifyEffectToChannel() {
        return false;
    }

    public abstract void applyPlatformBuilder(Notification.Builder builder);

    public abstract void applyCompatBuilder(NotificationCompat.Builder builder);

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(ticker)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing);
        if (contentActivity != null) {
            Intent intent = new Intent(context, contentActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        applyCompatBuilder(builder);
        return builder.build();
    }
}
