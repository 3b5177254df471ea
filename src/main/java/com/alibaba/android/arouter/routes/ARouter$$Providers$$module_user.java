/*
 * Registers UserProviderServiceImpl under the UserProviderService interface name in group user,
 * with no parameter types. Its path, /user/service/UserService, matches the user route group's key
 * for that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galmeto.module_user.component.service.UserProviderServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_user implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.galmeto.commonservice.user.service.UserProviderService", RouteMeta.build(RouteType.PROVIDER, UserProviderServiceImpl.class, "/user/service/UserService", "user", null, -1, Integer.MIN_VALUE));
  }
}
