/*
 * Fills MineInfoView's shareService field by resolving the route /login/service/ShareService
 * through ARouter when MineInfoView's constructor calls ARouter inject. The serialization service
 * is also looked up, and this object stores it.
 */
package com.galmeto.module_user.ui.mine.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.share.ShareService;

public class MineInfoView$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineInfoView substitute = (MineInfoView)target;
    substitute.shareService = (ShareService) ARouter.getInstance().build("/login/service/ShareService").navigation();
  }
}
