/*
 * Registers two providers, login and share, each keyed by its interface's fully qualified name and
 * placed in the login group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_login.component.service.LoginServiceImpl;
import com.galmeto.module_login.component.service.ShareServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_login implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.login.service.LoginService", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/login/service/LoginService", "login", null, -1, Integer.MIN_VALUE));
    // ShareServiceImpl shares the login group with LoginServiceImpl but has its own path,
    // /login/service/ShareService, so the two are told apart by path as well as by key.
    providers.put("com.galmeto.commonservice.share.ShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/login/service/ShareService", "login", null, -1, Integer.MIN_VALUE));
  }
}
