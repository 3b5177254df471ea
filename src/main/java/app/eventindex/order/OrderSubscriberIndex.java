/*
 * Supplies EventBus with the handlers of OrderListFragment, CommonSharePayPop and
 * OrderSuccessActivity, each an onMessageEvent taking app.event.CustomEvent and run on the main
 * thread. Entries go into a class-keyed map in the static block, and getSubscriberInfo looks up
 * each registering class there.
 */
package app.eventindex.order;

import app.event.CustomEvent;

import com.galmeto.module_order.ui.activity.OrderSuccessActivity;
import com.galmeto.module_order.ui.fragment.OrderListFragment;
import com.galmeto.module_order.ui.widget.CommonSharePayPop;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class OrderSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Renaming a handler or changing its parameter type on any of these classes means editing
        // its entry too, since EventBus finds the method by this name and type.
        putSubscriberInfo(new SimpleSubscriberInfo(OrderListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CommonSharePayPop.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(OrderSuccessActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * A null here means this index knows nothing of the class.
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
