/*
 * Registers two flutter-group screens in the router's path table. /flutter/Launcher declares parm
 * and uri, both with type code 8; /flutter/MainAct declares none, so null is passed for its
 * parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_flutter.app.scheme.FlutterLauncher;
import com.galmeto.module_flutter.demo.MainActivity;

import java.util.Map;

public class ARouter$$Group$$flutter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/flutter/Launcher", RouteMeta.build(RouteType.ACTIVITY, FlutterLauncher.class, "/flutter/launcher", "flutter", new java.util.HashMap<String, Integer>(){{put("parm", 8); put("uri", 8); }}, -1, -2147483648));
    atlas.put("/flutter/MainAct", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/flutter/mainact", "flutter", null, -1, -2147483648));
  }
}
