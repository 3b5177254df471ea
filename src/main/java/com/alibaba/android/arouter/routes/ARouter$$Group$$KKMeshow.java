/*
 * Adds the four KKMeshow routes, all screens, to the router's path table. Three of them declare a
 * parameter map naming each extra the target reads and its type code, and the fourth passes null.
 * The map key is the mixed-case path, while the path and group stored inside each RouteMeta are
 * lowercase copies, e.g. /KKMeshow/topic is stored as /kkmeshow/topic in group kkmeshow.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_live.ui.activity.posterlist.PostersListActivity;
import com.galmeto.module_live.ui.dynamic.DynamicDetailsActivity;
import com.galmeto.module_live.ui.dynamic.DynamicLikesActivity;
import com.galmeto.module_live.ui.dynamic.TopicActivity;

import java.util.Map;

public class ARouter$$Group$$KKMeshow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/KKMeshow/dynamicDetails", RouteMeta.build(RouteType.ACTIVITY, DynamicDetailsActivity.class, "/kkmeshow/dynamicdetails", "kkmeshow", new java.util.HashMap<String, Integer>(){{put("dynamicId", 4); }}, -1, -2147483648));
    atlas.put("/KKMeshow/dynamicLike", RouteMeta.build(RouteType.ACTIVITY, DynamicLikesActivity.class, "/kkmeshow/dynamiclike", "kkmeshow", new java.util.HashMap<String, Integer>(){{put("mNewsId", 4); put("mUserId", 4); }}, -1, -2147483648));
    atlas.put("/KKMeshow/myPoster", RouteMeta.build(RouteType.ACTIVITY, PostersListActivity.class, "/kkmeshow/myposter", "kkmeshow", null, -1, -2147483648));
    // topicId and topicName carry different codes (4 and 8), so they are declared as different
    // types.
    atlas.put("/KKMeshow/topic", RouteMeta.build(RouteType.ACTIVITY, TopicActivity.class, "/kkmeshow/topic", "kkmeshow", new java.util.HashMap<String, Integer>(){{put("topicId", 4); put("topicName", 8); }}, -1, -2147483648));
  }
}
