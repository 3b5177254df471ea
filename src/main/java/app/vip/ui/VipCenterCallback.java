package app.vip.ui;

import com.galmeto.customerservice.OfficialWeChatPop;
import com.galmeto.module_user.ui.vip.VipCenterActivity;

/**
 * Holds the activity's click handler and overrides no Callback2 methods itself.
 */
public final class VipCenterCallback implements OfficialWeChatPop.Callback2 {
    public final VipCenterActivity.ServiceClickHandler callback;

    public VipCenterCallback(VipCenterActivity.ServiceClickHandler cb) {
        callback = cb;
    }

}
