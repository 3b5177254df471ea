/*
 * Fills MediaPlayActivity's route fields from its launching Intent: mediaData as a string extra,
 * and mediaIndex and mediaType as int extras. A missing extra keeps the field's current value.
 */
package com.galmeto.lib_media;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MediaPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaPlayActivity substitute = (MediaPlayActivity)target;
    // A null extras Bundle leaves mediaData as it is, instead of calling getString on null.
    substitute.mediaData = substitute.getIntent().getExtras() == null ? substitute.mediaData : substitute.getIntent().getExtras().getString("mediaData", substitute.mediaData);
    substitute.mediaIndex = substitute.getIntent().getIntExtra("mediaIndex", substitute.mediaIndex);
    substitute.mediaType = substitute.getIntent().getIntExtra("mediaType", substitute.mediaType);
  }
}
