/*
 * Tells EventBus that the full-screen and banner video views each handle app.event.CustomEvent in
 * onMessageEvent on the main thread. The entries sit in a static map built when this class loads.
 * getSubscriberInfo answers from it by exact class and returns null for anything else, so EventBus
 * scans that class by reflection.
 */
package app.video.events;

import com.galmeto.lib_media.video.BannerVideoView;
import com.galmeto.lib_media.video.FullVideoView;

import app.event.CustomEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class VideoSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // Both views declare onMessageEvent taking app.event.CustomEvent; renaming either
        // breaks registration.
        putIndex(new SimpleSubscriberInfo(FullVideoView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        // Both entries turn on superclass checking, so handlers inherited from the views' parent
        // classes are also collected.
        putIndex(new SimpleSubscriberInfo(BannerVideoView.class, true, new SubscriberMethodInfo[]{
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
        // Returns null for any class other than the two views, unless putIndex has added it.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
