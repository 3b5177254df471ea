/*
 * Registers ProductProviderServiceImpl as the provider for the ProductProviderService interface
 * name, in group product at path /product/service/ProductService. It has no parameter types,
 * priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_product.component.service.ProductProviderServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_product implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.product.service.ProductProviderService", RouteMeta.build(RouteType.PROVIDER, ProductProviderServiceImpl.class, "/product/service/ProductService", "product", null, -1, Integer.MIN_VALUE));
  }
}
