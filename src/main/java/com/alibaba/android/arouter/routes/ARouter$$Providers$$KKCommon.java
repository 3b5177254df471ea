/*
 * Registers one implementation, BaseRouteUriReplaceServiceImpl, as the provider for two ARouter
 * service interfaces, each keyed by its fully qualified name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.kkcommon.router.BaseRouteUriReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$KKCommon implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, BaseRouteUriReplaceServiceImpl.class, "/KKCommon/BaseRouteUriReplaceService", "KKCommon", null, -1, Integer.MIN_VALUE));
    // Uses the same class, path and group as the entry above, so the path-replace and degrade
    // lookups both resolve to BaseRouteUriReplaceServiceImpl.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, BaseRouteUriReplaceServiceImpl.class, "/KKCommon/BaseRouteUriReplaceService", "KKCommon", null, -1, Integer.MIN_VALUE));
  }
}
