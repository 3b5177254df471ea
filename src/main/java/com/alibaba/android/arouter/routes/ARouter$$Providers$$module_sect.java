/*
 * Registers SectProviderServiceImpl under the SectProviderService interface name in group sect.
 * Its path, /sect/service/SectService, is the key the sect route group uses for the same class,
 * with no parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_sect.component.service.SectProviderServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_sect implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.sect.service.SectProviderService", RouteMeta.build(RouteType.PROVIDER, SectProviderServiceImpl.class, "/sect/service/SectService", "sect", null, -1, Integer.MIN_VALUE));
  }
}
