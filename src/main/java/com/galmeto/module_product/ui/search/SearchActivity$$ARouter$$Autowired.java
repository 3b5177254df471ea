/*
 * Copies the "hint" string extra from SearchActivity's launch intent into its hint field.
 */
package com.galmeto.module_product.ui.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    // If there are no extras or no "hint" key, the field keeps the value it already had.
    substitute.hint = substitute.getIntent().getExtras() == null ? substitute.hint : substitute.getIntent().getExtras().getString("hint", substitute.hint);

  }
}
