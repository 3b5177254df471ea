/*
 * Registers OrderProviderServiceImpl as the provider for the OrderProviderService interface name,
 * in group order at path /order/service/OrderService. It has no parameter types, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_order.component.service.OrderProviderServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_order implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.order.service.OrderProviderService", RouteMeta.build(RouteType.PROVIDER, OrderProviderServiceImpl.class, "/order/service/OrderService", "order", null, -1, Integer.MIN_VALUE));
  }
}
