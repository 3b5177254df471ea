/*
 * Registers the media group's single screen route, declaring three extras with their type codes:
 * mediaData 8, and mediaIndex and mediaType sharing code 3, so the latter two are declared as one
 * type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.lib_media.MediaPlayActivity;

import java.util.Map;

public class ARouter$$Group$$media implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/media/MediaPlayActivity", RouteMeta.build(RouteType.ACTIVITY, MediaPlayActivity.class, "/media/mediaplayactivity", "media", new java.util.HashMap<String, Integer>(){{put("mediaData", 8); put("mediaIndex", 3); put("mediaType", 3); }}, -1, -2147483648));
  }
}
