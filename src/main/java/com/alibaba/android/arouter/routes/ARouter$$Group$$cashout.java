/*
 * Registers the four cashout screens, each with its own parameter map naming the extras it reads
 * and the type code of each. Keys are exact-case paths such as /cashout/CashOutActivity, while
 * each RouteMeta stores the lowercase path and the group cashout. All four use priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_cashout.ui.CashOutActivity;
import com.galmeto.module_cashout.ui.CertInputActivity;
import com.galmeto.module_cashout.ui.OutRecordActivity;
import com.galmeto.module_cashout.ui.OutResultActivity;

import java.util.Map;

public class ARouter$$Group$$cashout implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cashout/CashOutActivity", RouteMeta.build(RouteType.ACTIVITY, CashOutActivity.class, "/cashout/cashoutactivity", "cashout", new java.util.HashMap<String, Integer>(){{put("certName", 8); put("cashOutType", 3); }}, -1, -2147483648));
    atlas.put("/cashout/CertInputActivity", RouteMeta.build(RouteType.ACTIVITY, CertInputActivity.class, "/cashout/certinputactivity", "cashout", new java.util.HashMap<String, Integer>(){{put("cashcertType", 3); put("idPicStatus", 3); put("cashcertFromType", 3); }}, -1, -2147483648));
    atlas.put("/cashout/OutRecordActivity", RouteMeta.build(RouteType.ACTIVITY, OutRecordActivity.class, "/cashout/outrecordactivity", "cashout", new java.util.HashMap<String, Integer>(){{put("cashRecordType", 3); }}, -1, -2147483648));
    // This route mixes three codes, cashOutMessage 8, cashOutResult 0 and cashOutResultResouces 3,
    // so each of these extras has a different declared type.
    atlas.put("/cashout/OutResultActivity", RouteMeta.build(RouteType.ACTIVITY, OutResultActivity.class, "/cashout/outresultactivity", "cashout", new java.util.HashMap<String, Integer>(){{put("cashOutMessage", 8); put("cashOutResult", 0); put("cashOutResultResouces", 3); }}, -1, -2147483648));
  }
}
