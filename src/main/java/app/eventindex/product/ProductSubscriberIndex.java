/*
 * Registers with EventBus, ahead of time, the main-thread onMessageEvent(CustomEvent) handlers of
 * ProductDetailsActivity, SearchBannerProvider and MainTabActivity. The static block puts one
 * entry per class into a shared map keyed by class, and getSubscriberInfo serves EventBus's
 * lookups from it.
 */
package app.eventindex.product;

import app.event.CustomEvent;
import app.product.main.provider.SearchBannerProvider;

import com.galmeto.module_product.ui.details.ProductDetailsActivity;
import com.galmeto.module_product.ui.main.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class ProductSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        putSubscriberInfo(new SimpleSubscriberInfo(ProductDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        // A non-activity class sits in the same index; the map key is the class itself, so its
        // package or kind makes no difference to lookup.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchBannerProvider.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MainTabActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Insertion order is irrelevant to lookups in the HashMap; only a repeated class matters, and
     * then the last put wins.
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
