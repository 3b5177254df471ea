/*
 * Drives the room's activity banner strip: a swiping pager of icons with a dot indicator, and a
 * web panel that slides up over it to show the selected banner's page. loadRoomBanners fetches the
 * list and builds one ImageView per item; setupPager wires them into a looping adapter, and each
 * page switch loads that item's page into the shared WebView. When a page finishes, onPageFinished
 * may auto-expand the panel, and a click can toggle it by hand. The flags collapsed and animating
 * gate every expand or collapse. The whole-page timer stops while the panel is open and restarts
 * when it closes. Pages call back into the app through the BannerInterface JavaScript bridge,
 * while reset and release tear the state down for reuse or for good.
 */
package com.galmeto.meshow.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.web.FixedWebView;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.GetShareConfigBean;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.RouterUtils;
import app.util2.ToastUtils;
import app.res.AppUtils;
import app.http.parser.GenericParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.ImageLoader;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.callback.ValueCallback;
import app.config2.ServerSettings;
import app.message.EventBus;
import app.message.CustomEvent;
import app.common.AppSetting;
import app.popup.RoomPopupManager;
import app.user.UserConfig;
import app.room.popup.NearlyFullWebPopup;
import app.json.parse.ActivityParser;
import app.room.task.RoomUserTask;
import app.room.model.ActivityBanner;
import app.error2.RoomDialogs;
import app.core.main.room.BannerPageListener;
import app.http.task.ShareConfigTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * One instance serves one room view; bannerItems and bannerViews are index-aligned and are rebuilt
 * on each successful load.
 */
public class RoomBannerWebManager {
    private static final String TAG = RoomBannerWebManager.class.getSimpleName();

    /**
     * Name under which BannerInterface is exposed to page scripts; pages must call methods on this
     * global.
     */
    private static final String WEB_BRIDGE_NAME = "bannerAPIJava";

    private Context context;
    private RelativeLayout iconContainer;
    private RelativeLayout webContainer;

    private FixedWebView webView;
    private CustomViewPager viewPager;
    private CustomIndicator indicator;
    private BannerPageListener pageListener;
    private BaseMeshowVertFragment.RoomEventListener fragmentListener;

    private List<View> bannerViews;
    /**
     * Holds only items that had an icon URL, so an index here matches the same index in
     * bannerViews and in the pager's modulo position.
     */
    private ArrayList<ActivityBanner> bannerItems;
    private BannerPagerAdapter pagerAdapter;
    private int pageCount;
    private long roomId;
    private long familyId;

    private RoomActionWebViewDialog actionDialog;
    private NearlyFullWebPopup shareManager;

    private JSONObject roomInfoJson;
    private JSONObject userInfoJson;

    private String shareContent;
    private String shareUrl;
    private String shareImg;
    private ValueCallback jumpCallback;

    /**
     * Height in pixels of the panel's slide distance; expand starts the WebView this far below its
     * rest spot and collapse moves it back down by the same amount.
     */
    private float bannerHeight;
    private float animOffset;
    /**
     * True while the web panel is hidden; together with animating it decides whether a click or a
     * finished page may expand or collapse.
     */
    private boolean collapsed = true;
    private boolean animating = false;
    private boolean hasUrl = false;
    private View rootView;
    private RoomPopupManager rootAnimHelper;
    private RoomPopupManager webAnimHelper;
    private boolean paused = false;
    private ValueCallback<Boolean> visibilityCallback;

    /**
     * Persisted through AppSetting: set true when an expand finishes and false when the panel is
     * collapsed, so a user who closed the panel does not see it auto-open again.
     */
    private boolean autoShowEnabled = true;
    private boolean autoOpenEnabled = true;
    private int currentIndex = 0;
    private boolean interactive = true;
    /**
     * Volatile so a value written on another thread is seen by onPageFinished and showBanner;
     * while true, pages never auto-expand and showBanner does nothing.
     */
    private volatile boolean locked = false;

    /**
     * Builds the WebView at once, so rootView must already contain the web, icon, pager and
     * indicator views; viewForAnim backs the share popups shown from the action dialog.
     */
    public RoomBannerWebManager(Context context, View rootView, View viewForAnim, ValueCallback<Boolean> callback,BaseMeshowVertFragment.RoomEventListener fragmentListener) {
        this.context = context;
        this.fragmentListener = fragmentListener;
        this.rootView = rootView;
        // 199 dp matches the WebView height set in initWebView, so the panel slides exactly its
        // own height; 9 dp is the bounce amplitude used after expanding.
        bannerHeight = Util.dpToPx(context, 199);
        animOffset = Util.dpToPx(context, 9);
        rootAnimHelper = new RoomPopupManager(rootView);
        webAnimHelper = new RoomPopupManager(viewForAnim);
        webAnimHelper.setSubtitle("300");
        // Restores the auto-open preference saved by notifyBannerShown in an earlier session.
        autoShowEnabled = AppSetting.getInstance().isFirstShowPaster();
        visibilityCallback = callback;
        // Registration lets onMessageEvent receive CustomEvent posts on the main thread until
        // release unregisters.
        EventBus.registerOnce(this);
        initWebView();
    }

    /**
     * Stops any load before destroying; errors are only printed so release can still clear its
     * reference.
     */
    private void destroyWebView(WebView webView) {
        try {
            webView.stopLoading();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //state为0时暂停自动轮播，其他值恢复自动轮播
    public void onScrollStateChanged(int state) {

        // The paused flag outlives this call, so later startAutoScroll calls, such as the one
        // after a collapse, stay no-ops until a non-zero state arrives.
        if (state == 0) {
            paused = true;
            stopAutoScroll();
        } else {
            paused = false;
            startAutoScroll();
        }
    }

    /**
     * Asynchronous: ids are stored at once for getRoomInfo, while the banner list is filled only
     * when the request succeeds with at least one activity; a failed or empty reply leaves the
     * earlier banners untouched.
     */
    public void loadRoomBanners(long roomId, long familyId) {
        this.roomId = roomId;
        this.familyId = familyId;

        // Choosing the tag by the visibility flag groups this request with the room type now
        // shown, so it can be managed together with that room's other tagged tasks.
        String roomTag = LibApplication.getSyncInstance().isVisibleFlag() ? "BaseKKPushRoom" : "BaseKKRoom";

        RoomUserTask userTask = new RoomUserTask(context, this.roomId, this.familyId, new ResultCallback<ActivityParser>() {
            @Override
            public void onResult(ActivityParser activityParser) {
                // Status 0 is the only accepted reply; the lists are cleared only after that
                // check, so a failed reply never empties a working pager.
                if (activityParser.getStatus() == 0) {
                    if (activityParser.activities != null && activityParser.activities.size() > 0) {


                        if (bannerViews == null) {
                            bannerViews = new ArrayList<View>();
                        } else {
                            bannerViews.clear();
                        }

                        if (bannerItems == null) {
                            bannerItems = new ArrayList<ActivityBanner>();
                        } else {
                            bannerItems.clear();
                        }

                        // The loop index i is the position in the reply, which can exceed the
                        // index in bannerItems when earlier items were skipped; the click listener
                        // reports i as pos in its stat event.
                        for (int i = 0; i < activityParser.activities.size(); i++) {
                            ActivityBanner item = activityParser.activities.get(i);
                            ImageView iv = new ImageView(context);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            iv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            String url = item.nickname;    //此处url字段传入的是图标地址
                            // Items with no icon URL are dropped entirely: no view, no click
                            // handler, and no entry in bannerItems.
                            if (!TextUtils.isEmpty(url)) {
                                ImageLoader.loadImageWithOptions(context, url, iv);
                                iv.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BannerClickListener(item, i)));
                                bannerItems.add(item);
                                bannerViews.add(iv);
                            }
                        }
                        // Rebuilds the adapter and indicator from the fresh lists; it does nothing
                        // if every item lacked an icon.
                        setupPager();
                    }
                }
            }
        });
        HttpTaskManager.getInstance().submitWithTag(userTask, roomTag);
    }

    /**
     * Hides the whole banner root; showBanner reverses it unless locked is set.
     */
    public void hideBanner() {
        if (rootView != null) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {

        // From Android P, WebViews in different processes must use different data directories, so
        // the process name is used as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(AppUtils.getProcessName(context));
            } catch (IllegalStateException e) {
                // 本进程已创建过WebView时会抛出
            }
            // Outside the main process, the root is hidden and setup stops here, leaving webView,
            // containers, pager and indicator null; the other methods null-check these fields for
            // that reason.
            if (!AppUtils.isMainProcess(LibApplication.getSyncInstance())) {
                ToastUtils.showBottomShortToast("\u5f53\u524d\u5e94\u7528\u51fa\u73b0\u95ee\u9898\uff0c\u8bf7\u91cd\u542f");
                rootView.setVisibility(View.GONE);
                return;
            }
        }
        //定位拿到WebView
        //设置背景透明
        rootView.setVisibility(View.VISIBLE);
        webContainer = rootView.findViewById(R.id.web_rl);
        // Created with the application context rather than the activity context, then added to the
        // web container, replacing any earlier WebView there.
        webView = new FixedWebView(LibApplication.getSyncInstance());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Software layering is the default; the page can switch to hardware layering through
        // openHardware on the bridge.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundResource(R.color.transparent);
        webContainer.removeAllViews();
        webContainer.addView(webView);
        // The cast holds because the view was just added to a RelativeLayout, which supplies
        // RelativeLayout.LayoutParams; the panel is 79×199 dp and pinned to the container bottom.
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.width = Util.dpToPx(79);
        webViewParams.height = Util.dpToPx(199);
        webViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(webViewParams);
        webView.setBackgroundColor(0);
        // Compatibility mode lets an HTTPS banner page load some HTTP resources; the API exists
        // only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setDefaultFontSize(16);

        webView.setWebViewClient(new MyWebViewClient());
        //设置Web视图
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // The bridge object is created per WebView and reads this manager's fields, so calls from
        // the page see the current room, banners and interactive flag.
        webView.addJavascriptInterface(new BannerInterface(), WEB_BRIDGE_NAME);

        // Appends a native marker and the app's version name to the default user agent so pages
        // can detect the host app; a missing package only prints the error.
        try {
            if (context != null && context.getPackageManager() != null && !TextUtils.isEmpty(context.getPackageName())) {
                String userAgent = webView.getSettings().getUserAgentString() + "KKTV Native/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                webView.getSettings().setUserAgentString(userAgent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iconContainer = rootView.findViewById(R.id.icon_rl);
        viewPager = rootView.findViewById(R.id.view_flipper);
        indicator = rootView.findViewById(R.id.indicator);
        // Everything starts hidden; setupPager shows the icons, and expandBanner shows the web
        // panel.
        webView.setVisibility(View.GONE);
        webContainer.setVisibility(View.GONE);
        iconContainer.setVisibility(View.GONE);
    }

    /** Shows or hides the banner icons (View.VISIBLE, INVISIBLE or GONE). */
    public void setContainerMode(int mode) {
        if (iconContainer != null) {
            iconContainer.setVisibility(mode);
        }
    }

    /**
     * When false, the bridge ignores goToActivityWeb and startCustomActivity, so page scripts
     * cannot open new screens.
     */
    public void setInteractive(boolean supportInteractive) {
        this.interactive = supportInteractive;
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    //加载指定位置的卡包网页
    private void loadBannerAt(int pos) {

        // Guards against a call after reset or release cleared the list, and against an index from
        // a stale pager position.
        if (bannerItems == null || bannerItems.size() <= 0) {
            return;
        }


        if (pos < 0 || pos >= bannerItems.size()) {
            return;
        }

        final ActivityBanner userProfile = bannerItems.get(pos);
        if (userProfile == null) {
            return;
        }
        // hasUrl records whether the shown item has a page at all; click-to-expand and auto-expand
        // both require it, so icon-only banners never open the panel.
        if (TextUtils.isEmpty(userProfile.avatarUrl)) {
            hasUrl = false;
        } else {
            hasUrl = true;
            // Skipped when the WebView was never built, as in a non-main process.
            EmptyUtil.ifNotEmpty(webView, webView -> loadBannerUrl(userProfile, webView));


        }
    }

    private void loadBannerUrl(ActivityBanner userProfile, FixedWebView view) {
        // Only items with userLevel 0 get their page loaded into the banner WebView; other levels
        // open their URL elsewhere on click.
        if (userProfile.userLevel == 0) {
            webView.loadUrl(userProfile.avatarUrl);
        }
    }

    /**
     * Writes the current autoShowEnabled value to AppSetting, which the constructor reads back on
     * the next creation.
     */
    public void notifyBannerShown() {
        AppSetting.getInstance().setFirstShowPaster(autoShowEnabled);
    }

    /**
     * Returns to the just-created state but keeps the WebView, the adapter object and the event
     * registration, so loadRoomBanners can be called again for another room.
     */
    public void reset() {
        if (iconContainer != null) {
            iconContainer.setVisibility(View.GONE);
        }

        // Detaches handlers and drops the view list, so the pager has nothing left to show after
        // its adapter is removed below.
        clearClickListeners();

        if (viewPager != null) {
            viewPager.setAdapter(null);
        }

        if (webView != null) {
            webView.setVisibility(View.GONE);
            // Loading an empty URL clears the old page without destroying the WebView.
            webView.loadUrl("");
        }

        if (webContainer != null) {
            webContainer.setVisibility(View.GONE);
            // Reports that the web panel is now hidden, so the owner can undo any layout it did
            // for the open panel.
            EmptyUtil.ifNotEmpty(visibilityCallback, callback -> callback.invoke(Boolean.FALSE));
        }
        // Nulled rather than cleared; loadBannerAt and onPageFinished treat null as no banners,
        // and loadRoomBanners creates a new list.
        bannerItems = null;

        hasUrl = false;
        collapsed = true;
        animating = false;
        currentIndex = 0;
        stopAutoScroll();
    }

    /**
     * Final teardown: after this the WebView is destroyed and set to null, events stop arriving,
     * and the instance should not be reused.
     */
    public void release() {

        // Unregistering first stops room events from reaching a half-released instance.
        EventBus.unregister(this);
        bannerItems = null;
        visibilityCallback = null;

        clearClickListeners();

        if (webAnimHelper != null && webAnimHelper.isShowing()) {
            webAnimHelper.dismiss();
        }
        if (rootAnimHelper != null && rootAnimHelper.isShowing()) {
            rootAnimHelper.dismiss();
        }
        stopAutoScroll();

        // Locks on the class so no two instances' releases remove and destroy WebViews at the same
        // time.
        synchronized (RoomBannerWebManager.class) {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                destroyWebView(webView);
                webView = null;
            }
        }
        pageListener = null;
    }

    /**
     * Replaces each click handler with null to drop its reference to its banner item and this
     * manager, then drops the list itself.
     */
    private void clearClickListeners() {
        if (bannerViews != null) {
            for (View view : bannerViews) {
                if (view.hasOnClickListeners()) {
                    view.setOnClickListener(DotOnclickListener.getDotOnclickListener((View.OnClickListener) null));
                }
            }
            bannerViews.clear();
            bannerViews = null;
        }
    }


    //获取数据
    private void fetchShareConfig(String shareKey, RoomBannerWebManager.BannerActionCallback callback) { //拉取分享内容
        // The reply lands in onShareConfigResult, which keeps the content, image and URL in shared
        // fields; a null callback just stores them.
        ShareConfigTask shareConfigTask = new ShareConfigTask(context, shareConfigParser -> RoomBannerWebManager.this.onShareConfigResult(callback, shareConfigParser), shareKey);
        HttpTaskManager.getInstance().submitDefault(shareConfigTask);
    }

    private boolean isTokenAllowed() {// 控制为true
        return true;
    }

    /**
     * On success the three share fields are overwritten for every banner, since they are held by
     * the manager rather than per item; on failure they keep their old values.
     */
    private void onShareConfigResult(RoomBannerWebManager.BannerActionCallback callback, final GenericParser<GetShareConfigBean> shareConfigParser) throws Exception {
        if (shareConfigParser.isSuccess()) {
            shareContent = shareConfigParser.getValue().content;
            shareImg = shareConfigParser.getValue().img;
            shareUrl = shareConfigParser.getValue().shareUrl;
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        // Only a non-null payload of the matching type goes on; that payload must be an Integer,
        // because it is cast before onRoomEvent.
        int what = event.type;
        Object object = event.payload;
        if (object == null) {
            return;
        }
        if (what == -65271) {
            onRoomEvent((Integer) object);
        }
    }

    @NBSInstrumented
    public class BannerInterface {
        /**
         * Bridge methods run on a WebView background thread, not the UI thread; those that touch
         * views or start screens rely on the helpers or the context they call.
         */
        @JavascriptInterface
        public void startVideo(String videoUrl) {
            if (videoUrl == null) {
                return;
            }
            playVideo(videoUrl);
        }

        @JavascriptInterface
        public void sharePage(String shareSource, String title, String name, String url) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // Sets the popup's subtitle before showing so the share popup carries the same "300"
            // tag used for the web popups.
            rootAnimHelper.setSubtitle("300");
            RoomDialogs.showStringPopup(context, rootAnimHelper, shareSource, title, name, url);
        }

        @JavascriptInterface
        public void showNativeToast(String text) {
            Util.showToastOnMain(text);
        }

        @JavascriptInterface
        public void openHardware() {
            // The API-level check always passes on supported devices; only the null check matters
            // after release.
            if (Build.VERSION.SDK_INT >= 11 && webView != null) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        @JavascriptInterface
        public void inviteFriendRegister(String content) {
            Util.copyToClipboard(content);
        }

        @JavascriptInterface
        public void goToActivityWeb(String title, String url) {

            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Checked after the URL test, so an empty URL and a non-interactive state both end
            // silently; a missing title falls back to the activity_notify string.
            if (!interactive) {
                return;
            }
            Intent webViewIntent = new Intent(context,
                    ActionWebview.class);
            webViewIntent.putExtra("url", url);
            if (TextUtils.isEmpty(title)) {
                webViewIntent.putExtra("title", context.getString(R.string.activity_notify));
            } else {
                webViewIntent.putExtra("title", title);
            }
            context.startActivity(webViewIntent);
        }

        @JavascriptInterface
        public void onTicketPurchased(int count) {
            // Negative counts are stored as 0, so a bad value from a page cannot make the balance
            // negative.
            UserConfig.getInstance().setMoney(Math.max(count, 0));
        }

        @JavascriptInterface
        public String getRoomInfo() {
            // Built fresh per call from the ids stored by the last loadRoomBanners, for example
            // {"roomId":123,"familyId":0}.
            roomInfoJson = new JSONObject();
            try {
                roomInfoJson.put("roomId", roomId);
                roomInfoJson.put("familyId", familyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The instanceof check is always true here, so the monitoring helper's toString is the
            // one used.
            return roomInfoJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(roomInfoJson) : roomInfoJson.toString();
        }

        @JavascriptInterface
        public String getUserInfo() {

            // a page elsewhere than the app's own gets none
            if (AppSetting.getInstance().needLogin() || !WebViewTool.isOwnPage(webView)) {
                return "";
            } else {
                // Optional fields are left out when empty, and numbers and flags are sent as
                // strings, so a page must parse richLv, vipType and similar values itself.
                userInfoJson = new JSONObject();
                try {
                    // The presence test reads UserConfig, but the value written comes from
                    // AppSetting.
                    if (UserConfig.getInstance().getUserId() > 0) //判断有没有长id
                        userInfoJson.put("userId", AppSetting.getInstance().getUserId());
                    // The token goes out in debug chat mode, or whenever one is stored, since
                    // isTokenAllowed returns true.
                    if (ServerSettings.chatDebug || (!TextUtils.isEmpty(UserConfig.getInstance().getToken()) && isTokenAllowed()))
                        userInfoJson.put("token", UserConfig.getInstance().getToken());
                    userInfoJson.put("sex", String.valueOf(UserConfig.getInstance().getSex()));
                    if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl()))
                        userInfoJson.put("avatarUrl", AppSetting.getInstance().getPortraitUrl());
                    userInfoJson.put("currentMoney", String.valueOf(UserConfig.getInstance().getMoney()));
                    if (!TextUtils.isEmpty(UserConfig.getInstance().getNickName()))
                        userInfoJson.put("nickName", UserConfig.getInstance().getNickName());
                    if (!TextUtils.isEmpty(AppSetting.getInstance().getPhoneNum()))
                        userInfoJson.put("phoneNumber", AppSetting.getInstance().getPhoneNum());
                    userInfoJson.put("richLv", String.valueOf(UserConfig.getInstance().getRichLevel()));
                    userInfoJson.put("vipType", String.valueOf(AppSetting.getInstance().getVip()));
                    userInfoJson.put("isActor", String.valueOf(AppSetting.getInstance().isActor()));
                    userInfoJson.put("appId", String.valueOf(ServerSettings.serverGroup)); //平台id
                    userInfoJson.put("isStealth", String.valueOf(AppSetting.getInstance().isStealth()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Like getRoomInfo, the instrumented toString branch is the one taken.
                return userInfoJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(userInfoJson) : userInfoJson.toString();
            }
        }

        //H5传进来的内容，第一个是className是要跳转到的界面名，第二个是参数名，第三个是参数值
        @JavascriptInterface
        public void startCustomActivity(String className, String[] key, String[] value) {
            // only an activity page the router opens by its path
            if (!interactive || !RouterUtils.isRoutedActivity(className)) {
                return;
            }
            Intent intent;
            try {
                // Class.forName fails for a name with no matching class; the error is printed and
                // nothing is started.
                intent = new Intent(context, Class.forName(className));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Extras are added pairwise, and a key without a value at the same index is skipped;
            // for example keys ["roomId","from"] with values ["123","home"] give a long extra
            // roomId=123 and a string extra from="home".
            if (key != null && key.length > 0 && value != null) {
                //用key和value在intent里传参，能转成数字的值按long类型传
                for (int i = 0; i < key.length; i++) {
                    if (i < value.length && !TextUtils.isEmpty(key[i]) && !TextUtils.isEmpty(value[i])) {
                        try {
                            // Any value that parses as a long is sent as a long, so a
                            // numeric-looking ID such as "007" arrives as 7, not as a string.
                            long longValue = Long.valueOf(value[i]);
                            intent.putExtra(key[i], longValue);
                        } catch (Exception e) {
                            intent.putExtra(key[i], value[i]);
                        }
                    }
                }
            }

            context.startActivity(intent);
        }
    }

    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {
        public MyWebViewClient() {
        }

        //网页完成加载后回调
        @Override
        public void onPageFinished(final WebView webView, final String url) {
            // Finishing about:blank only calls the base handler; every other page goes through the
            // auto-open checks below.
            if ("about:blank".equals(url)) {
                super.onPageFinished(webView, url);
                return;
            }

            if (locked) {
                return;
            }

            // Stale or cleared state ends here: no page for the item, no list, or currentIndex
            // outside the list, which reset or a new load may have caused.
            if (!hasUrl || bannerItems == null || bannerItems.isEmpty() || currentIndex < 0 || currentIndex >= bannerItems.size() || bannerItems.get(currentIndex) == null) {
                return;
            }

            if (!autoOpenEnabled) {
                return;
            }

            // Only items flagged with gender 1 may auto-open; the flag is cleared when they do, so
            // a page reload does not open the panel again.
            if (bannerItems.get(currentIndex).gender != 1) {
                return;
            }

            if (animating) {
                return;
            }


            // Auto-expand happens only from the closed state, for the web-page type, and only
            // while the user has not closed the panel before, as autoShowEnabled records.
            if (collapsed && bannerItems.get(currentIndex).userLevel == 0) {

                if (!autoShowEnabled) {
                    return;
                }

                // Consumes the one-time flag on the shared item object, so the panel opens once
                // per item per load until loadRoomBanners fetches new data.
                bannerItems.get(currentIndex).gender = 0; //标记为已自动展开
                expandBanner();
            }
        }

        //重写在网页使用SSL时的证书错误处理方法 该类主要处理加密请求的错误 比如网页使用的是HTTPS 就需要对证书做验证
        @Override
        public void onReceivedSslError(WebView web, final SslErrorHandler handler, SslError error) {
            DebugLogger.debug(TAG, "onReceivedSslError...");
            CustomDialog.Builder sb = new CustomDialog.Builder(context);
            String message = "SSL Certificate error.";
            // Picks a message by the primary error; other error kinds keep the generic text.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    //证书颁发机构不受信任。
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    //证书已过期。
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    //证书Hostname不匹配
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    //证书尚未生效
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " Do you want to continue anyway?";

            sb.setTitle("SSL Certificate Error");
            sb.setMessage(message);
            sb.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 证书无效，不继续加载
                    handler.cancel();
                }


            });
            sb.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 返回
                    handler.cancel();
                }
            });
            sb.create().show();
        }

        //同源网页在本WebView显示，其他网页交给外部应用打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri target = Uri.parse(url);
            String currentUrl = view.getUrl();
            Uri current = currentUrl == null ? null : Uri.parse(currentUrl);
            // A null current URL, as before any page loads, sends every link out of the app.
            if (current != null && current.getHost() != null && current.getHost().equalsIgnoreCase(target.getHost())
                    && current.getScheme() != null && current.getScheme().equalsIgnoreCase(target.getScheme())) {
                view.loadUrl(url);
            } else {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the WebView never follows a link on its own; each link is
            // handled by one of the two branches above.
            return true;
        }
    }

    /**
     * Fakes an endless loop: a single page reports count 1, while more pages report
     * Integer.MAX_VALUE, and every position maps back to a real view by modulo.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        private int pageCount;
        private List<View> views;

        public void setPageCount(int count) {
            this.pageCount = count;
        }

        public void setViews(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // With count 1 the pager cannot swipe past the lone banner; with 0 it also reports
            // MAX_VALUE, but instantiateItem returns null for it.
            return pageCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            if (pageCount == 0) {
                return null;
            }

            // For example, with 3 pages, positions 300, 301 and 302 map to views 0, 1 and 2, and
            // position 303 maps back to view 0.
            int pos = pageCount > 0 ? position % pageCount : 0;

            if (views == null) {
                return null;
            }

            try {
                // The same View serves every position with the same remainder, so it is removed
                // from its old slot before being added; adding a view that already has a parent
                // would throw.
                container.removeView(views.get(pos));
                container.addView((ImageView) views.get(pos), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return views.get(pos);
        }

        /**
         * Left empty so views stay attached; the remove in instantiateItem handles moving a view
         * to its new slot.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @NBSInstrumented
    public class BannerClickListener implements View.OnClickListener {
        private ActivityBanner item;
        private int position;

        /**
         * Holds the item object itself, so changes to it, such as the cleared gender flag, are
         * shared with bannerItems.
         */
        public BannerClickListener(ActivityBanner item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every exit path below must pair this enter with onClickEventExit, including the
            // early returns.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Reports the global current room id, the reply position and the item title; roomId,
            // which holds the target for most types, is sent as the url value.
            StatRemarkReporter.insertRemarkPairs("300", "30018", "roomId", "" + Global.currentRoomId, "pos", String.valueOf(position), "title", item.title, "url", TextUtils.isEmpty(item.roomId) ? "" : item.roomId);

            // userLevel chooses the action: 0 toggles the web panel, 1 opens the action dialog, 2
            // hands roomId to pageListener, 3 does so only in the user's own room and otherwise
            // asks jumpCallback, and 4 opens the near-full popup.
            if (item.userLevel == 0) {
                //卡包点击逻辑 点击之前是收起或者展开，再点击会切换相反的状态
                if (hasUrl && !animating) {
                    if (collapsed) {
                        expandBanner();
                    } else {
                        collapseBanner();
                    }
                }
            } else if (item.userLevel == 1) {
                // The dialog is built once and reused for later type-1 clicks.
                if (!TextUtils.isEmpty(item.roomId)) {
                    if (actionDialog == null) {
                        actionDialog = new RoomActionWebViewDialog(context);
                    }
                    // Attaching the dialog as host lets the root popup helper show it centred with
                    // the soft input allowed.
                    rootAnimHelper.attachHost(actionDialog);
                    rootAnimHelper.showWithSoftInput(Gravity.CENTER);
                    actionDialog.loadUrl(item.roomId);
                    // Clearing shareContent means a share tap before the new config arrives will
                    // fetch again in onShareClick.
                    shareContent = "";
                    fetchShareConfig(item.roomId, null);
                    // Set after each load, so the share button always refers to this click's item.
                    actionDialog.setShareClick(v1 -> onShareClick(v1));
                }
            } else if (item.userLevel == 2) {
                // Type 2 needs a page listener; without one, the click only records the stat.
                if (!TextUtils.isEmpty(item.roomId) && pageListener != null) {
                    pageListener.onBannerClick(item.roomId);
                }
            } else if (item.userLevel == 3) {
                if (!TextUtils.isEmpty(item.roomId)) {
                    // Compares the room id with the logged-in user's id, so in the user's own room
                    // the listener is used instead of the jump callback.
                    if (roomId == CommonSetting.getInstance().getUserInfo().getUserId()) {
                        if (pageListener != null) {
                            pageListener.onBannerClick(item.roomId);
                        }
                    } else {
                        // Passes item.roomId to jumpCallback when a callback is set; without one,
                        // nothing happens.
                        EmptyUtil.ifNotEmpty(jumpCallback, el -> requestJump(el));
                    }
                }
            } else if (item.userLevel == 4) {
                if (TextUtils.isEmpty(item.roomId)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The popup is built once with the room id of the first type-4 click; its dismiss
                // handler also dismisses the root helper.
                if (shareManager == null) {
                    shareManager = new NearlyFullWebPopup(context, fragmentListener, (long) roomId);
                    shareManager.setDismissListener(() -> refreshShare());
                }
                // Closes any popup already shown through rootAnimHelper before attaching this one,
                // since that helper holds one host at a time.
                if (rootAnimHelper.isShowing()) {
                    rootAnimHelper.dismiss();
                }
                rootAnimHelper.attachHost(shareManager);
                rootAnimHelper.showWithSoftInput(Gravity.BOTTOM);
                shareManager.loadUrl(item.roomId);

            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Runs when the near-full popup is dismissed, closing the popup helper that hosted it.
         */
        private void refreshShare() {
            rootAnimHelper.dismiss();
        }

        /**
         * Uses cached share data if present; otherwise it fetches it first, and on failure shares
         * only item.roomId as the link.
         */
        private void onShareClick(View v) {
            if (TextUtils.isEmpty(shareContent)) {
                fetchShareConfig(item.roomId, new BannerActionCallback() {
                    @Override
                    public void onSuccess() {
                        Util.showStringPopup(context, webAnimHelper, null, shareContent, shareUrl, shareImg);
                    }

                    @Override
                    public void onFailure() {
                        Util.showStringPopup(context, webAnimHelper, null, null, item.roomId, null);
                    }
                });
            } else {
                Util.showStringPopup(context, webAnimHelper, null, shareContent, shareUrl, shareImg);
            }
        }

        /**
         * The parameter is not read; the stored jumpCallback field receives the item's roomId.
         */
        private void requestJump(ValueCallback el) {
            jumpCallback.invoke(item.roomId);
        }

    }

    /**
     * Success and failure hooks for fetchShareConfig, both called on the request's result thread.
     */
    private interface BannerActionCallback {
        void onSuccess();

        void onFailure();
    }
    public void setPageListener(BannerPageListener listener) {
        this.pageListener = listener;
    }


    /**
     * Receives item.roomId for type-3 clicks outside the user's own room.
     */
    public void setJumpCallback(ValueCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
    }

    private void showIndicator(CustomIndicator indicator) {
        this.indicator.setVisibility(View.VISIBLE);
    }
    private void hideIndicator(CustomIndicator indicator) {
        this.indicator.setVisibility(View.GONE);
    }
    /**
     * Needs bannerViews from loadRoomBanners; an empty list leaves the pager and icons as they
     * were.
     */
    private void setupPager() {
        if (bannerViews != null && bannerViews.size() > 0) {
            pageCount = bannerViews.size();
            if (pagerAdapter == null) {
                pagerAdapter = new BannerPagerAdapter();
            }
            // The adapter gets the live list, so clearing bannerViews later empties what the
            // adapter shows.
            pagerAdapter.setPageCount(pageCount);
            pagerAdapter.setViews(bannerViews);
            if (indicator != null) {
                indicator.setCount(pageCount);
            }


            if (viewPager != null) {
                // A 5000 ms switch interval means the timer advances one banner every five seconds
                // while it runs.
                viewPager.setDuration(5000);
                viewPager.setAdapter(pagerAdapter);
                // The indicator rides on the pager's tag so the switch listener reaches it through
                // the view it is given.
                viewPager.setTag(indicator);
                //设置监听：使小圆点根据viewpager的滑动位置切换位置
                viewPager.setCustomPageChangeListener(new CustomViewPager.CustomPageChangeListener() {
                    @Override
                    public void onSwitch(final CustomViewPager view, int i) {
                        if (view.getTag() == null) {
                            return;
                        }
                        if (((CustomIndicator) view.getTag()).getCount() == 0) {
                            return;
                        }
                        // Maps the endless position to a real index, for example 302 with 3
                        // banners gives 2, and then loads that banner's page.
                        currentIndex = i % ((CustomIndicator) view.getTag()).getCount();
                        ((CustomIndicator) view.getTag()).setCurrentPosition(currentIndex);
                        loadBannerAt(currentIndex);
                    }
                });
                // Starting at pageCount*100, a multiple of the count, puts position 0 on screen
                // with room to swipe backwards; for example, 3 banners start at 300, which shows
                // banner 0.
                viewPager.setCurrentItem(pageCount * 100);//联系getCount方法中的Integer.MAX_VALUE,
                // 让界面刚开始显示的是列表的第一个
                viewPager.setViewCount(pageCount);
                // With several banners the timer drives page loads through onSwitch; a single
                // banner never switches, so its page is loaded directly.
                if (pageCount > 1) {
                    EmptyUtil.ifNotEmpty(indicator,el -> showIndicator(el));
                    startAutoScroll();
                } else {
                    EmptyUtil.ifNotEmpty(indicator,el -> hideIndicator(el));
                    loadBannerAt(0);
                }
            }

            // Icons appear only after the pager is ready; a non-main process, with no pager, still
            // reaches this null-checked step.
            if (iconContainer != null) {
                iconContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Undoes hideBanner only when the root is GONE, not when it is INVISIBLE.
     */
    public void showBanner() {
        if (locked) {
            return;
        }
        if (rootView != null) {
            if (rootView.getVisibility() == View.GONE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Needs at least two banner views, so a single banner never switches; paused set by
     * onScrollStateChanged blocks it too.
     */
    public void startAutoScroll() {
        if (paused)
            return;
        if (viewPager == null || bannerViews == null) return;
        // Enables paging before starting, since stopAutoScroll disables it.
        if (bannerViews.size() > 1) {
            viewPager.setPageEnabled(true);
            viewPager.startSwitch();
        }
    }

    /**
     * Callers check hasUrl and animating first; the animating flag blocks more toggles until the
     * end listener clears it and marks the panel open.
     */
    public void expandBanner() {
        stopAutoScroll();
        // Auto-scroll stops first so the page under the open panel does not change mid-view.
        animating = true;

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }


        if (webContainer != null) {
            webContainer.setVisibility(View.VISIBLE);

            EmptyUtil.ifNotEmpty(visibilityCallback, el -> el.invoke(Boolean.TRUE));
        }

        ObjectAnimator translateAnim2 = null;
        // Slides up from bannerHeight to 0 in 300 ms, then settles with a bounce of -9, 0, +4.5,
        // 0, -3, 0 dp over 600 ms.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(webView, "translationY", new float[]{bannerHeight, 0});
        translateAnim.setDuration(300);

        translateAnim2 = ObjectAnimator.ofFloat(webView, "translationY", new float[]{-animOffset, 0, animOffset / 2, 0, -animOffset / 3, 0});
        translateAnim2.setDuration(600);


        AnimatorSet animSet = new AnimatorSet();
        // before() runs the bounce only after the slide ends, so the sequence is 900 ms in total.
        animSet.play(translateAnim).before(translateAnim2);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching the end of a full expand re-enables auto-open and saves that choice.
                autoShowEnabled = true;
                notifyBannerShown();
                collapsed = false;
                animating = false;
            }
        });
    }

    //Ui卡包收缩动画
    public void collapseBanner() {
        // Unlike expand, this does not touch auto-scroll; hideWebBanner restarts it once the slide
        // is done.
        animating = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(webView, "translationY", new float[]{0, bannerHeight });
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State changes only after the 300 ms slide, so animating stays true and ignores
                // taps during it.
                hideWebBanner();
            }
        });
    }

    //卡包收起后重置状态并隐藏网页
    public void hideWebBanner() {
        // Closing the panel turns off auto-open and saves that, so later pages do not pop the
        // panel open again.
        collapsed = true;
        animating = false;

        autoShowEnabled = false;
        notifyBannerShown();

        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        if (webContainer != null) {
            webContainer.setVisibility(View.GONE);
            EmptyUtil.ifNotEmpty(visibilityCallback, el -> el.invoke(Boolean.FALSE));
        }
        //在展开的卡包每次收起后都重新启动自动轮播
        startAutoScroll();
    }

    private void onRoomEvent(int eventType) {
    }

    //播放视频
    public void playVideo(String url) {
        // Only the URL's final extension picks the MIME type; for example, "clip.MP4" is
        // lowercased and becomes video/mp4, while an unknown ending gives just "video/".
        Intent it = new Intent(Intent.ACTION_VIEW);
        String extension = "";
        if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
            extension = "mp4";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
            extension = "3gp";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
            extension = "mov";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".wmv")) {
            extension = "wmv";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".m3u8")) {
            extension = "m3u8";
        }
        it.setDataAndType(Uri.parse(url), "video/" + extension);
        try {
            context.startActivity(it);
        } catch (Exception e) {
            // Shown when no app on the device can handle the intent.
            Util.showToastById(R.string.kk_room_audio_play_failed);
        }
    }

    /**
     * Disables paging as well as the timer, so the user cannot swipe while the panel is open;
     * startAutoScroll re-enables it.
     */
    public void stopAutoScroll() {
        if (viewPager == null) return;

        viewPager.setPageEnabled(false);
        viewPager.stopSwitch();
    }
}
