/*
 * Copies the "sectId" long extra from the launching Intent into SectHomeActivity.sectId, using the
 * field's current value as the default when the extra is absent. The target must be a
 * SectHomeActivity, or the cast throws.
 */
package com.galmeto.module_sect.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SectHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SectHomeActivity substitute = (SectHomeActivity)target;
    substitute.sectId = substitute.getIntent().getLongExtra("sectId", substitute.sectId);
  }
}
