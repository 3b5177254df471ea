/*
 * Copies routing intent extras into a KKPushRoomActivity's fields when ARouter's inject is called
 * with that activity. Each read passes the field's current value as the default, so the field
 * initializers stay in force when an extra is absent. The "screenType" extra lands in screenType2
 * and "push_type" in pushType.
 */
package com.galmeto.kkpush.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KKPushRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object object) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any object other than a KKPushRoomActivity makes this cast throw ClassCastException.
    KKPushRoomActivity target = (KKPushRoomActivity) object;
    target.roomId = target.getIntent().getLongExtra("roomId", target.roomId);
    target.roomSource = target.getIntent().getIntExtra("roomSource", target.roomSource);
    target.screenType2 = target.getIntent().getIntExtra("screenType", target.screenType2);
    target.pushType = target.getIntent().getIntExtra("push_type", target.pushType);
    target.isSign = target.getIntent().getBooleanExtra("isSign", target.isSign);
  }
}
