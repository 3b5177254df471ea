/*
 * Copies the routed "topicId" and "topicName" intent extras into the matching fields of a
 * TopicActivity passed to inject, which the activity calls from onCreate.
 */
package com.galmeto.module_live.ui.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicActivity substitute = (TopicActivity)target;
    // A missing "topicId" extra leaves the field's current value, since that value is the default.
    substitute.routeTopicId = substitute.getIntent().getLongExtra("topicId", substitute.routeTopicId);
    // Intents without an extras bundle, or a bundle without the key, keep the existing topicName.
    substitute.topicName = substitute.getIntent().getExtras() == null ? substitute.topicName : substitute.getIntent().getExtras().getString("topicName", substitute.topicName);
  }
}
