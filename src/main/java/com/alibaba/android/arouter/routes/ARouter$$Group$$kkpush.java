/*
 * Registers the kkpush group's single screen route with five declared parameters and their type
 * codes. push_type, roomSource and screenType share code 3, roomId uses 4 and isSign uses 0, so
 * values passed under these names are declared as those types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.kkpush.activity.KKPushRoomActivity;

import java.util.Map;

public class ARouter$$Group$$kkpush implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/kkpush/pushRoom", RouteMeta.build(RouteType.ACTIVITY, KKPushRoomActivity.class, "/kkpush/pushroom", "kkpush", new java.util.HashMap<String, Integer>(){{put("push_type", 3); put("roomSource", 3); put("screenType", 3); put("roomId", 4); put("isSign", 0); }}, -1, -2147483648));
  }
}
