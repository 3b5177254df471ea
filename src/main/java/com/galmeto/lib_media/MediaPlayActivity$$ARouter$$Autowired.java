package com.galmeto.lib_media;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import e.c.a.a.b.a_2;

public class MediaPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.d().h(SerializationService.class);
    MediaPlayActivity substitute = (MediaPlayActivity)target;
    // getExtras() is null-checked before getString, while getIntExtra already returns the default
    // when there are no extras.
    substitute.mediaData = substitute.getIntent().getExtras() == null ? substitute.mediaData : substitute.getIntent().getExtras().getString("mediaData", substitute.mediaData);
    substitute.mediaIndex = substitute.getIntent().getIntExtra("mediaIndex", substitute.mediaIndex);
    substitute.mediaType = substitute.getIntent().getIntExtra("mediaType", substitute.mediaType);
  }
}
