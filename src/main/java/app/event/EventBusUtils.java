package app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具类，用于处理事件的发送、黏合事件的发送、注册和解注册。
 */
public class EventBusUtils {

    /**
     * 发送事件。
     * @param event 要发送的事件对象。
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送黏合事件。
     * @param event 要发送的黏合事件对象。
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 如果事件未注册，则注册该事件。
     * @param event 要注册的事件对象。
     */
    public static void registerIfNeeded(Object event) {
        if (!EventBus.getDefault().isRegistered(event))
            EventBus.getDefault().register(event);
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
        EventBus.getDefault().unregister(event);
    }
}
