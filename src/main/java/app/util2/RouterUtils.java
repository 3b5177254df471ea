/*
 * Wraps ARouter path navigation: it opens activities with extras, fetches fragments, opens web
 * pages through one H5 route, and picks one of two sect pages by comparing the id with the
 * logged-in user's sect. openUrl reads a useNativeBar query flag and passes through openWeb to
 * openWebFragment, which puts the url, a null title and the flag into the route. isRoutedActivity
 * does not navigate. It rebuilds the route table from ARouter's cached list of generated root
 * classes to check whether a class name is a registered activity.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RouterUtils {
    public static Fragment getFragment(String path){
        // A null or empty path returns null. Otherwise the navigation result is cast to Fragment,
        // so the path must name a fragment route.
        if (TextUtils.isEmpty(path))return null;
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }
    public static Fragment getFragmentWithBundle(String path, Bundle bundle){
        if (TextUtils.isEmpty(path))return null;
        // greenChannel skips ARouter's interceptors, so the bundle reaches the fragment route
        // without passing through them.
        return (Fragment) ARouter.getInstance().build(path).with(bundle).greenChannel().navigation();
    }
    public static void openLotteryCopy(){
        // Uses the application instance as context, so callers need no activity to open the page.
        RouterUtils.navigate(LibApplication.getInstance(), "/lottery/LotteryCopyActivity");
    }

    public static void openLotteryOrder(String type, Serializable info, Context activity){
        // Both branches open the same activity, and only the extra's key differs, so the page can
        // tell a full order from a list item. A null type throws NullPointerException.
        if (type.equals("orderInfo")){
            ARouter.getInstance().build("/lottery/LotteryCopyActivity")
                    .withSerializable("orderInfo",info)
                    .navigation(activity);
        }else {
            ARouter.getInstance().build("/lottery/LotteryCopyActivity")
                    .withSerializable("orderListItemInfo",info)
                    .navigation(activity);
        }

    }
    public static void openPhoneLogin(int modeType) {
        // navigation() with no context leaves ARouter to supply one.
        ARouter.getInstance().build("/login/InputPhoneNumberActivity")
                .withInt("modeType", modeType)
                .navigation();
    }

    public static void openSectPage(Context context, long sectId){
        // An id of 0 opens nothing.
        if (sectId == 0){
            return;
        }
        // User info and sect info are checked for null before the ids are compared. A logged-out
        // user or one without a sect therefore always lands on the sect home page.
        if (CommonSetting.getInstance().getUserInfo() != null && CommonSetting.getInstance().getUserInfo().getSectInfo() != null
        && CommonSetting.getInstance().getUserInfo().getSectInfo().getSectId() == sectId){
            ARouter.getInstance().build("/sect/SectDetailActivity")
                    .withLong("sectId", sectId)
                    .navigation(context);
        }else {
            ARouter.getInstance().build("/sect/SectHomeActivity")
                    .withLong("sectId", sectId)
                    .navigation(context);
        }

    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        if (uri == null) return;
        String useNativeBarStr = uri.getQueryParameter("useNativeBar");
        // Only an explicit useNativeBar=0 hides the native bar. A missing or any other value keeps
        // it: "?useNativeBar=0" gives false and "?useNativeBar=1" gives true.
        boolean useNativeBar = useNativeBarStr == null || !useNativeBarStr.equals("0");
        openWeb(context, url, useNativeBar);
    }

    public static void openWebFragment(Context context, String url, String title, boolean useNativeBar) {

        // title is always null when this is reached through openWeb.
        ARouter.getInstance().build("/meshowFragment/h5").withString("url", url).withString("title", title).withBoolean("useNativeBar", useNativeBar).navigation(context);
    }

    public static void openWeb(Context context, String url, boolean useNativeBar) {
        openWebFragment(context, url, null, useNativeBar);
    }

    public static void navigate(Context context, String path){
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void navigateTo(String path){
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Whether the class is an activity page the router opens by its path: an activity route of the
     * route tables ARouter lists in its cache. A page named by a link or a web page opens only then.
     */
    public static boolean isRoutedActivity(String className) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        Map<String, RouteMeta> routes = new HashMap<>();
        try {
            // Reads the set of generated class names that ARouter stored in its shared-preferences
            // cache. A missing set becomes empty, which leads to false.
            for (String table : LibApplication.getInstance().getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE)
                    .getStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>())) {
                // Only root classes, whose names start with ARouter's root package, SDK name and
                // root suffix, are loaded; they fill groups with one group class per group name.
                if (table.startsWith(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR + Consts.SUFFIX_ROOT)) {
                    ((IRouteRoot) Class.forName(table).getConstructor().newInstance()).loadInto(groups);
                }
            }
            // Each group class then loads its RouteMeta entries, keyed by path, into routes.
            for (Class<? extends IRouteGroup> group : groups.values()) {
                group.getConstructor().newInstance().loadInto(routes);
            }
        } catch (Exception e) {
            // Any failure to find or build a class ends the check with false, the same result as
            // no match.
            return false;
        }
        for (RouteMeta route : routes.values()) {
            // Compares the destination's fully qualified name. Routes of other types, such as
            // fragments or providers, are skipped even when the name matches.
            if (route.getType() == RouteType.ACTIVITY && route.getDestination().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void navigateWithBundle(String path, Bundle bundle){
        // Skips interceptors like getFragmentWithBundle, but passes no context and ignores the
        // navigation result.
        ARouter.getInstance().build(path).with(bundle).greenChannel().navigation();
    }
}
