/*
 * Creates an Android O `NotificationChannel` in the constructor with the given id, name and
 * description at default importance. The setters forward straight to that channel and return this,
 * so calls can be chained before `getChannel` hands the configured channel out.
 */
package app.notification.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * Build notification channel object.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelBuilder {

    public NotificationChannel channel;
    /**
     * Field initializers run before the constructor body, so the channel is always created with
     * `IMPORTANCE_DEFAULT`; assigning this field later does not change the channel.
     */
    public int importance = NotificationManager.IMPORTANCE_DEFAULT;
    public NotificationChannelBuilder(String channelId, String channelName, String description) {
        channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
    }

    public NotificationChannel getChannel(){
        return channel;
    }

    public NotificationChannelBuilder enableLights(boolean lights){
        channel.enableLights(lights);
        return this;
    }

    public NotificationChannelBuilder enableVibration(boolean vibration){
        channel.enableVibration(vibration);
        return this;
    }

    /**
     * Falls back to an empty id when `channel` is null.
     */
    public String getId() {
        return channel != null ? channel.getId() : "";
    }

    public NotificationChannelBuilder setLightColor(int argb){
        channel.setLightColor(argb);
        return this;
    }

    public NotificationChannelBuilder setSound(Uri sound, AudioAttributes audioAttributes){
        channel.setSound(sound, audioAttributes);
        return this;
    }

    public NotificationChannelBuilder setVibrationPattern(long[] pattern){
        channel.setVibrationPattern(pattern);
        return this;
    }
}
