/*
 * Fills DynamicContentView.loginService by resolving the "/login/service/LoginService" route
 * through ARouter. The ARouter.getInstance().inject(this) call in the view's inflateLayout runs
 * inject, and the target passed in must be a DynamicContentView or the cast fails.
 */
package com.galmeto.module_live.ui.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.login.service.LoginService;

public class DynamicContentView$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DynamicContentView substitute = (DynamicContentView) target;
        substitute.loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }
}
