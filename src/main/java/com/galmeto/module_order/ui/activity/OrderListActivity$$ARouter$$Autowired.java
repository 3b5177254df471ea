/*
 * inject takes its target as a plain Object and casts it, so any target other than an
 * OrderListActivity throws ClassCastException; it looks up ARouter's SerializationService first.
 */
package com.galmeto.module_order.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route extras into the activity's lotteryType and orderType fields.
 */
public class OrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderListActivity substitute = (OrderListActivity)target;
    // The field's current value is the default, so a missing extra keeps what the activity already
    // holds.
    substitute.lotteryType = substitute.getIntent().getIntExtra("lotteryType", substitute.lotteryType);
    substitute.orderType = substitute.getIntent().getIntExtra("orderType", substitute.orderType);
  }
}
