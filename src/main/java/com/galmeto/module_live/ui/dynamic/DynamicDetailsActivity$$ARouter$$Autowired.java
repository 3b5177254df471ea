/*
 * Fills the fields of DynamicDetailsActivity from its launch Intent when ARouter injects that
 * activity.
 */
package com.galmeto.module_live.ui.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicDetailsActivity substitute = (DynamicDetailsActivity)target;
    // If the Intent has no "dynamicId" extra, the field keeps its current value, which is 0 unless
    // it was set earlier.
    substitute.dynamicId = substitute.getIntent().getLongExtra("dynamicId", substitute.dynamicId);
  }
}
