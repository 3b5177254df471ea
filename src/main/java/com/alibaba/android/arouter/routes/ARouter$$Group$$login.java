/*
 * Registers the login group's six routes, four screens and two service providers, each keyed by
 * its exact-case path. Only InputPhoneNumberActivity declares a parameter, modeType with code 3;
 * the others pass null. Each RouteMeta repeats the path in lowercase, e.g. /login/ChangeBindPhone
 * is stored as /login/changebindphone, with group login, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_login.component.service.LoginServiceImpl;
import com.galmeto.module_login.component.service.ShareServiceImpl;
import com.galmeto.module_login.ui.applogin.InputPhoneNumberActivity;
import com.galmeto.module_login.ui.applogin.LoginActivity;
import com.galmeto.module_login.ui.appstart.AppStartActivity;
import com.galmeto.module_login.ui.changebind.ChangeBindPhoneActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/AppStartActivity", RouteMeta.build(RouteType.ACTIVITY, AppStartActivity.class, "/login/appstartactivity", "login", null, -1, -2147483648));
    atlas.put("/login/ChangeBindPhone", RouteMeta.build(RouteType.ACTIVITY, ChangeBindPhoneActivity.class, "/login/changebindphone", "login", null, -1, -2147483648));
    atlas.put("/login/InputPhoneNumberActivity", RouteMeta.build(RouteType.ACTIVITY, InputPhoneNumberActivity.class, "/login/inputphonenumberactivity", "login", new java.util.HashMap<String, Integer>(){{put("modeType", 3); }}, -1, -2147483648));
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
    // The two provider routes sit under /login/service/ but use the same group login, so they are
    // added in the same loadInto call as the screens.
    atlas.put("/login/service/LoginService", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/login/service/loginservice", "login", null, -1, -2147483648));
    atlas.put("/login/service/ShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/login/service/shareservice", "login", null, -1, -2147483648));
  }
}
