/*
 * Registers the order group's five routes: four screens and one service provider. Each screen
 * declares the extras it reads with a type code; orderNo appears in two routes, both with code 8,
 * so the detail and success screens declare it as the same type. The provider route declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_order.component.service.OrderProviderServiceImpl;
import com.galmeto.module_order.ui.activity.OrderDetailActivity;
import com.galmeto.module_order.ui.activity.OrderListActivity;
import com.galmeto.module_order.ui.activity.OrderSuccessActivity;
import com.galmeto.module_order.ui.activity.SureOrderActivity;

import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order/OrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/orderdetailactivity", "order", new java.util.HashMap<String, Integer>(){{put("orderNo", 8); }}, -1, -2147483648));
    atlas.put("/order/OrderListActivity", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/order/orderlistactivity", "order", new java.util.HashMap<String, Integer>(){{put("orderType", 3); put("lotteryType", 3); }}, -1, -2147483648));
    atlas.put("/order/OrderSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, OrderSuccessActivity.class, "/order/ordersuccessactivity", "order", new java.util.HashMap<String, Integer>(){{put("orderNo", 8); }}, -1, -2147483648));
    // skuId uses code 4 and skuNum code 3, so the two are declared as different types.
    atlas.put("/order/SureOrderActivity", RouteMeta.build(RouteType.ACTIVITY, SureOrderActivity.class, "/order/sureorderactivity", "order", new java.util.HashMap<String, Integer>(){{put("skuId", 4); put("skuNum", 3); }}, -1, -2147483648));
    // As a PROVIDER route under group order, it is added in the same loadInto call as the screens.
    atlas.put("/order/service/OrderService", RouteMeta.build(RouteType.PROVIDER, OrderProviderServiceImpl.class, "/order/service/orderservice", "order", null, -1, -2147483648));
  }
}
