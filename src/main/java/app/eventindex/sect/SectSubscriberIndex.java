/*
 * Hands EventBus a prebuilt table of the onMessageEvent handlers for six sect screens, all taking
 * app.event.CustomEvent on the main thread. The static block fills a class-keyed map as the class
 * initialises, before any lookup can reach it. getSubscriberInfo returns the entry for a
 * registering class, or null when the class is not listed.
 */
package app.eventindex.sect;

import app.event.CustomEvent;

import com.galmeto.module_sect.ui.SectAllActivity;
import com.galmeto.module_sect.ui.SectCreateActivity;
import com.galmeto.module_sect.ui.SectCreateSetMarkActivity;
import com.galmeto.module_sect.ui.SectDetailActivity;
import com.galmeto.module_sect.ui.SectSearchActivity;
import com.galmeto.module_sect.ui.sectedit.SectEditActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SectSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Must stay above the static block, whose putSubscriberInfo calls write into it while the
     * class initialises.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        putSubscriberInfo(new SimpleSubscriberInfo(SectEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SectCreateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SectAllActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SectDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SectSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        // A new screen needs its own block like these, with the same method name and event type as
        // its handler, or EventBus has no entry for it here.
        putSubscriberInfo(new SimpleSubscriberInfo(SectCreateSetMarkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * If the same class is put twice, the later put replaces the earlier one and drops its
     * handlers.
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
