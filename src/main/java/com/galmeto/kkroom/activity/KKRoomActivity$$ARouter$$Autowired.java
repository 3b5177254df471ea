/*
 * Copies launch-Intent extras into KKRoomActivity's routed fields when ARouter injects that
 * activity. Each read passes the field's current value as the default, so a missing extra leaves
 * the initializer or earlier value in place.
 */
package com.galmeto.kkroom.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KKRoomActivity$$ARouter$$Autowired implements ISyringe {
  private  SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KKRoomActivity substitute = (KKRoomActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", substitute.roomId);
    substitute.roomSource = substitute.getIntent().getIntExtra("roomSource", substitute.roomSource);
    substitute.screenType = substitute.getIntent().getIntExtra("screenType", substitute.screenType);
    // enterFrom is read from the extras Bundle, which can be null; the null check keeps the field
    // unchanged when the Intent carries no extras at all.
    substitute.enterFrom2 = substitute.getIntent().getExtras() == null ? substitute.enterFrom2 : substitute.getIntent().getExtras().getString("enterFrom", substitute.enterFrom2);
    substitute.fromType2 = substitute.getIntent().getIntExtra("fromType", substitute.fromType2);
  }
}
