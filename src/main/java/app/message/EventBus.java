package app.message;

public class EventBus {
    /**
     * Registers only if not already registered, so repeated calls do not add the subscriber twice.
     */
    public static void registerOnce(Object subscriber) {
        if (!k.b.a.c_2.d().k(subscriber))
            k.b.a.c_2.d().r(subscriber);
    }

    public static void unregister(Object subscriber) {
        k.b.a.c_2.d().t(subscriber);
    }

    public static void post(Object event) {
        k.b.a.c_2.d().m(event);
    }

    public static void postCustom(CustomEvent event) {
        post(event);
    }
}
