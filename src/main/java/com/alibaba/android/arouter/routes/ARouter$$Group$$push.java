/*
 * Registers the push group's one route, the key /push/service/PushService, as a provider RouteMeta
 * for MeshowpushServiceImpl with a lowercased path, no parameter types, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.meshow.push.component.service.MeshowpushServiceImpl;

import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push/service/PushService", RouteMeta.build(RouteType.PROVIDER, MeshowpushServiceImpl.class, "/push/service/pushservice", "push", null, -1, Integer.MIN_VALUE));
  }
}
