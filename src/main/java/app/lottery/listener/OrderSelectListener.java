package app.lottery.listener;

import com.galmeto.commonservice.order.bean.OrderListResponse;

/**
 * The order picked in the lottery's order list.
 */
public interface OrderSelectListener {
    void onOrderSelected(OrderListResponse.Order order);
}
