/*
 * Registers one screen in the meshowFragment group. The key keeps the mixed-case path
 * /meshowFragment/h5, while the stored path and group are lowercase; its four parameters use three
 * type codes, with title and url sharing 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.meshow.ActionWebview;

import java.util.Map;

public class ARouter$$Group$$meshowFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meshowFragment/h5", RouteMeta.build(RouteType.ACTIVITY, ActionWebview.class, "/meshowfragment/h5", "meshowfragment", new java.util.HashMap<String, Integer>(){{put("titleBg", 3); put("useNativeBar", 0); put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
