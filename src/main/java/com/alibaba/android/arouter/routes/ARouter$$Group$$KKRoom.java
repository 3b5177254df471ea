/*
 * Registers the single KKRoom screen route with its five declared parameters, each mapped to a
 * type code the router uses for that screen's values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.kkroom.activity.KKRoomActivity;

import java.util.Map;

public class ARouter$$Group$$KKRoom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // fromType, roomSource and screenType share code 3 and so one declared type, while roomId
    // alone uses 4.
    atlas.put("/KKRoom/room", RouteMeta.build(RouteType.ACTIVITY, KKRoomActivity.class, "/kkroom/room", "kkroom", new java.util.HashMap<String, Integer>(){{put("fromType", 3); put("enterFrom", 8); put("roomSource", 3); put("screenType", 3); put("roomId", 4); }}, -1, -2147483648));
  }
}
