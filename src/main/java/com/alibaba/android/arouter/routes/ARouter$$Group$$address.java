/*
 * Registers the address group's only route, a screen with no declared parameters, under the key
 * /address/AddressManageActivity; the stored path and group are the lowercase forms of that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.lib_address.ui.activity.AddressManageActivity;

import java.util.Map;

public class ARouter$$Group$$address implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/address/AddressManageActivity", RouteMeta.build(RouteType.ACTIVITY, AddressManageActivity.class, "/address/addressmanageactivity", "address", null, -1, -2147483648));
  }
}
