/*
 * Binds the group name push, not meshowpush, to ARouter$$Group$$push, whose loadInto adds the
 * /push/service/PushService route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$meshowpush implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("push", ARouter$$Group$$push.class);
  }
}
