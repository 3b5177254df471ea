/*
 * Registers two parameterless screens of the lottery group under their exact-case paths. Since
 * Map.put replaces an existing value, each path must be unique within the table; reusing one would
 * leave only the later entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_lottery.ui.LotteryActivity;
import com.galmeto.module_lottery.ui.LotteryCopyActivity;

import java.util.Map;

public class ARouter$$Group$$lottery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lottery/LotteryActivity", RouteMeta.build(RouteType.ACTIVITY, LotteryActivity.class, "/lottery/lotteryactivity", "lottery", null, -1, -2147483648));
    atlas.put("/lottery/LotteryCopyActivity", RouteMeta.build(RouteType.ACTIVITY, LotteryCopyActivity.class, "/lottery/lotterycopyactivity", "lottery", null, -1, -2147483648));
  }
}
