package app.vip.ui;

import com.galmeto.customerservice.OfficialWeChatPop;
import android.view.View;

/**
 * Holds the activity's click handler and overrides no Callback methods itself.
 */
public final class VipCenterCallback implements OfficialWeChatPop.Callback {
    public final View.OnClickListener callback;

    public VipCenterCallback(View.OnClickListener cb) {
        callback = cb;
    }

}
