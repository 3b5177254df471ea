/*
 * Sends app analytics to TCAgent: named events, with or without parameters, and orders when they
 * are placed or paid. Each event id is the event name and label joined by an underscore, and the
 * label is also passed on its own. Order calls build an Order priced in CNY, add one item per
 * PlaceOrderBean, and credit it to the user id held in CommonSetting's current user info.
 */
package app.util2;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.PlaceOrderBean;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * For example, eventName "share" with label "wechat" is recorded under the id "share_wechat".
     */
    public static void trackEvent(String eventName, String label) {
        String eventId = eventName + "_" + label;
        TCAgent.onEvent(LibApplication.getInstance(), eventId, label);
    }

    public static void trackEventWithParams(
            String eventName,
            String label,
            HashMap<String, Object> params) {
        // A null or empty map falls back to the plain event, so TCAgent is not handed an empty
        // parameter map.
        if(params == null || params.size() == 0) {
            trackEvent(eventName, label);
        } else {
            // 参数值统一转换为字符串
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Putting a new value under a key that already exists is not a structural change
                // to a HashMap, so this loop does not throw ConcurrentModificationException. The
                // caller's own map ends up holding the string forms.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            String eventId = eventName + "_" + label;
            TCAgent.onEvent(LibApplication.getInstance(), eventId, label, params);
        }
    }

    public static void trackOrderPaySuccess(String orderId, String paymentType, int payTotal, PlaceOrderBean... orderInfo) {
        Order order = Order.createOrder(orderId, payTotal, "CNY");
        for (PlaceOrderBean info : orderInfo) {
            order.addItem(info.getItemId(), info.getCategory(), info.getName(), info.getUnitPrice(), info.getAmount());
        }
        // The paying user is identified by the id in CommonSetting's current user info, turned
        // into a string. payTotal and each item's price go into the Order as given.
        TCAgent.onOrderPaySucc(String.valueOf(CommonSetting.getInstance().getUserInfo().getUserId()),
                paymentType,
                order);
    }

    public static void trackPlaceOrder(String orderId, int price) {
        Order order = Order.createOrder(orderId, price, "CNY");
        TCAgent.onPlaceOrder(String.valueOf(CommonSetting.getInstance().getUserInfo().getUserId()), order);
    }

    public static void trackPlaceOrderWithItems(String orderId, int price, PlaceOrderBean... orderInfo) {
        Order order = Order.createOrder(orderId, price, "CNY");
        // With no items, this hands off to trackPlaceOrder, which reports the same id and price as
        // an order with no items.
        if((orderInfo.length) == 0) {
            trackPlaceOrder(orderId, price);
            return;
        }
        for (PlaceOrderBean info : orderInfo) {
            order.addItem(info.getItemId(), info.getCategory(), info.getName(), info.getUnitPrice(), info.getAmount());
        }
        TCAgent.onPlaceOrder(String.valueOf(CommonSetting.getInstance().getUserInfo().getUserId()), order);
    }

}
