package app.mine.ui;

import com.galmeto.customerservice.OfficialWeChatPop;
import com.galmeto.module_user.ui.mine.view.MineServiceView;

/**
 * Holds the fragment's click handler and overrides no Callback methods itself.
 */
public final class MineWeChatPopCallback implements OfficialWeChatPop.Callback {
    public final MineServiceView.ServiceCallback callback;

    public MineWeChatPopCallback(MineServiceView.ServiceCallback cb) {
        callback = cb;
    }

}
