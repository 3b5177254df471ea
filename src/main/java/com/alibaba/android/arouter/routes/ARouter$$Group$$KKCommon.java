/*
 * Fills the router's table for the KKCommon group with two entries, a service provider and a
 * screen, keyed by the exact path callers request. Neither entry declares parameter types, and
 * both use priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.kkcommon.apply.agreement.SignAgreementActivity;
import com.galmeto.kkcommon.router.BaseRouteUriReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$KKCommon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A PROVIDER entry is resolved to a service instance rather than opened as a screen.
    atlas.put("/KKCommon/BaseRouteUriReplaceService", RouteMeta.build(RouteType.PROVIDER, BaseRouteUriReplaceServiceImpl.class, "/kkcommon/baserouteurireplaceservice", "kkcommon", null, -1, -2147483648));
    atlas.put("/KKCommon/applySign", RouteMeta.build(RouteType.ACTIVITY, SignAgreementActivity.class, "/kkcommon/applysign", "kkcommon", null, -1, -2147483648));
  }
}
