package com.galmeto.kkcommon.util.notification.builders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galmeto.kkcommon.R;

/**
 * Builds one notification on the default channel "1" that NotificationUtil registers. Subclasses
 * add their own settings through the two apply hooks.
 */
public abstract class BaseBuilder {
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

    /** Tapping the notification opens this activity (brought to front if it runs). */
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

    /** Whether the notification's sound and vibration are copied onto its channel. */
    public boolean needCopyNotifyEffectToChannel() {
        return false;
    }

    public abstract void applyPlatformBuilder(Notification.Builder builder);

    public abstract void applyCompatBuilder(NotificationCompat.Builder builder);

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.mipmap.icon_app_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(ticker)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing);
        if (contentActivity != null) {
            Intent intent = new Intent(context, contentActivity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        applyCompatBuilder(builder);
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return notification;
        }
        // The platform hook gets the built notification's platform builder (recoverBuilder needs API 24).
        Notification.Builder platformBuilder = Notification.Builder.recoverBuilder(context, notification);
        applyPlatformBuilder(platformBuilder);
        return platformBuilder.build();
    }
}
