package app.vip.ui;

import com.galmeto.customerservice.OfficialWeChatPop;
import android.view.View;

/**
 * Holds the activity's click handler and overrides no Callback2 methods itself.
 */
public final class VipCenterCallback implements OfficialWeChatPop.Callback2 {
    public final View.OnClickListener callback;

    public VipCenterCallback(View.OnClickListener cb) {
        callback = cb;
    }

}
