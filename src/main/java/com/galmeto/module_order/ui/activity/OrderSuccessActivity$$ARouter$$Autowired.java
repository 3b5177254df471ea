/*
 * Copies the orderNo intent extra into the OrderSuccessActivity passed as the target, through
 * ARouter's ISyringe injection hook.
 */
package com.galmeto.module_order.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderSuccessActivity substitute = (OrderSuccessActivity)target;
    // If there is no extras bundle or no orderNo key, the field keeps the value it already had.
    substitute.orderNo = substitute.getIntent().getExtras() == null ? substitute.orderNo : substitute.getIntent().getExtras().getString("orderNo", substitute.orderNo);
  }
}
