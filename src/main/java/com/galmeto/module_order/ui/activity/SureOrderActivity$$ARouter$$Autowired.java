/*
 * Copies the router extras skuId and skuNum from a SureOrderActivity's launch intent into its
 * fields. Each field's current value is passed as the default, so a missing extra leaves that
 * field unchanged. It also looks up the router's SerializationService first.
 */
package com.galmeto.module_order.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SureOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SureOrderActivity substitute = (SureOrderActivity)target;
    substitute.skuId = substitute.getIntent().getLongExtra("skuId", substitute.skuId);
    substitute.skuNum = substitute.getIntent().getIntExtra("skuNum", substitute.skuNum);
  }
}
