/*
 * Lists for EventBus the two push classes whose onMessageEvent handles
 * app.lib.common.message.CustomEvent on the main thread, stored in a static map read by exact
 * class. That event class is distinct from the app.event and app.message CustomEvent classes used
 * in the other indexes, so posts of those never reach these handlers.
 */
package app.push.events;

import com.galmeto.kkpush.notification.PushBackgroundService;
import com.galmeto.kkpush.room.BaseKKPushRoom;

import app.lib.common.message.CustomEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class PushSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // Superclass checking is on. When a BaseKKPushRoom subclass registers, EventBus walks up
        // to this entry and picks up the inherited handler.
        putIndex(new SimpleSubscriberInfo(BaseKKPushRoom.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PushBackgroundService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A later entry for the same class replaces the earlier one.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class other than the two listed, unless putIndex has added it.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
