/*
 * Binds the group name KKRoom to ARouter$$Group$$KKRoom, the class whose loadInto supplies that
 * group's route entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$KKRoom implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("KKRoom", ARouter$$Group$$KKRoom.class);
  }
}
