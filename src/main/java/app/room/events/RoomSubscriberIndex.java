/*
 * Gives EventBus the onMessageEvent handler of BaseKKRoom, which takes app.message.CustomEvent on
 * the main thread. The handler comes from a static map filled when the class loads and read by
 * exact class.
 */
package app.room.events;

import com.galmeto.kkroom.room.BaseKKRoom;

import app.message.CustomEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class RoomSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<>();

        // Subclasses that register are not keys here. EventBus reaches this entry when it walks up
        // to BaseKKRoom, because superclass checking is on.
        putIndex(new SimpleSubscriberInfo(BaseKKRoom.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A later entry for the same class replaces this one.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class other than BaseKKRoom, unless putIndex has added it.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
