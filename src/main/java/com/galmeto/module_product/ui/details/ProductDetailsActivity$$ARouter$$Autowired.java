/*
 * Fills the routed fields of ProductDetailsActivity when inject is called. goodsId comes from the
 * launching intent's "goodsId" long extra and keeps its current value when the extra is absent.
 * loginService is looked up by its router path.
 */
package com.galmeto.module_product.ui.details;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.login.service.LoginService;

public class ProductDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProductDetailsActivity substitute = (ProductDetailsActivity)target;
    substitute.goodsId = substitute.getIntent().getLongExtra("goodsId", substitute.goodsId);
    substitute.loginService = (com.galmeto.commonservice.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
