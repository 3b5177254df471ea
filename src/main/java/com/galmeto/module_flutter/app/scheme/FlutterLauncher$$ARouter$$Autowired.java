/*
 * Copies the uri and parm string extras from the launching intent into the matching fields of a
 * FlutterLauncher when ARouter injects it.
 */
package com.galmeto.module_flutter.app.scheme;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FlutterLauncher$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FlutterLauncher substitute = (FlutterLauncher)target;
    // With no extras, or no entry for the key, the field keeps the value it already had, because
    // that value is also the getString default.
    substitute.uri = substitute.getIntent().getExtras() == null ? substitute.uri : substitute.getIntent().getExtras().getString("uri", substitute.uri);
    substitute.parm = substitute.getIntent().getExtras() == null ? substitute.parm : substitute.getIntent().getExtras().getString("parm", substitute.parm);
  }
}
