/*
 * Copies the long extras mUserId and mNewsId from the launching intent into a
 * DynamicLikesActivity, keeping each field's current value when its extra is absent, and looks up
 * the router's SerializationService.
 */
package com.galmeto.module_live.ui.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicLikesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicLikesActivity substitute = (DynamicLikesActivity)target;
    substitute.mUserId = substitute.getIntent().getLongExtra("mUserId", substitute.mUserId);
    substitute.mNewsId = substitute.getIntent().getLongExtra("mNewsId", substitute.mNewsId);
  }
}
