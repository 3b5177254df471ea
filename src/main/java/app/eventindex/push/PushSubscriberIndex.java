/*
 * Indexes two EventBus subscribers, PushPkWidget and BaseMeshowVertPushFragment, so their
 * main-thread onMessageEvent handlers are known without reflection. The static block fills a
 * class-keyed map and getSubscriberInfo reads it.
 */
package app.eventindex.push;

import app.event.CustomEvent;
import app.pk.popup.PushPkWidget;

import com.galmeto.meshow.push.fragment.BaseMeshowVertPushFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class PushSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        putSubscriberInfo(new SimpleSubscriberInfo(PushPkWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        // This entry names app.message.CustomEvent, unlike the imported app.event.CustomEvent used
        // above. The type given must match the fragment's handler parameter, or EventBus cannot
        // find the method.
        putSubscriberInfo(new SimpleSubscriberInfo(BaseMeshowVertPushFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", app.message.CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Returns exactly what the map holds for the class, so a class not put here gets null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
