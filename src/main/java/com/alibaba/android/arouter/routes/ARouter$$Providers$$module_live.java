/*
 * Maps the LiveProviderService interface name to LiveProviderServiceImpl in the live group, with
 * path /live/service/LiveService, no parameter types, priority -1 and extra Integer.MIN_VALUE. The
 * implementing class sits in a module_product package even though the group is live.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_product.component.service.LiveProviderServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_live implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.live.service.LiveProviderService", RouteMeta.build(RouteType.PROVIDER, LiveProviderServiceImpl.class, "/live/service/LiveService", "live", null, -1, Integer.MIN_VALUE));
  }
}
