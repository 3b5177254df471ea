/*
 * Binds the group name KKCommon to ARouter$$Group$$KKCommon, the class whose loadInto supplies
 * that group's route entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$KKCommon implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("KKCommon", ARouter$$Group$$KKCommon.class);
  }
}
