/*
 * Copies three extras from the launching intent into the OutResultActivity passed to inject: the
 * "cashOutResult" boolean, the "cashOutMessage" string and the "cashOutResultResouces" int. Each
 * one falls back to the field's current value.
 */
package com.galmeto.module_cashout.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OutResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OutResultActivity substitute = (OutResultActivity)target;
    substitute.success = substitute.getIntent().getBooleanExtra("cashOutResult", substitute.success);
    // The message is read from the extras bundle. When that bundle is null, failureMessage is kept
    // as it is instead of being read from null.
    substitute.failureMessage = substitute.getIntent().getExtras() == null ? substitute.failureMessage : substitute.getIntent().getExtras().getString("cashOutMessage", substitute.failureMessage);
    substitute.resultResource = substitute.getIntent().getIntExtra("cashOutResultResouces", substitute.resultResource);
  }
}
