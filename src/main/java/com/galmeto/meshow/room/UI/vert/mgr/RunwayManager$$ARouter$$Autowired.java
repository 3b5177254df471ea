/*
 * Performs ARouter field injection for RunwayManager. inject first looks up the serialization
 * service, then casts the target to RunwayManager and fills its mLiveService with the service
 * found at route "/live/service/LiveService".
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.live.service.LiveProviderService;

public class RunwayManager$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RunwayManager substitute = (RunwayManager)target;
    substitute.mLiveService = (LiveProviderService) ARouter.getInstance().build("/live/service/LiveService").navigation();
  }
}
