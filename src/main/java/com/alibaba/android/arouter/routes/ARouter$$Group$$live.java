/*
 * Fills the router's table for the live group with eight routes of three kinds: screens, a
 * fragment and a service provider. Only MainAct and NameCard declare parameters; the rest pass
 * null. One call to loadInto adds all eight entries, so they are registered together under group
 * live.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_live.ui.activity.anchorcenter.AnchorCenterActivity;
import com.galmeto.module_live.ui.activity.roommanager.RoomManagerActivity;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_live.ui.mine.MineFragment;
import com.galmeto.module_live.ui.namecard.NameCard;
import com.galmeto.module_live.ui.roommanager.RoomAnimationSet;
import com.galmeto.module_live.ui.search.SearchActivity;
import com.galmeto.module_product.component.service.LiveProviderServiceImpl;

import java.util.Map;

public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/live/AnchorCenter", RouteMeta.build(RouteType.ACTIVITY, AnchorCenterActivity.class, "/live/anchorcenter", "live", null, -1, -2147483648));
    atlas.put("/live/MainAct", RouteMeta.build(RouteType.ACTIVITY, LiveActivity.class, "/live/mainact", "live", new java.util.HashMap<String, Integer>(){{put("bundleUri", 0); }}, -1, -2147483648));
    // A FRAGMENT entry is obtained as a fragment instance rather than started like the activity
    // routes.
    atlas.put("/live/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/live/minefragment", "live", null, -1, -2147483648));
    atlas.put("/live/NameCard", RouteMeta.build(RouteType.ACTIVITY, NameCard.class, "/live/namecard", "live", new java.util.HashMap<String, Integer>(){{put("userId", 4); }}, -1, -2147483648));
    atlas.put("/live/RoomGiftManager", RouteMeta.build(RouteType.ACTIVITY, RoomAnimationSet.class, "/live/roomgiftmanager", "live", null, -1, -2147483648));
    atlas.put("/live/RoomManager", RouteMeta.build(RouteType.ACTIVITY, RoomManagerActivity.class, "/live/roommanager", "live", null, -1, -2147483648));
    atlas.put("/live/SearchAct", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/live/searchact", "live", null, -1, -2147483648));
    // The provider path has an extra /service segment but still belongs to group live, as the
    // fourth argument shows.
    atlas.put("/live/service/LiveService", RouteMeta.build(RouteType.PROVIDER, LiveProviderServiceImpl.class, "/live/service/liveservice", "live", null, -1, -2147483648));
  }
}
