/*
 * Copies launch extras into the activity's fields: certName comes from the extras bundle only when
 * one exists, and cashOutType comes via getIntExtra. Each falls back to the field's current value,
 * so the default -1 survives an absent extra.
 */
package com.galmeto.module_cashout.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashOutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CashOutActivity substitute = (CashOutActivity)target;
    substitute.certName = substitute.getIntent().getExtras() == null ? substitute.certName : substitute.getIntent().getExtras().getString("certName", substitute.certName);
    substitute.cashOutType = substitute.getIntent().getIntExtra("cashOutType", substitute.cashOutType);
  }
}
