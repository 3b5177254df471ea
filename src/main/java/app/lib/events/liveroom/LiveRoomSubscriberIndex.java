/*
 * Declares, for EventBus, which room UI classes have an onMessageEvent handler and which event
 * class each one takes, so the bus can read handler methods from this table instead of scanning
 * each class. The static block fills one shared map when the class loads, using putIndex.
 * getSubscriberInfo later answers lookups from that map by exact subscriber class. Every entry
 * here delivers on ThreadMode.MAIN, the Android main thread. Every entry also turns superclass
 * checking on, so EventBus walks each subscriber's parent classes for more handlers.
 */
package app.lib.events.liveroom;

import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.RoomBannerWebManager;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;

import app.room.popup.VertRoomGiftPop;
import app.room.touch.RoomTouchManager;
import app.room.overlay.GiftPlayController;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.GiftPopupManager;
import app.room.overlay.PinMessageHandler;
import app.room.overlay.RoomCarListController;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.SuperHotController;
import app.room.guide.EndStreamPage;
import app.pk.ui.PkPanelController;

import app.message.CustomEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class and shared by every instance of this index. The static block below
     * fills it, but putIndex is public, so other code can add or replace entries later.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        // Must exist before the first putIndex call, since putIndex writes straight into this
        // field.
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // Unqualified CustomEvent here is app.message.CustomEvent; events are matched
        // by class, so which one an entry declares decides what that subscriber receives.
        putIndex(new SimpleSubscriberInfo(BaseMeshowVertFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GiftPlayController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));


        // Entries written with the full name listen to app.event.CustomEvent instead; it
        // must match the parameter type the class actually declares.
        putIndex(new SimpleSubscriberInfo(RoomTouchManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        // The method name string must match the declared method and parameter type exactly; a
        // mismatch only shows up when EventBus fails to find the method while registering this
        // class, not at compile time.
        putIndex(new SimpleSubscriberInfo(GiftPopupManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomH5GameLayout.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PkPanelController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GiftPopOverlay.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VertRoomGiftPop.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EndStreamPage.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SuperHotController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomCarListController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ActionWebview.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomChatPanel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomBannerWebManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PinMessageHandler.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", app.event.CustomEvent.class, ThreadMode.MAIN),
        }));
    }


    /**
     * Keyed by getSubscriberClass(), so a second entry for the same class replaces the first
     * instead of merging its methods.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this when a subscriber is registered, as long as this index was added to the
     * bus builder.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is by exact class, so a subclass of an indexed class is not found under its
        // own key. A null result makes EventBus fall back to reflection for that class before
        // moving on to its superclass.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
