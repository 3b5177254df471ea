/*
 * Copies the router's url, titleBg, title and useNativeBar extras into an ActionWebview, and keeps
 * each field's current value when its extra is absent.
 */
package com.galmeto.meshow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActionWebview$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActionWebview substitute = (ActionWebview)target;
    // getExtras() returns null when no extras were set, so the two string fields check for that
    // first; the primitive getters take the current value as their default.
    substitute.msUrl = substitute.getIntent().getExtras() == null ? substitute.msUrl : substitute.getIntent().getExtras().getString("url", substitute.msUrl);
    substitute.titleBarColor = substitute.getIntent().getIntExtra("titleBg", substitute.titleBarColor);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.useNativeBar = substitute.getIntent().getBooleanExtra("useNativeBar", substitute.useNativeBar);
  }
}
