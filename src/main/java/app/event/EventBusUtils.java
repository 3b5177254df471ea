package app.event;

import k.b.a.c_2;

/**
 * EventBus 工具类，用于处理事件的发送、黏合事件的发送、注册和解注册。
 */
public class EventBusUtils {

    /**
     * 发送事件。
     * @param event 要发送的事件对象。
     */
    public static void post(Object event) {
        c_2.d().m(event);
    }

    /**
     * 发送黏合事件。
     * @param event 要发送的黏合事件对象。
     */
    public static void postSticky(Object event) {
        c_2.d().p(event);
    }

    /**
     * 如果事件未注册，则注册该事件。
     * @param event 要注册的事件对象。
     */
    public static void registerIfNeeded(Object event) {
        if (!c_2.d().k(event))
            c_2.d().r(event);
    }

    /**
     * 发布一个事件。
     *
     * @param event 要发布的事件对象。
     */
    public static void postEvent(CustomEvent event) {
        EventBusUtils.post(event);
    }

    public static void dispatch(Object event) {
        c_2.d().t(event);
    }
}
