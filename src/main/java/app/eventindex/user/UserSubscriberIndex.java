/*
 * Declares for EventBus the onMessageEvent handlers of eight user-area classes: six activities, a
 * fragment and a view, each taking app.event.CustomEvent on the main thread. The static block
 * stores one SimpleSubscriberInfo per class in a shared map keyed by class. getSubscriberInfo
 * answers from that map, so EventBus can wire these subscribers without reflective scanning.
 */
package app.eventindex.user;

import app.event.CustomEvent;

import com.galmeto.module_user.ui.mine.EnjoyCardActivity;
import com.galmeto.module_user.ui.mine.GoldCoinActivity;
import com.galmeto.module_user.ui.mine.MinePageFragment;
import com.galmeto.module_user.ui.mine.view.SVipBrandView;
import com.galmeto.module_user.ui.redpackage.RedPackageActivity;
import com.galmeto.module_user.ui.settings.MyProfileSettingActivity;
import com.galmeto.module_user.ui.settings.SettingsActivity;
import com.galmeto.module_user.ui.vip.VipCenterActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class UserSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Public and mutable, so code outside this class can also add or replace entries through
     * putSubscriberInfo or the map itself. Declaring it above the static block keeps it non-null
     * for those calls.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        putSubscriberInfo(new SimpleSubscriberInfo(RedPackageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(EnjoyCardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        // A view is indexed the same way as the activities; EventBus looks it up by its own class
        // when it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(SVipBrandView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GoldCoinActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MinePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MyProfileSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CustomEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Reads the key from the info itself, so each entry is filed under the class it describes.
     */
    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Gives back the stored entry unchanged, or null for classes not in this list.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
