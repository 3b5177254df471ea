/*
 * Turns an app link Uri into a screen. The caller builds a helper with with(context), sets the Uri
 * and optionally a done callback and the current room id through chained setters, then calls
 * navigation(). navigation() runs the first branch whose path contains a known segment, reads that
 * branch's query parameters and opens the target through ARouter, RouterUtils, reflection or a
 * confirm popup; many targets need a logged-in user. After that chain it separately checks for a
 * /route/cls link, which jumpToCustomClass turns into an explicit Intent. Every exit passes
 * through notifyAndClear, which fires the done callback at most once per setDoneCallback.
 */
package com.galmeto.commonbase.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.kkcommon.util.WebViewTool;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util.ValueUtils;
import app.util2.PopupUtils;
import app.util2.RouterUtils;
import app.util2.ToastUtils;
import app.util3.DebugLogger;
import app.callback.ActionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 处理链接跳转
 * 包括进入自定义class 见 jumpToCustomClass 方法
 */
@Keep
public class GalmetoLinkHelper {
    private static final String TAG = "GalmetoLinkHelper";
    /**
     * Used for string resources, popups and some navigations; several branches navigate from the
     * LibApplication instance instead.
     */
    private Context context;
    /**
     * Link being handled; the /h5 branch replaces it with the embedded target URL, so the later
     * /route/cls check sees that inner link.
     */
    private Uri mUri;
    /**
     * Set to null by notifyAndClear after firing, so the repeated notifyAndClear calls in one
     * navigation() run invoke it only once.
     */
    private ActionCallback doneCallback;
    /*
    跳转自定义的class  路径为 /route/cls, 参数 aCls 为完整类名
    会解析 aCls 对应的class  跳转进入, when it is an activity page the router opens by its path
     */
    private static final String CUSTOM_CLASS_ROUTE_PATH = "/route/cls";
    /**
     * Read first as a boolean, where any value other than false or 0 counts as true, and then as
     * the class name; it also ends up among the Intent extras as a String.
     */
    private static final String CUSTOM_CLASS_PARAMATER = "aCls";

    /**
     * Zero, the default, makes a room link open straight away; any other value is taken as the
     * room the user is in and compared with the link's roomId.
     */
    private long mRoomId = 0;

    private GalmetoLinkHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh helper, so the Uri, callback and room id never carry over from one
     * link to the next.
     */
    public static GalmetoLinkHelper with(Context context) {
        return new GalmetoLinkHelper(context);
    }

    /**
     * setUri must come before this call; without a Uri it only fires the callback.
     */
    public void navigation() {

        // A null context, a missing Uri or an empty link opens nothing but still releases the
        // caller through the callback.
        if (null == context || null == mUri || TextUtils.isEmpty(mUri.toString())) {
            notifyAndClear();
            return;
        }
        // Paths are matched by substring in this order and only the first match runs, e.g. a path
        // /room/h5 goes to the room branch, not to /h5.
        if (mUri.getPath() != null && mUri.getPath().contains("/product")) {
            //商品详情
            String goodsId = mUri.getQueryParameter("goodsId");
            if (!TextUtils.isEmpty(goodsId)) {
                // A non-numeric goodsId such as abc throws NumberFormatException, which is caught,
                // so nothing opens and the callback still fires.
                try {
                    ARouter.getInstance().build("/product/ProductDetailsActivity").withLong("goodsId", Long.parseLong(goodsId)).navigation(context);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/brand")) {
            //品牌 商品列表
            String brandId = mUri.getQueryParameter("brandId");
            if (!TextUtils.isEmpty(brandId)) {
                try {
                    ARouter.getInstance().build("/product/BrandDetailActivity").withLong("brandId", Long.parseLong(brandId)).navigation(context);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/category")) {
            //分类 商品列表
            String categoryId = mUri.getQueryParameter("categoryId");
            if (!TextUtils.isEmpty(categoryId)) {
                try {
                    ARouter.getInstance().build("/product/CategoryDetailActivity").withLong("categoryId", Long.parseLong(categoryId)).withInt("recommendType", 2).navigation(context);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/room")) {
            //房间
            String roomId = mUri.getQueryParameter("roomId");
            String roomSource = mUri.getQueryParameter("roomSource");
            String screenType = mUri.getQueryParameter("screenType");
            if (!TextUtils.isEmpty(roomId)) {
                // A room link from a logged-out user triggers login instead and stops here, so the
                // room is not opened after login.
                if (!CommonSetting.getInstance().isLogin()) {
                    BaseUtils.INSTANCE.login();
                    notifyAndClear();
                    return;
                }
                // With no current room the room opens directly; otherwise the user is either told
                // they are already there or asked to switch.
                if (mRoomId == 0) {
                    try {
                        // 9 and 2 are used when roomSource or screenType is absent; a non-numeric
                        // value jumps to the catch below and no room opens.
                        int rsId = 9;
                        int stId = 2;
                        if (!TextUtils.isEmpty(roomSource)) {
                            rsId = Integer.parseInt(roomSource);
                        }
                        if (!TextUtils.isEmpty(screenType)) {
                            stId = Integer.parseInt(screenType);
                        }
                        // RoomUtil is looked up by name at run time and openRooms is invoked as a
                        // static method with the application context, the logged-in user's id, the
                        // room id and the two ints; a missing class or method is caught and
                        // ignored.
                        Class<?> clazz = Class.forName("com.galmeto.kkroom.RoomUtil");
                        clazz.getMethod("openRooms", Context.class, long.class, long.class, int.class, int.class).invoke(null, LibApplication.getInstance(), CommonSetting.getInstance().getUserInfo().getUserId(), Long.valueOf(roomId), rsId, stId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The ids are compared as text, so roomId=123 with mRoomId 123 shows the
                    // already-here toast, while 0123 would not match and goes on to the popup.
                    if (String.valueOf(mRoomId).equals(roomId)) {
                        ToastUtils.showBottomShortToast(context.getString(R.string.kk_room_current));
                        notifyAndClear();
                        return;
                    }
                    String content = context.getString(R.string.kk_room_horn_to_room_noname);
                    // Switching rooms needs confirmation; the same parsing and reflective call run
                    // only on confirm, and cancel does nothing. notifyAndClear below runs as soon
                    // as the popup is shown, not after the user chooses.
                    PopupUtils.showConfirmWithTitleButtons(context, null, content, context.getString(R.string.kk_in), context.getString(R.string.kk_cancel), false, false, new CustomConfirmWithTitlePop.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            try {
                                int rsId = 9;
                                int stId = 2;
                                if (!TextUtils.isEmpty(roomSource)) {
                                    rsId = Integer.parseInt(roomSource);
                                }
                                if (!TextUtils.isEmpty(screenType)) {
                                    stId = Integer.parseInt(screenType);
                                }
                                Class<?> clazz = Class.forName("com.galmeto.kkroom.RoomUtil");
                                clazz.getMethod("openRooms", Context.class, long.class, long.class, int.class, int.class).invoke(null, LibApplication.getInstance(), CommonSetting.getInstance().getUserInfo().getUserId(), Long.valueOf(roomId), rsId, stId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            } else {
                // A room link without roomId only shows a not-exists toast.
                ToastUtils.showBottomShortToast(context.getString(R.string.kk_room_not_exists));
            }

            notifyAndClear();

        } else if (mUri.getPath() != null && mUri.getPath().contains("/lottery")) {
            //抽奖
            if (CommonSetting.getInstance().isLogin()) {
                // The lottery page opens only for a logged-in user; otherwise the link is silently
                // dropped.
                RouterUtils.openLotteryCopy();
            }
            notifyAndClear();

        } else if (mUri.getPath() != null && mUri.getPath().contains("/h5")) {
            //h5
            String url = mUri.toString();
            String[] split = url.split("url=");
            String h5WebUrl = mUri.getQueryParameter("url");
            if (split.length >= 2) {
                mUri = Uri.parse(split[1]);
                h5WebUrl = mUri.toString();
            }

            String title = mUri.getQueryParameter("title");
            String useNativeBar = mUri.getQueryParameter("useNativeBar");
            boolean isUseNativeBar = true;
            // Only the exact value 0 hides the native bar; absent or any other value keeps it.
            if (useNativeBar != null && useNativeBar.equals("0")) {
                isUseNativeBar = false;
            }
            // only a page of the app's own web addresses opens in its web view
            if (!TextUtils.isEmpty(h5WebUrl) && WebViewTool.isOwnWebUrl(h5WebUrl)) {
                // Without a title the plain web page opens; with one, the fragment variant shows
                // that title.
                if (TextUtils.isEmpty(title)) {
                    RouterUtils.openWeb(context, h5WebUrl, isUseNativeBar);
                } else {
                    RouterUtils.openWebFragment(context, h5WebUrl, title, isUseNativeBar);
                }
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/goldcoin")) {
            //金币
            if (CommonSetting.getInstance().isLogin()) {
                ARouter.getInstance().build("/user/Goldcoin").withString("goldSource", "remote").navigation(LibApplication.getSyncInstance());
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/redpackage")) {
            //我的红包
            if (CommonSetting.getInstance().isLogin()) {
                ARouter.getInstance().build("/user/RedPackage").navigation(LibApplication.getSyncInstance());
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/main")) {
            //首页
            String astroUserId = mUri.getQueryParameter("userId");
            String sectId = mUri.getQueryParameter("sectId");
            // Sect ids are stored only when both are present, and they are stored even when the
            // user is not logged in.
            if (!TextUtils.isEmpty(astroUserId) && !TextUtils.isEmpty(sectId)) {
                CommonSetting.getInstance().sectUserId = astroUserId;
                CommonSetting.getInstance().sectId = sectId;
            }

            if (CommonSetting.getInstance().isLogin()) {
                ARouter.getInstance().build("/live/MainAct").navigation(LibApplication.getSyncInstance());
                EventBusUtils.postSticky(new CustomEvent<>(8));
            }

            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/sectAll")) {
            //sect 列表
            if (CommonSetting.getInstance().isLogin()) {
                String sectAllType = mUri.getQueryParameter("allType");
                // Only allType=1 passes sectAllType; any other value opens the list through
                // RouterUtils without it.
                if ("1".equals(sectAllType)) {
                    ARouter.getInstance().build("/sect/SectAllActivity").withInt("sectAllType", 1).navigation(LibApplication.getInstance());
                } else
                    RouterUtils.navigateTo("/sect/SectAllActivity");
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/sectHome")) {
            //sect 主页
            if (CommonSetting.getInstance().isLogin()) {
                String sectRoomId = mUri.getQueryParameter("sectId");
                if (!TextUtils.isEmpty(sectRoomId)) {
                    ARouter.getInstance().build("/sect/SectHomeActivity").withLong("sectId", Long.parseLong(sectRoomId)).navigation(LibApplication.getInstance());
                }
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/sectDetail")) {
            //sect detail
            if (CommonSetting.getInstance().isLogin()) {
                String sectId = mUri.getQueryParameter("sectId");
                if (!TextUtils.isEmpty(sectId)) {
                    ARouter.getInstance().build("/sect/SectDetailActivity").withLong("sectId", Long.parseLong(sectId)).navigation(LibApplication.getInstance());
                }
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/actorDetail")) {
            //主播中心
            if (CommonSetting.getInstance().isLogin()) {
                ARouter.getInstance().build("/live/AnchorCenter").navigation(LibApplication.getSyncInstance());
                EventBusUtils.postSticky(new CustomEvent<>(8));
            }
            notifyAndClear();
        } else if (mUri.getPath() != null && mUri.getPath().contains("/certInput")) {
            //完善信息
            if (CommonSetting.getInstance().isLogin()) {
                // Opens the info page with fixed type values 2 and 1, only for a logged-in user.
                ARouter.getInstance().build("/cashout/CertInputActivity").withInt("cashcertType", 2).withInt("cashcertFromType", 1).navigation();
            }
            notifyAndClear();
        }

        //跳转到自定义的class  路径为 /route/cls, 参数 aCls 为完整类名
        // 解析 aCls 对应的class  跳转进入

        if (mUri != null && !TextUtils.isEmpty(mUri.toString()) && !TextUtils.isEmpty(mUri.getPath()) && CUSTOM_CLASS_ROUTE_PATH.equals(mUri.getPath().toLowerCase())
                && mUri.getBooleanQueryParameter(CUSTOM_CLASS_PARAMATER, false)) {
            // Reached after the chain above whichever branch ran, and only when the path equals
            // /route/cls ignoring case, e.g. /Route/CLS?aCls=com.x.Page&id=5.
            String className = mUri.getQueryParameter(CUSTOM_CLASS_PARAMATER);

            if (!TextUtils.isEmpty(className)) {
                Map<String, String> paramsMap = null;
                Set<String> queryParameterNames = mUri.getQueryParameterNames();
                // Every query parameter, aCls included, is copied; for a repeated key
                // getQueryParameter keeps only the first value.
                if (null != queryParameterNames && queryParameterNames.size() > 0) {
                    paramsMap = new HashMap<>();
                    for (String key : queryParameterNames) {
                        paramsMap.put(key, mUri.getQueryParameter(key));
                    }
                }
                jumpToCustomClass(className, paramsMap);
            }
            // By this point the callback may already have fired and been cleared, in which case
            // this call does nothing.
            notifyAndClear();
        }
        notifyAndClear();
    }

    /**
     * 跳转自定义  class
     */
    private void jumpToCustomClass(String className, Map<String, String> paramsMap) {
        DebugLogger.log(TAG, "jumpToCustomClass  className = " + className + " paramsMap = " + paramsMap);
        // Classes that RouterUtils does not report as routed activities are refused before
        // Class.forName loads them.
        if (!RouterUtils.isRoutedActivity(className)) {
            return;
        }
        try {
            Class<?> targetClass = Class.forName(className);
            Intent intent = new Intent(LibApplication.getInstance(), targetClass);
            // started from the application context, outside any activity's task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != paramsMap && paramsMap.size() > 0) {
                for (String key : paramsMap.keySet()) {
                    if (!TextUtils.isEmpty(paramsMap.get(key))) {
                        try {
                            // Each non-empty value is tried as a Long first, so id=5 becomes the
                            // Long 5, while name=abc or the class name itself fails parsing and is
                            // stored as a String; empty values are skipped.
                            intent.putExtra(key, Long.valueOf(paramsMap.get(key)));
                        } catch (Exception e) {
                            intent.putExtra(key, paramsMap.get(key));
                        }
                    }
                }
            }
            // Started from the application instance; an unknown class or a failed start is caught
            // and only printed.
            LibApplication.getSyncInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifyAndClear() {
        // Runs the callback when one is set, then drops it so later calls within the same
        // navigation have nothing to fire.
        ValueUtils.ifNotEmpty(doneCallback, (it) -> doneCallback.invoke());
        doneCallback = null;
    }

    /**
     * Returns this so the setters chain before navigation().
     */
    public GalmetoLinkHelper setDoneCallback(ActionCallback callback) {
        this.doneCallback = callback;
        return this;
    }

    /**
     * Pass the room the user is currently in so a link to it is recognized; leaving it at zero
     * opens room links without asking.
     */
    public GalmetoLinkHelper setRoomId(long roomId) {
        mRoomId = roomId;
        return this;
    }

    /**
     * The Uri stored here may be replaced during navigation() by an /h5 link's embedded URL.
     */
    public GalmetoLinkHelper setUri(Uri uri) {
        mUri = uri;
        return this;
    }
}
