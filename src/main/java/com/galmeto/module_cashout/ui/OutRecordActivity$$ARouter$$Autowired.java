/*
 * Copies the "cashRecordType" int extra from the launching intent into the recordType field of the
 * OutRecordActivity passed to inject.
 */
package com.galmeto.module_cashout.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OutRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OutRecordActivity substitute = (OutRecordActivity)target;
    // The field's current value is passed as the default, which is -1 unless it was already
    // changed, so a missing extra leaves it unchanged.
    substitute.recordType = substitute.getIntent().getIntExtra("cashRecordType", substitute.recordType);
  }
}
