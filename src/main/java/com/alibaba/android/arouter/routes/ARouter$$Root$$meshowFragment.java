/*
 * Binds the group name meshowFragment to ARouter$$Group$$meshowFragment, the class whose loadInto
 * fills that group's routes into a map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$meshowFragment implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("meshowFragment", ARouter$$Group$$meshowFragment.class);
  }
}
