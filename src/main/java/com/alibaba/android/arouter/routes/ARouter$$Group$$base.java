/*
 * Adds the base group's two screen routes to the router's table. One takes no parameters; the
 * other declares title and url, both under type code 8, so values for both are declared as the
 * same type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.commonbase.base.ServerSettingActivity;
import com.galmeto.commonbase.web.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/ServerSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ServerSettingActivity.class, "/base/serversettingactivity", "base", null, -1, -2147483648));
    atlas.put("/base/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/base/webviewactivity", "base", new java.util.HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
