/*
 * A concrete `BaseBuilder` whose two platform hooks do nothing, so it adds nothing to either
 * builder beyond what `BaseBuilder` itself applies from the context, title and body.
 */
package app.notification.channel;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.galmeto.kkcommon.util.notification.builders.BaseBuilder;

public class CompatNotificationBuilder extends BaseBuilder {

    public CompatNotificationBuilder(Context context, CharSequence title, CharSequence body) {
        super(context, title, body);
    }

    @Override
    public void applyPlatformBuilder(Notification.Builder builder) {

    }

    @Override
    public void applyCompatBuilder(NotificationCompat.Builder builder) {

    }
}
