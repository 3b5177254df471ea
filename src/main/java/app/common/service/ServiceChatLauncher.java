package app.common.service;

import android.content.Context;

import com.galmeto.customerservice.OfficialWeChatPop;
import com.lxj.xpopup.XPopup;

/**
 * Opens customer service: the official WeChat / service-phone pop (which links on to the online
 * service page), handing the caller's callback to it.
 */
public final class ServiceChatLauncher {

    private ServiceChatLauncher() {
    }

    public static void open(Context context, OfficialWeChatPop.Callback callback) {
        OfficialWeChatPop pop = new OfficialWeChatPop(context);
        pop.setCallback(callback);
        new XPopup.Builder(context).asCustom(pop).show();
    }
}
