/*
 * Fills the user route group with one RouteMeta per activity, fragment and user service. Each is
 * keyed by a mixed-case path such as /user/Goldcoin, while the stored path is lowercased
 * (/user/goldcoin) and the group is user. Only two routes declare extras; all others pass null as
 * their parameter-type map. Priority -1 and extra Integer.MIN_VALUE are the same for every entry,
 * and a repeated key would overwrite the earlier value in the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_user.component.service.UserProviderServiceImpl;
import com.galmeto.module_user.ui.mine.EnjoyCardActivity;
import com.galmeto.module_user.ui.mine.GoldCoinActivity;
import com.galmeto.module_user.ui.mine.MinePageActivity;
import com.galmeto.module_user.ui.mine.MinePageFragment;
import com.galmeto.module_user.ui.msg.MsgCenterActivity;
import com.galmeto.module_user.ui.recharge.ReChargeBindActivity;
import com.galmeto.module_user.ui.redpackage.RedPackageActivity;
import com.galmeto.module_user.ui.settings.AboutActivity;
import com.galmeto.module_user.ui.settings.ChangeNickNameActivity;
import com.galmeto.module_user.ui.settings.MyProfileSettingActivity;
import com.galmeto.module_user.ui.settings.SettingsActivity;
import com.galmeto.module_user.ui.settings.SignoutActivity;
import com.galmeto.module_user.ui.vip.InvitedActivity;
import com.galmeto.module_user.ui.vip.RecordRebateActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are listed in key order, but the order has no effect, since each one goes into the
    // map by its key.
    atlas.put("/user/About", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/user/about", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ChangeNickName", RouteMeta.build(RouteType.ACTIVITY, ChangeNickNameActivity.class, "/user/changenickname", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/EnjoyCard", RouteMeta.build(RouteType.ACTIVITY, EnjoyCardActivity.class, "/user/enjoycard", "user", null, -1, Integer.MIN_VALUE));
    // GoldCoinActivity declares one extra, goldSource, with type code 8, in a map rebuilt on every
    // loadInto call.
    atlas.put("/user/Goldcoin", RouteMeta.build(RouteType.ACTIVITY, GoldCoinActivity.class, "/user/goldcoin", "user", new HashMap<String, Integer>() {{put("goldSource", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/Invited", RouteMeta.build(RouteType.ACTIVITY, InvitedActivity.class, "/user/invited", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/MinePageActivity", RouteMeta.build(RouteType.ACTIVITY, MinePageActivity.class, "/user/minepageactivity", "user", null, -1, Integer.MIN_VALUE));
    // This is the only fragment route in the group, so its type is FRAGMENT rather than ACTIVITY.
    atlas.put("/user/MinePageFragment", RouteMeta.build(RouteType.FRAGMENT, MinePageFragment.class, "/user/minepagefragment", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/MsgCenter", RouteMeta.build(RouteType.ACTIVITY, MsgCenterActivity.class, "/user/msgcenter", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/MyProfileSetting", RouteMeta.build(RouteType.ACTIVITY, MyProfileSettingActivity.class, "/user/myprofilesetting", "user", null, -1, Integer.MIN_VALUE));
    // ReChargeBindActivity declares one extra, router_souce, with type code 3. Callers must use
    // this exact key for the declared type to apply.
    atlas.put("/user/RechargeBind", RouteMeta.build(RouteType.ACTIVITY, ReChargeBindActivity.class, "/user/rechargebind", "user", new HashMap<String, Integer>() {{put("router_souce", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/RecordRebate", RouteMeta.build(RouteType.ACTIVITY, RecordRebateActivity.class, "/user/recordrebate", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/RedPackage", RouteMeta.build(RouteType.ACTIVITY, RedPackageActivity.class, "/user/redpackage", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/Settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/user/settings", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/Signout", RouteMeta.build(RouteType.ACTIVITY, SignoutActivity.class, "/user/signout", "user", null, -1, Integer.MIN_VALUE));
    // This key is the same path that module_user's provider group gives UserProviderServiceImpl,
    // so the class is reachable both by this path and by its interface name.
    atlas.put("/user/service/UserService", RouteMeta.build(RouteType.PROVIDER, UserProviderServiceImpl.class, "/user/service/userservice", "user", null, -1, Integer.MIN_VALUE));
  }
}
