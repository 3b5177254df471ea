/*
 * Fills the sect route group. Each loadInto call puts one RouteMeta per screen, fragment or
 * service into the caller's map under a mixed-case key, while the RouteMeta itself stores the same
 * path in lower case with the group name sect. Routes that read extras get a fresh map from extra
 * name to an integer type code, and the rest pass null. Every entry uses priority -1 and extra
 * Integer.MIN_VALUE. A key already in the map is replaced by the new value, so repeated loading
 * leaves one entry per key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_sect.component.service.SectProviderServiceImpl;
import com.galmeto.module_sect.ui.SectAllActivity;
import com.galmeto.module_sect.ui.SectApplyListActivity;
import com.galmeto.module_sect.ui.SectCreateActivity;
import com.galmeto.module_sect.ui.SectCreateSetMarkActivity;
import com.galmeto.module_sect.ui.SectDetailActivity;
import com.galmeto.module_sect.ui.SectHomeActivity;
import com.galmeto.module_sect.ui.SectSearchActivity;
import com.galmeto.module_sect.ui.fragment.SectIncomeFragment;
import com.galmeto.module_sect.ui.fragment.SectIncomeTwoFragment;
import com.galmeto.module_sect.ui.sectedit.SectChangeNoticeActivity;
import com.galmeto.module_sect.ui.sectedit.SectEditActivity;
import com.galmeto.module_sect.ui.sectedit.SectWechatActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$sect implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sect/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SectSearchActivity.class, "/sect/searchactivity", "sect", null, -1, Integer.MIN_VALUE));
    // SectAllActivity declares a single extra, sectAllType. The double-brace HashMap is an
    // anonymous subclass built anew on every call.
    atlas.put("/sect/SectAllActivity", RouteMeta.build(RouteType.ACTIVITY, SectAllActivity.class, "/sect/sectallactivity", "sect", new HashMap<String, Integer>() {{put("sectAllType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectApplyListActivity", RouteMeta.build(RouteType.ACTIVITY, SectApplyListActivity.class, "/sect/sectapplylistactivity", "sect", null, -1, Integer.MIN_VALUE));
    // Uses the same extra names and codes as SectWechatActivity: sectEditDetail and sectEditType
    // carry different type codes, 8 and 3.
    atlas.put("/sect/SectChangeNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, SectChangeNoticeActivity.class, "/sect/sectchangenoticeactivity", "sect", new HashMap<String, Integer>() {{put("sectEditDetail", 8); put("sectEditType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectCreateActivity", RouteMeta.build(RouteType.ACTIVITY, SectCreateActivity.class, "/sect/sectcreateactivity", "sect", null, -1, Integer.MIN_VALUE));
    // Six extras fall into two code groups. sectEditLines, sectEditColor and sectEditType share
    // code 3, while sectUrl, sectDesc and sectName share code 8.
    atlas.put("/sect/SectCreateSetMarkActivity", RouteMeta.build(RouteType.ACTIVITY, SectCreateSetMarkActivity.class, "/sect/sectcreatesetmarkactivity", "sect", new HashMap<String, Integer>() {{put("sectEditLines", 3); put("sectEditColor", 3); put("sectUrl", 8); put("sectDesc", 8); put("sectName", 8); put("sectEditType", 3); }}, -1, Integer.MIN_VALUE));
    // sectId has code 4 here and on SectHomeActivity, so both screens declare the id as the same
    // kind of value.
    atlas.put("/sect/SectDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SectDetailActivity.class, "/sect/sectdetailactivity", "sect", new HashMap<String, Integer>() {{put("sectId", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectEditActivity", RouteMeta.build(RouteType.ACTIVITY, SectEditActivity.class, "/sect/secteditactivity", "sect", null, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectHomeActivity", RouteMeta.build(RouteType.ACTIVITY, SectHomeActivity.class, "/sect/secthomeactivity", "sect", new HashMap<String, Integer>() {{put("sectId", 4); }}, -1, Integer.MIN_VALUE));
    // Fragment routes use RouteType.FRAGMENT, and both income fragments take dayType with code 4.
    atlas.put("/sect/SectIncomeFragment", RouteMeta.build(RouteType.FRAGMENT, SectIncomeFragment.class, "/sect/sectincomefragment", "sect", new HashMap<String, Integer>() {{put("dayType", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectIncomeTwoFragment", RouteMeta.build(RouteType.FRAGMENT, SectIncomeTwoFragment.class, "/sect/sectincometwofragment", "sect", new HashMap<String, Integer>() {{put("dayType", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sect/SectWechatActivity", RouteMeta.build(RouteType.ACTIVITY, SectWechatActivity.class, "/sect/sectwechatactivity", "sect", new HashMap<String, Integer>() {{put("sectEditDetail", 8); put("sectEditType", 3); }}, -1, Integer.MIN_VALUE));
    // The service route maps SectProviderServiceImpl as a provider. module_sect's provider group
    // registers the same class under its interface name, with path /sect/service/SectService, the
    // same string as this key.
    atlas.put("/sect/service/SectService", RouteMeta.build(RouteType.PROVIDER, SectProviderServiceImpl.class, "/sect/service/sectservice", "sect", null, -1, Integer.MIN_VALUE));
  }
}
