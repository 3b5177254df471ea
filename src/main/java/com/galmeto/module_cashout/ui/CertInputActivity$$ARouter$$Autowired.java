/*
 * Fills a CertInputActivity's routed int fields from its launching Intent: inject casts the target
 * and reads idPicStatus, cashcertType and cashcertFromType by name.
 */
package com.galmeto.module_cashout.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CertInputActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        CertInputActivity substitute = (CertInputActivity) target;
        // Passing each field as the default keeps its initializer when the extra is absent, so the
        // two cashcert fields then stay -1.
        substitute.idPicStatus = substitute.getIntent().getIntExtra("idPicStatus", substitute.idPicStatus);
        substitute.cashcertType = substitute.getIntent().getIntExtra("cashcertType", substitute.cashcertType);
        substitute.cashcertFromType = substitute.getIntent().getIntExtra("cashcertFromType", substitute.cashcertFromType);
    }
}
