/*
 * Gives EventBus a prebuilt lookup of onMessageEvent handlers for two views, one activity and one
 * fragment, so it need not scan those classes by reflection when they register. The static block
 * fills a class-keyed map once, when this class is initialised. EventBus then asks
 * getSubscriberInfo about each class it registers and gets back the handler list or null. Every
 * handler here is delivered on the main thread.
 */
package app.eventindex.live;

import app.event.CustomEvent;

import com.galmeto.module_live.ui.dynamic.view.DynamicMenuView;
import com.galmeto.module_live.ui.dynamic.view.DynamicShareAnimView;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_live.ui.main.LiveFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class LiveSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Declared above the static block on purpose: static initialisers run in source order, so
     * moving it below would leave the map null when putSubscriberInfo first runs.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // The two views take app.message.CustomEvent, while the activity and fragment below take app.event.CustomEvent,
        // so each gets only posts of its own event type.
        putSubscriberInfo(new SimpleSubscriberInfo(DynamicMenuView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", app.message.CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(DynamicShareAnimView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", app.message.CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(LiveActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(LiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys by subscriber class, so a later entry for the same class replaces an earlier one.
     */
    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
