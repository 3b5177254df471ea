/*
 * Fills MineFragment's autowired field. inject looks up the serialization service, casts the
 * target, and stores in mLoginService whatever ARouter returns for the login service route.
 */
package com.galmeto.module_live.ui.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.login.service.LoginService;

public class MineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a MineFragment.
    MineFragment substitute = (MineFragment)target;
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
