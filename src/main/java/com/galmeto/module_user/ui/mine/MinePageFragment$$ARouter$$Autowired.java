/*
 * Fills the two service fields of a MinePageFragment by looking each one up through ARouter by
 * route path. The paths match the names in the fragment's @Autowired annotations. The fragment's
 * constructor calls ARouter.inject, which runs this, so both fields are set during construction.
 */
package com.galmeto.module_user.ui.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.commonservice.user.service.UserProviderService;

public class MinePageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MinePageFragment substitute = (MinePageFragment)target;
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    substitute.mUserProviderService = (UserProviderService) ARouter.getInstance().build("/user/service/UserService").navigation();
  }
}
