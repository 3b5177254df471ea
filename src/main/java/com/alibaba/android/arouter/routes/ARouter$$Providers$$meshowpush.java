/*
 * Registers MeshowpushServiceImpl as the provider for the MeshowpushProviderService interface
 * name, in the push group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.meshow.push.component.service.MeshowpushServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$meshowpush implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /push/service/PushService equals the key that the push route group uses for the
    // same class.
    providers.put("com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService", RouteMeta.build(RouteType.PROVIDER, MeshowpushServiceImpl.class, "/push/service/PushService", "push", null, -1, Integer.MIN_VALUE));
  }
}
