/*
 * Static pass-through to greenrobot EventBus's default instance.
 */
package app.message;

public class EventBus {
    /**
     * Checks isRegistered first, because greenrobot throws when the same subscriber is registered
     * twice.
     */
    public static void registerOnce(Object subscriber) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber))
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public static void postCustom(CustomEvent event) {
        post(event);
    }
}
