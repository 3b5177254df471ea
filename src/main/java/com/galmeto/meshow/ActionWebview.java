/*
 * Shows a web page in a WebView with a native title bar, a share button and two JavaScript
 * bridges, and sends some page URLs to native screens. onCreate reads the launch extras and may
 * open a room or family page at once. It then builds the views, configures the WebView and fills
 * the userinfo map before it loads the URL. While pages load, the WebView client and chrome client
 * track the current URL, reveal the page once progress passes a threshold, and pass payment,
 * WeChat and room links to native code. The bridges share userinfo, the share fields and mRc with
 * the lifecycle methods, and finish reports mRc when a room id was given.
 */
package com.galmeto.meshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonbase.api.response.InviteShareBean;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.JoiningBean;
import com.galmeto.commonbase.respnose.PushMessageBean;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonbase.web.FixedWebView;
import com.galmeto.commonbase.widget.pop.InviteSharePop;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.GetShareConfigBean;
import com.galmeto.kkcommon.util.WebViewTool;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tendcloud.dot.DotOnclickListener;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.PopupUtils;
import app.util2.RouterUtils;
import app.util2.ToastUtils;
import app.common.AppSetting;
import app.config2.ServerSettings;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.AbstractTask;
import app.http.task.ShareConfigTask;
import app.http.parser.ExtraValueParser;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.shared.common.lifecycle.impl.FromWhereCallback;
import app.popup.RoomPopupManager;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.res.AppUtils;
import app.json.parse.UserLiveParser;
import app.room.task.RoomDetailTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/meshowFragment/h5")
@NBSInstrumented
public class ActionWebview extends FromWhereActivity {
    /**
     * Launch extras read in onCreate. A positive room id makes finish dispatch an AppMessage, and
     * the room source defaults to 1 when the extra is missing.
     */
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_SOURCE = "roomSource";
    public static final String SUNSHINE_AWARDS = "http://www.kktv1.com/m/sunshineAward/index.php";
    /**
     * Intent extra keys that initViews reads for the share button's content, image, title and URL.
     */
    public static final String WEB_SHARE_CONTNET = "com.galmeto.meshow.ActionWebview.shareContent";
    public static final String WEB_SHARE_IMAGE = "com.galmeto.meshow.ActionWebview.shareImageUrl";
    public static final String WEB_SHARE_TITLE = "com.galmeto.meshow.ActionWebview.shareTitle";
    public static final String WEB_SHARE_URL = "com.galmeto.meshow.ActionWebview.shareUrl";
    public static final String WEB_TITLE = "title";
    public static final String WEB_TITLE_BG = "titleBg";
    public static final String WEB_URL = "url";
    private static final String APPID = "appId";
    private static final String USERID = "userId";
    private static final String TOKEN = "token";
    private static final String NICKNAME = "nickName";
    private static final String SEX = "sex";
    private static final String AVATARURL = "avatarUrl";
    private static final String CURRENTMONEY = "currentMoney";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String CURRENTGOLD = "currentGold";
    private static final String RICHLV = "richLv";
    private static final String VIPTYPE = "vipType";
    private static final String ISACTOR = "isActor";
    private static final String CITY = "city";
    private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";
    private static final String TAG = ActionWebview.class.getSimpleName();
    /**
     * Window names under which page script reaches GameInterface and JavaScriptInterface.
     */
    private static final String GAME_SCRIPT_FLAG = "gameAPIJava";
    private static final String JAVA_SCRIPT_FLAG = "Application";
    private static final String M_URL_ROOM_1 = "http://www.kktv1.com/m/?roomid=";
    private static final int M_URL_ROOM_1_LENGTH = M_URL_ROOM_1.length();
    private static final String M_URL_ROOM_5 = "http://www.kktv5.com/m/?roomid=";
    private static final String WEB_URL_PAY = "http://www.kktv1.com/Pay/Index";
    private static final String WEB_URL_ROOM_1 = "http://www.kktv1.com/";
    private static final int WEB_URL_ROOM_1_LENGTH = WEB_URL_ROOM_1.length();
    private static final String WEB_URL_ROOM_5 = "http://www.kktv5.com/";
    /**
     * Family page prefixes; getFamilyId parses the number that follows them, using the stored
     * lengths as substring offsets.
     */
    private static final String WEB_URL_FAMILY_1 = "http://www.kktv1.com/m/?family=";
    private static final int WEB_URL_FAMILY_1_LENGTH = WEB_URL_FAMILY_1.length();
    private static final String WEB_URL_FAMILY_2 = "http://www.kktv8.com/m/?family=";
    private static final int WEB_URL_FAMILY_2_LENGTH = WEB_URL_FAMILY_2.length();
    /**
     * Set by the router, then replaced by the raw url extra in onCreate. After that it follows
     * each page start and each overridden URL, so it holds the last URL seen.
     */
    @Autowired(name = "url")
    public String msUrl;
    @Autowired(name = "useNativeBar")
    public boolean useNativeBar = true;
    @Autowired(name = "titleBg")
    public int titleBarColor;
    @Autowired(name = "title")
    public String title;
    public NBSTraceUnit _nbs_trace;
    public int _talking_data_codeless_plugin_modified;
    FixedWebView webView;
    private View titleBarBgV;
    private TextView shareText;
    private ProgressBar mHTopProgressBar;
    private ProgressBar mCenterProgressBar;
    private TextView mLoadingText;
    private TextView titleTextView;
    private CustomProgressDialog mProgress;
    private RoomPopupManager mSharePoper;
    /**
     * Starting URL, compared by isActivityBack and finish; unlike msUrl it does not change while
     * the user browses.
     */
    private String msTempUrl;
    /**
     * Values handed to pages: resetUserInfo rebuilds it, setProperty changes it, and getUserInfo
     * and getProperty read it.
     */
    private HashMap<String, String> userinfo = new HashMap<>();
    private String shareContent;
    private String shareUrl;
    private String shareImagUrl;
    private String shareTitle;
    /**
     * Set when startCustomActivity opens another screen; the next onResume refreshes userinfo and
     * notifies the page, then clears it.
     */
    private boolean mbFlag;
    /**
     * Becomes true once the page reports a ticket purchase, and is then sent as roomConnect when
     * goChatRoom opens a room.
     */
    private boolean isBuyTicketState = false;
    private Object lock = new Object();
    /**
     * Created with the activity on the main thread, so runnables posted from the bridge threads
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private long mRoomId;
    private int roomSource;
    /**
     * Result code reported by finish for a room: 0 by default, and -1 after a back exit, a ticket
     * purchase or goFinish.
     */
    private int mRc = 0;
    private CenterPopupView pop;
    /**
     * Page id used for the share popup subtitle and the share statistic; initShareContent sets it.
     */
    private String mPageName;

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, passed to setAppCacheMaxSize in onCreate.
     */
    public static final Long WEB_GAME_CACH_MAX_SIZE = 8 * 1024 * 1024L;

    /**
     * 从分享接口获取的配置内容
     */
    private String mShareConfigContent;
    /**
     * Set by requestShareConfig; when non-empty, these win over the intent's share URL and image,
     * as mShareConfigContent does for the content.
     */
    private String mShareConfigUrl;
    private String mShareConfigImgUrl;

    /**
     * Matches URLs that begin with either mobile room prefix or either host root. The mobile
     * prefixes themselves start with the host roots, so any page on those two hosts counts as a
     * room candidate, and getRoomParams then decides by its roomid parameter.
     */
    private boolean checkUrl(String url) {
        return url.startsWith(M_URL_ROOM_1) || url.startsWith(M_URL_ROOM_5) || url.startsWith(WEB_URL_ROOM_1) || url.startsWith(WEB_URL_ROOM_5);
    }

    /**
     * Reads the number after either family prefix: a suffix of 123 gives 123. A suffix such as
     * 123&x=1, or an empty one, throws NumberFormatException and yields 0, as does an empty URL or
     * one with neither prefix. Only a result above 0 makes goFamilyPage open the family screen.
     */
    private int getFamilyId(String url) {
        int familyId = 0;
        if (TextUtils.isEmpty(url)) {
            DebugLogger.info(TAG, "url error ==>" + url);
            return familyId;
        }
        try {
            if (url.startsWith(WEB_URL_FAMILY_1)) {
                String familyTemp = url.substring(WEB_URL_FAMILY_1_LENGTH, url.length());
                familyId = Integer.valueOf(familyTemp);
            } else if (url.startsWith(WEB_URL_FAMILY_2)) {
                String familyTemp = url.substring(WEB_URL_FAMILY_2_LENGTH, url.length());
                familyId = Integer.valueOf(familyTemp);
            }

        } catch (NumberFormatException e) {
            DebugLogger.debug(TAG, "not FAMILY url");
        }
        DebugLogger.debug(TAG, "FAMILY=" + familyId);
        return familyId;
    }

    /**
     * Writes each userinfo entry as a string property of a JSON object. A JSONException on one
     * entry is only printed, so that entry is left out and the rest are still written. getUserInfo
     * returns the result to pages.
     */
    private String getJsonUserinfo() {
        JSONObject obj = new JSONObject();
        for (Iterator<Entry<String, String>> it = userinfo.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, String> entry = it.next();

            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // the token is part of the info, so only the keys are logged
        DebugLogger.debug(TAG, "json info keys=" + userinfo.keySet());
        return NBSJSONObjectInstrumentation.toString(obj);
    }

    /**
     * Room launch values that getRoomParams parses from a URL; a roomId of 0 means no room was
     * found.
     */
    public class RoomParams {
        public long roomId;
        public int roomSource;
        public int screenType;
    }

    /**
     * Starts from roomId 0, roomSource 1 and screenType 2, and returns these defaults for any URL
     * checkUrl rejects. Each query parameter is parsed only when present and non-empty. The fields
     * are written in order, so a bad number keeps what was parsed before it: roomid=5&roomSource=x
     * gives roomId 5, roomSource 1 and screenType 2.
     */
    private RoomParams getRoomParams(String url) {
        RoomParams roomParams = new RoomParams();

        roomParams.roomSource = 1;
        roomParams.screenType = 2;

        if (!checkUrl(url)) {
            return roomParams;
        }

        Uri uri = Uri.parse(url);
        try {
            final String roomId = uri.getQueryParameter("roomid");
            DebugLogger.warn(TAG, ">>>getQueryParameter roomId = " + roomId);
            if (!TextUtils.isEmpty(roomId)) {
                roomParams.roomId = Long.parseLong(roomId);
            }
            final String roomsource = uri.getQueryParameter("roomSource");
            DebugLogger.warn(TAG, ">>>getQueryParameter roomsource = " + roomsource);
            if (!TextUtils.isEmpty(roomsource)) {
                roomParams.roomSource = Integer.parseInt(roomsource);
            }

            final String isLandscape = uri.getQueryParameter("screenType");
            DebugLogger.warn(TAG, ">>>getQueryParameter screenType = " + isLandscape);
            if (!TextUtils.isEmpty(isLandscape)) {
                roomParams.screenType = Integer.parseInt(isLandscape);
            }

            return roomParams;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return roomParams;
    }

    /**
     * Returns true as soon as a positive room id is found and the room detail request is
     * submitted. The room or name card opens later in the callback, so true does not mean a room
     * has opened yet.
     */
    private boolean goChatRoom(String url) {
        RoomParams roomParams = getRoomParams(url);

        if (roomParams.roomId > 0) {
            final Intent intent = new Intent(this, KKRoomActivity.class);
            intent.putExtra("roomId", roomParams.roomId);
            intent.putExtra("roomSource", roomParams.roomSource);
            intent.putExtra("screenType", roomParams.screenType);
            intent.putExtra("roomConnect", isBuyTicketState);

            // Read now so the callback can add it to the intent once the request returns.
            final String enterFrom = getIntent().getStringExtra("enterFrom");

            HttpTaskManager.getInstance().submitDefault(new RoomDetailTask(this, roomParams.roomId,
                    new ResultCallback<UserLiveParser>() {
                        @Override
                        public void onResult(UserLiveParser room) throws Exception {
                            // A liveType above 0 opens the room; otherwise the user's name card
                            // opens with page id 180.
                            if (room.liveType > 0) {
                                if (!TextUtils.isEmpty(enterFrom))
                                    intent.putExtra("enterFrom", enterFrom);
                                RoomUtil.openRoom(ActionWebview.this, intent);
                                // This activity finishes only when the application reports a room
                                // activity on its stack; otherwise it stays open beneath the room.
                                if (LibApplication.getSyncInstance().isKKRoomOnStack()) {
                                    ActionWebview.this.finish();
                                }
                            } else {
                                Util.openNameCardWithPage(ActionWebview.this, roomParams.roomId, "180");
                            }
                        }
                    }));
            return true;
        }

        return false;
    }

    /**
     * Looks the family screen up by class name, so a ClassNotFoundException returns false and
     * starts nothing. True is returned only after startActivity has been called.
     */
    private boolean goFamilyPage(String url) {
        int familyId = getFamilyId(url);
        if (familyId > 0) {
            try {
                Intent intent = new Intent(this, Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
                intent.putExtra("familyId", familyId);
                startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Tries the room route first and the family route only when no room id was found, so a URL
     * that carries both opens only the room.
     */
    private boolean goOtherPage(final String url) {
        boolean roomRet = goChatRoom(url);
        if (roomRet) {
            return roomRet;
        }
        boolean familyRet = goFamilyPage(url);
        if (familyRet) {
            return familyRet;
        }
        return false;
    }

    /**
     * Puts the page into its loading state. The WebView becomes INVISIBLE, so it keeps its layout
     * space, while the centre spinner, the loading text and the top progress bar are shown;
     * showWebView reverses each step.
     */
    private void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }

        if (mCenterProgressBar.getVisibility() == View.GONE) {
            mCenterProgressBar.setVisibility(View.VISIBLE);
        }

        if (mLoadingText.getVisibility() == View.GONE) {
            mLoadingText.setVisibility(View.VISIBLE);
        }

        if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initShareContent() {
        // The page id for sharing is 143 when the title matches the news-bulletin string and 180
        // otherwise.
        mPageName = getString(R.string.kk_news_bulletin).equals(title) ? "143" : "180";
        ImageView mRightBtn = findViewById(R.id.right_bt);
        //设置分享内容
        if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(mShareConfigContent)) {
            mRightBtn.setVisibility(View.INVISIBLE);
        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setImageResource(R.drawable.kk_white_share_share_normal);
            shareText = findViewById(R.id.right_bt_text);
            shareText.setVisibility(View.GONE);
            mRightBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
                boolean result = AppSetting.getInstance().needLogin();
                if (result) {
                    Util.openLogin(ActionWebview.this.getParent());
                } else {
                    try {
                        mSharePoper.setSubtitle(mPageName);
                        // Share-config values win over the intent's values whenever they are
                        // non-empty. The last argument is true only when shareTitle equals the
                        // invites string; a null shareTitle throws here, and the catch below
                        // handles it.
                        Util.showStringPopupFlag(ActionWebview.this, mSharePoper,
                                shareTitle,
                                TextUtils.isEmpty(mShareConfigContent) ? shareContent : mShareConfigContent,
                                TextUtils.isEmpty(mShareConfigUrl) ? shareUrl : mShareConfigUrl,
                                TextUtils.isEmpty(mShareConfigImgUrl) ? shareImagUrl : mShareConfigImgUrl,
                                shareTitle.equals(ResourceUtils.getStringByName("kk_my_invites")));
                        StatRemarkReporter.insertNormalPage(mPageName, "18002");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    /**
     * Must run after setContentView, because it looks up views, and after onCreate has settled
     * titleBarColor and useNativeBar, because it reads them.
     */
    private void initViews() {
        titleBarBgV = findViewById(R.id.title_bar);
        titleTextView = findViewById(R.id.kk_title_text);
        findViewById(R.id.left_bt).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // When this back press will leave the activity instead of stepping back in
                        // web history, the inherited callback is marked before onBackPressed runs.
                        if (isActivityBack())
                            ((FromWhereCallback) callback).backPressed.set(true);
                        onBackPressed();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        mHTopProgressBar = findViewById(R.id.progress_bar_h);
        mCenterProgressBar = findViewById(R.id.progress_center);
        mLoadingText = findViewById(R.id.error_info);
        // Replaces the injected title with the raw extra, so a missing extra leaves title null.
        title = getIntent().getStringExtra(WEB_TITLE);
        mSharePoper = new RoomPopupManager(findViewById(R.id.root_view));
        webView = findViewById(R.id.webview);
        // Stays hidden until load progress reaches the threshold in ProgressChromeClient.
        webView.setVisibility(View.INVISIBLE);
        // onCreate sets titleBarColor to the white resource before this runs, so the bar is tinted
        // unless that resource resolves to 0.
        if (titleBarColor != 0) {
            titleBarBgV.setBackgroundColor(titleBarColor);
        }
        titleTextView.setMaxEms(10);
        titleTextView.setText(title);
        // The share title falls back to the page title; onProgressChanged later replaces it with
        // the loaded document's title.
        shareTitle = getIntent().getStringExtra(WEB_SHARE_TITLE);
        if (TextUtils.isEmpty(shareTitle))
            shareTitle = title;
        shareContent = getIntent().getStringExtra(WEB_SHARE_CONTNET);
        shareImagUrl = getIntent().getStringExtra(WEB_SHARE_IMAGE);
        shareUrl = getIntent().getStringExtra(WEB_SHARE_URL);

        if (useNativeBar) {
            findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_view).setVisibility(View.GONE);
        }
        ImageView mRightBtn = findViewById(R.id.right_bt);
        initShareContent();
    }

    /**
     * True when a back press should close the activity: there is no WebView, the WebView still
     * shows the starting URL, or it has no history to go back to. The title-bar button and
     * onBackPressed both rely on this.
     */
    private boolean isActivityBack() {
        return webView == null || msTempUrl.equals(webView.getUrl()) || !webView.canGoBack();
    }

    /**
     * Calls a page function named by functionString and passes functionParam unchanged when it is
     * non-empty, else the back number. For example, cb with no param and back 1 gives
     * javascript:cb(1), and cb with param 'ok' gives javascript:cb('ok'). An empty function name
     * loads nothing. The dialog listeners pass 1 for confirm and 0 for cancel.
     */
    final void loadErrorJsUrl(String functionString, String functionParam, int back) {
        String jsUrl = null;
        if (!TextUtils.isEmpty(functionString)) {
            if (!TextUtils.isEmpty(functionParam)) {
                jsUrl = "javascript:" + functionString + "(" + functionParam + ")";

            } else {
                jsUrl = "javascript:" + functionString + "(" + back + ")";
            }
        }
        DebugLogger.debug(TAG, "loadErrorJsUrl =" + jsUrl);
        if (!TextUtils.isEmpty(jsUrl)) {
            webView.loadUrl(jsUrl);
        }
    }

    /**
     * Asks the server for share settings for the current URL. On success the three config fields
     * are filled and initShareContent runs again, so the share button can appear even without
     * share extras. A failed request leaves the intent's values in use.
     */
    private void requestShareConfig() {
        if (TextUtils.isEmpty(msUrl)) {
            return;
        }
        HttpTaskManager.getInstance().submitDefault(new ShareConfigTask(this, parser -> {
            if (parser.isSuccess()) {
                mShareConfigContent = ((GetShareConfigBean) parser.getValue()).content;
                mShareConfigImgUrl = ((GetShareConfigBean) parser.getValue()).img;
                mShareConfigUrl = ((GetShareConfigBean) parser.getValue()).shareUrl;
                initShareContent();
            }
        }, msUrl));
    }

    /**
     * Methods that page script reaches as Application. WebView calls them on a background thread,
     * so any work that touches views is moved to the UI thread.
     */
    public class JavaScriptInterface {

        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public void backTo1v1() {
            MessageCenter.getInstance().dispatch(new AppMessage(-65469));
            ActionWebview.this.finish();
        }

        @JavascriptInterface
        public void start1v1() {
        }

        @JavascriptInterface
        public void inviteFriendRegister(String inviteCode) {
            Util.copyToClipboard(inviteCode);
        }

        /**
         * The popup has to be built on the UI thread. Both share callbacks send the invite's URL,
         * title and text with the app logo, differ only in the first argument to shareLink, and
         * return true.
         */
        @JavascriptInterface
        public void inviteShare() {
            ActionWebview.this.runOnUiThread(() -> {
                PopupUtils.showInviteSharePop(ActionWebview.this, 3, new InviteSharePop.ShareListener() {
                    @Override
                    public boolean onWeChatShare(InviteShareBean value) {
                        BaseUtils.INSTANCE.shareLink(1, value.getData().getUrl(), value.getData().getTitle(), value.getData().getText(),
                                NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_app_logo, null));
                        return true;
                    }

                    @Override
                    public boolean onFriendShare(InviteShareBean value) {
                        BaseUtils.INSTANCE.shareLink(2, value.getData().getUrl(), value.getData().getTitle(), value.getData().getText(),
                                NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_app_logo, null));
                        return true;
                    }
                });
            });
        }

        /**
         * A null address is ignored; any other string goes to startSystemPlay, which picks the
         * MIME type from the extension.
         */
        @JavascriptInterface
        @SuppressLint("DefaultLocale")
        public void startVideo(String videoAddress) {
            DebugLogger.debug(TAG, "startVideo videoAddress = " + videoAddress);
            if (videoAddress == null)
                return;
            startSystemPlay(videoAddress);
        }

        /**
         * Closes the page whatever flag the page passes; the flag only changes the log line.
         */
        @JavascriptInterface
        public void complete(boolean flag) {
            if (flag) {
                DebugLogger.debug(TAG, "comment success");
            } else {
                DebugLogger.debug(TAG, "comment failed//");
            }
            ActionWebview.this.finish();
        }

        /**
         * Empty content cancels the share. Other values are shown exactly as the page passed them,
         * and the activity's shareTitle is used only to decide the invite flag.
         */
        @JavascriptInterface
        public void sharePage(String title, String content, String shareUrl, String imageUrl) {
            DebugLogger.debug(TAG, "content=" + content + ",shareUrl=" + shareUrl + ",title=" + title + ",imageUrl=" + imageUrl);
            if (TextUtils.isEmpty(content)) {
                DebugLogger.debug(TAG, "error share context is empty");
                return;
            }
            ActionWebview.this.runOnUiThread(() -> {
                mSharePoper.setSubtitle(mPageName);
                Util.showStringPopupFlag(ActionWebview.this, mSharePoper, title, content, shareUrl, imageUrl,
                        shareTitle.equals(ResourceUtils.getStringByName("kk_my_invites")));
            });
        }

        /**
         * A negative ticket count is stored as 0. The flag travels as roomConnect when a room
         * opens, and mRc and the result of -1 (RESULT_OK) are what finish and the caller see.
         */
        @JavascriptInterface
        public void onTicketPurchased(int ticket) {
            DebugLogger.warn(TAG, "onTicketPurchased:" + ticket);
            AppSetting.getInstance().setMoney(Math.max(ticket, 0));
            isBuyTicketState = true;
            mRc = -1;
            setResult(-1);
        }

        @JavascriptInterface
        public void notify(String resultInfo) {
            DebugLogger.debug(TAG, "resultInfo=" + resultInfo);
        }

        /**
         * Opens an activity by class name once RouterUtils.isRoutedActivity accepts it, and sets
         * mbFlag so that onResume refreshes userinfo and notifies the page on return.
         */
        @JavascriptInterface
        public void startCustomActivity(String activity, String[] keys, String[] values) {
            Intent intent;
            // only an activity page the router opens by its path
            if (!RouterUtils.isRoutedActivity(activity)) {
                return;
            }
            try {
                intent = new Intent(ActionWebview.this, Class.forName(activity));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Each key pairs with the value at the same index. Pairs past the end of values, or
            // with an empty key or value, are skipped. A value that parses as a number is put as a
            // Long and any other value as a String: keys [roomId, name] with values [123, abc]
            // give the Long 123 and the String abc.
            if (keys != null && keys.length > 0 && values != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (i < values.length && !TextUtils.isEmpty(keys[i]) && !TextUtils.isEmpty(values[i])) {
                        try {
                            // 小部分h5可能会传入非数字 所以这里做下异常判断
                            intent.putExtra(keys[i], Long.valueOf(values[i]));
                        } catch (Exception e) {
                            intent.putExtra(keys[i], values[i]);
                        }
                    }
                }
            }
            startActivity(intent);
            mbFlag = true;
        }

        @JavascriptInterface
        public int getVersionCode() {
            return Util.getVersionCode();
        }

        /**
         * Returns the JSON from getJsonUserinfo only to a logged-in user on a page that
         * WebViewTool.isOwnPage accepts; any other caller gets null.
         */
        @JavascriptInterface
        public String getUserInfo() {
            String userInfo = null;
            boolean result = AppSetting.getInstance().needLogin();
            // a page elsewhere than the app's own gets none
            if (!result && WebViewTool.isOwnPage(webView)) {
                userInfo = getJsonUserinfo();
            }
            DebugLogger.debug(TAG, "userInfo available=" + (userInfo != null));
            return userInfo;
        }

        /**
         * Switches the WebView to a hardware layer on the UI thread; onCreate starts it with
         * LAYER_TYPE_NONE.
         */
        @JavascriptInterface
        public void openHardware() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                DebugLogger.debug(TAG, "close hardware");
                ActionWebview.this.runOnUiThread(() -> webView.setLayerType(View.LAYER_TYPE_HARDWARE, null));
            }
        }

        /**
         * Hands the parsed URI to the link helper with the application instance as its context;
         * empty input does nothing.
         */
        @JavascriptInterface
        public void routeViewPage(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                    .setUri(Uri.parse(uri))
                    .navigation();

        }

        @JavascriptInterface
        public void startLiveRoom() {
            ActionWebview.this.finish();
        }

        /**
         * Passes the number and text unchanged to Util.openWhatsApp.
         */
        @JavascriptInterface
        public void notifyWhatsapp(String number, String shareContent) {
            Util.openWhatsApp(ActionWebview.this, number, shareContent);
        }
    }

    /**
     * Order matters here: injection follows super.onCreate, the process check comes before any
     * WebView is created, and initViews follows setContentView. Every early return calls
     * activityCreateEndIns, so the trace started at the top is always closed.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventBusUtils.registerIfNeeded(this);
        //初始化带过来的bg和textcolor
        titleBarColor = getIntent().getIntExtra(WEB_TITLE_BG, 0);
        // This second assignment wins, so both the injected value and the extra are replaced by
        // the white colour resource.
        titleBarColor = AppUtils.getColorById(R.color.white);
        // From Android P, each process needs a distinct WebView data directory suffix.
        // setDataDirectorySuffix throws IllegalStateException if a WebView was already used in
        // this process, and that exception is ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 适配 WebView 在不同进程中的问题
            try {
                WebView.setDataDirectorySuffix(AppUtils.getProcessName(this));
            } catch (IllegalStateException ignore) {
            }
            // Outside the main process the activity shows a toast and stops here with no layout,
            // so webView stays null and onDestroy skips its WebView cleanup.
            if (!AppUtils.isMainProcess(LibApplication.getSyncInstance())) {
                ToastUtils.showBottomShortToast("当前应用出现问题，请重启");
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        }
        setContentView(R.layout.kk_activity_action_webview);
        // The raw extra replaces the injected URL; an empty URL shows an error dialog and stops
        // setup.
        msUrl = getIntent().getStringExtra(WEB_URL);
        DebugLogger.debug(TAG, "WebView Url ==> " + msUrl);
        roomSource = getIntent().getIntExtra(KEY_ROOM_SOURCE, 1);
        if (TextUtils.isEmpty(msUrl)) {
            Util.showErrorDialogRes(this, R.string.send_request_failed);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        mRoomId = getIntent().getLongExtra(KEY_ROOM_ID, 0);
        // msTempUrl keeps the starting URL for isActivityBack and finish, while msUrl follows
        // navigation.
        msTempUrl = msUrl;
        // finish() does not return from onCreate, so setup carries on. The isFinishing check below
        // is what stops the page from loading when the URL opened a native screen.
        if (goOtherPage(msTempUrl)) {
            finish();
        }

        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Page script reaches JavaScriptInterface as Application and GameInterface as gameAPIJava;
        // the game methods answer through the page's gameAPIJS object.
        webView.addJavascriptInterface(new JavaScriptInterface(), JAVA_SCRIPT_FLAG);
        webView.addJavascriptInterface(new GameInterface(), GAME_SCRIPT_FLAG);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        try {
            String ua = webView.getSettings().getUserAgentString();
            // The suffix KKTV Native/ plus versionName is appended directly to the default user
            // agent. If the package is not found, the default string stays.
            ua += "KKTV Native/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            DebugLogger.debug(TAG, "set useragent = " + ua);
            webView.getSettings().setUserAgentString(ua);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Filled before the first load so the bridges return current values from the start.
        resetUserInfo();

        if (!isFinishing() && !TextUtils.isEmpty(msUrl)) {
            webView.loadUrl(msUrl);
        }

        try {
            // A null shareTitle throws here, and the empty catch stops that from ending onCreate.
            if (shareTitle.equals(ResourceUtils.getStringByName("kk_my_invites")))
                StatRemarkReporter.insertNormalPage("myinvite_page", "99");
        } catch (Exception e) {
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Drives the loading UI from load progress and keeps the title in step with the page.
     */
    public class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            // Only the post is guarded by lock; the UI work itself runs later on the handler's
            // thread.
            synchronized (lock) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLogger.debug(TAG, "onProgressChanged->" + newProgress);
                        // The runnable can run after onDestroy has cleared webView, so it stops
                        // here.
                        if (webView == null) return;
                        if (!useNativeBar) {
                            mHTopProgressBar.setVisibility(View.GONE);
                        }

                        if (mHTopProgressBar != null) {
                            mHTopProgressBar.setProgress(newProgress);
                            mHTopProgressBar.invalidate();
                        }
                        // At 74 or more the page counts as ready: 80 copies the document title
                        // into shareTitle and shows the WebView, while 60 brings back the loading
                        // UI. Progress starts low again when a new page loads, which returns the
                        // view to the loading state.
                        if (newProgress >= 74) {
                            if (!TextUtils.isEmpty(view.getTitle())) {
                                shareTitle = view.getTitle();
                                initTitleBar(shareTitle);
                            }
                            showWebView();
                        } else {
                            hideWebView();
                        }
                    }
                });
                super.onProgressChanged(view, newProgress);
            }
        }

        /**
         * Keeps the title field and the title bar text in step with each non-empty document title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                ActionWebview.this.title = title;
                titleTextView.setText(title);
            }
        }

        /**
         * Left empty, so requests to show a full-screen custom view are ignored.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    }

    /**
     * Creates the dialog once and reuses it. Cancelling it acts as a back press, which may step
     * back in web history instead of closing.
     */
    private void showWaiting() {
        if (mProgress == null) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ActionWebview.this.onBackPressed();
                }
            });
        }
        mProgress.setMessage(getString(R.string.kk_loading));
        mProgress.show();
    }

    /**
     * Reverses hideWebView: the WebView becomes VISIBLE, and the spinner, the loading text and the
     * top bar are set to GONE.
     */
    private void showWebView() {
        if (webView.getVisibility() == View.INVISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }

        if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
            mCenterProgressBar.setVisibility(View.GONE);
        }

        if (mLoadingText.getVisibility() == View.VISIBLE) {
            mLoadingText.setVisibility(View.GONE);
        }

        if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds userinfo from AppSetting. User id, avatar, nickname and phone are added only when
     * set, while sex, money, rich level, vip, actor tag, app id and city are always added.
     * setProperty can change only the keys added here.
     */
    private void resetUserInfo() {
        userinfo.clear();
        if (AppSetting.getInstance().getUserId() > 0) {
            userinfo.put(USERID, String.valueOf(AppSetting.getInstance().getUserId()));
        }
        // The token is added when chat debugging is on, or when it is non-empty and
        // isKKUrlOrInternalChannel agrees. That method returns true, so any non-empty token is
        // added.
        if (ServerSettings.chatDebug || (!TextUtils.isEmpty(AppSetting.getInstance().getUserInfoToken()) && isKKUrlOrInternalChannel())) {
            userinfo.put(TOKEN, AppSetting.getInstance().getUserInfoToken());
        }

        userinfo.put(SEX, String.valueOf(AppSetting.getInstance().getSex()));
        if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
            userinfo.put(AVATARURL, AppSetting.getInstance().getPortraitUrl());
        }
        userinfo.put(CURRENTMONEY, String.valueOf(AppSetting.getInstance().getMoney()));
        if (!TextUtils.isEmpty(AppSetting.getInstance().getNickName())) {
            userinfo.put(NICKNAME, AppSetting.getInstance().getNickName());
        }
        if (!TextUtils.isEmpty(AppSetting.getInstance().getPhoneNum())) {
            userinfo.put(PHONENUMBER, AppSetting.getInstance().getPhoneNum());
        }

        userinfo.put(RICHLV, String.valueOf(AppSetting.getInstance().getRicheLv()));
        userinfo.put(VIPTYPE, String.valueOf(AppSetting.getInstance().getVip()));
        userinfo.put(ISACTOR, String.valueOf(AppSetting.getInstance().getActorTag()));
        userinfo.put(APPID, String.valueOf(ServerSettings.serverGroup));
        userinfo.put(CITY, String.valueOf(AppSetting.getInstance().getCityId()));
    }

    /**
     * Returns true for every page and channel.
     */
    private boolean isKKUrlOrInternalChannel() {
        return true;
    }

    /**
     * Tracks the last URL in msUrl and decides which loads stay in this WebView.
     */
    @NBSInstrumented
    public class MyWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            msUrl = url;
            //保存最后一次url
            DebugLogger.debug(TAG, "onPageStarted...");
            // For the pay URL, native routing is tried only when Util.isAllowed passes. In both
            // branches super runs once and the page itself keeps loading, because goOtherPage does
            // not stop the WebView.
            if (WEB_URL_PAY.equals(url)) {
                if (Util.isAllowed(ActionWebview.this, -1)) {
                    goOtherPage(url);
                } else {
                    super.onPageStarted(view, url, favicon);
                    return;
                }
            } else {
                goOtherPage(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The message starts generic and names one of four known primary errors, so an expired
         * certificate gives "The certificate has expired. Do you want to continue anyway?". Both
         * buttons call handler.cancel(), so the load stops whichever one is pressed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            CustomDialog.Builder builder = new CustomDialog.Builder(ActionWebview.this);
            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " Do you want to continue anyway?";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setPositiveButton("continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            handler.cancel();
                        }
                    });
            builder.create().show();
        }

        private MyWebViewClient() {
            super();
        }

        /**
         * Every branch returns true, so the WebView never loads a URL by itself here. URLs
         * starting with http, https included, are loaded again through view.loadUrl, and other
         * schemes not handled above are not loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            DebugLogger.debug(TAG, "shouldOverrideUrlLoading...url=" + url);
            msUrl = url;
            final Activity activity = ActionWebview.this;
            PayTask task = new PayTask(ActionWebview.this);
            boolean isIntercepted = false;
            // The Alipay PayTask looks at the URL first; when it takes the URL, the payment flow
            // runs in that SDK and none of the checks below are tried.
            isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {

                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String returnUrl = result.getReturnUrl();
                    if (!TextUtils.isEmpty(returnUrl)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });

            if (isIntercepted) {
                return true;
            }

            // A WeChat link goes to the installed app. If no activity handles it, a dialog offers
            // the WeChat download page. The method then falls through and ends at the final return
            // true.
            if (url.startsWith("weixin://")) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));

                } catch (Exception e) {
                    new AlertDialog.Builder(activity).setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("http://weixin.qq.com/m");
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }

            // Tenpay pages are loaded with a fixed Referer header added to the request.
            if (url.contains("wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://h5.kktv6.com");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }

        /**
         * Replaces the WebView with the error image; GONE removes the WebView from layout.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLogger.debug(TAG, "onreceiveerror");
            webView.setVisibility(View.GONE);
            findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Game methods that page script reaches as gameAPIJava. UI work is posted to mHandler, and
     * results go back through calls on the page's gameAPIJS object.
     */
    public class GameInterface {

        private GameInterface() {
        }

        /**
         * A missing message or title drops the call. Otherwise AlertRunnable shows a toast or a
         * dialog on the handler's thread.
         */
        @JavascriptInterface
        public void alert(String message, String title, int oneButton, int enabled, final String functionString,
                          final String functionParam, String action, String sureString, String cancelString) {
            DebugLogger.debug(TAG, "message = " + message + ",title = " + title + ",oneButton = " + oneButton + ",enabled = " + enabled + ",functionString = " + functionString + ",functionParam = " + functionParam + ",sureString = " + sureString + ",cancelString = " + cancelString);
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
                DebugLogger.info(TAG, "title=" + title + ",message=" + message);
                return;
            }
            mHandler.post(new AlertRunnable(action, message, oneButton, cancelString, sureString, title, functionString, functionParam, enabled));
        }

        /**
         * With no network, meaning a network type of 0 or below, the page's connectFailed is
         * called on the UI thread. Otherwise the JSON is forwarded unchanged inside an AppMessage.
         */
        @JavascriptInterface
        public void sendMessage(String jsonString) {
            DebugLogger.debug(TAG, "sendMessage = " + jsonString);
            if (Util.getNetworkType(ActionWebview.this) <= 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) return;
                        webView.loadUrl("javascript:gameAPIJS.connectFailed()");
                    }
                });
            } else {
                MessageCenter.getInstance().dispatch(new AppMessage(2014, 0L, 0, jsonString, null, null));
            }
        }

        /**
         * Forwards the flag as the int argument of an AppMessage.
         */
        @JavascriptInterface
        public void registerGame(int flag) {
            DebugLogger.debug(TAG, "registerGame id = " + flag);
            MessageCenter.getInstance().dispatch(new AppMessage(2012, 0L, flag, null, null, null));
        }

        /**
         * An isLoading of 1 shows the loading state, with message as its text when it is
         * non-empty; any other value shows the page.
         */
        @JavascriptInterface
        public void loading(final int isLoading, final String message, final String title) {
            DebugLogger.debug(TAG, "isLoading=" + isLoading + ",message=" + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView == null) return;
                    if (1 == isLoading) {
                        hideWebView();
                        if (!TextUtils.isEmpty(message))
                            mLoadingText.setText(message);
                    } else {
                        showWebView();
                    }
                }
            });
        }

        /**
         * An empty key or value is ignored. A key already in userinfo takes the new value, so
         * later getProperty and getUserInfo calls see it, but unknown keys are not added. Known
         * keys also update AppSetting: sex 1 stores 1 in the map and calls setSex(1), while sex x
         * stores x in the map, fails to parse and is only logged.
         */
        @JavascriptInterface
        public void setProperty(final String key, final String value) {
            DebugLogger.debug(TAG, "key=" + key + ",value=" + value);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        return;
                    }
                    if (userinfo.containsKey(key)) {
                        userinfo.remove(key);
                        userinfo.put(key, value);
                    }
                    if (key.equals(SEX)) { // 性别
                        try {
                            AppSetting.getInstance().setSex(Integer.valueOf(value));
                        } catch (Exception e) {
                            DebugLogger.debug(TAG, "js return value error:" + value);
                        }
                    }
                    if (key.equals(NICKNAME)) { // 昵称
                        AppSetting.getInstance().setNickName(value);
                    }
                    // A money change that parses also dispatches an AppMessage; a bad number skips
                    // both.
                    if (key.equals(CURRENTMONEY)) { // 余额
                        try {
                            AppSetting.getInstance().setMoney(Long.valueOf(value));
                            MessageCenter.getInstance().dispatch(new AppMessage(10091, 0L, 0, null, null, null));
                        } catch (Exception e) {
                            DebugLogger.debug(TAG, "js return value error:" + value);
                        }
                    }
                    // resetUserInfo never puts currentGold into userinfo, so this value reaches
                    // only AppSetting.
                    if (key.equals(CURRENTGOLD)) { // 钻数
                        try {
                            AppSetting.getInstance().setGold(Long.valueOf(value));
                        } catch (Exception e) {
                            DebugLogger.debug(TAG, "js return value error:" + value);
                        }
                    }
                    if (key.equals(RICHLV)) { // 等级
                        try {
                            AppSetting.getInstance().setRicheLv(Integer.valueOf(value));
                        } catch (Exception e) {
                            DebugLogger.debug(TAG, "js return value error:" + value);
                        }
                    }
                    if (key.equals(VIPTYPE)) { // VIP
                        try {
                            AppSetting.getInstance().setVip(Integer.valueOf(value));
                        } catch (Exception e) {
                            DebugLogger.debug(TAG, "js return value error:" + value);
                        }
                    }
                }
            });
        }

        /**
         * Answers later by calling gameAPIJS.dataProperty rather than by returning a value: key
         * sex with value 1 loads javascript:gameAPIJS.dataProperty('{"key":"sex","data":"1"}'). An
         * empty or unknown key, or a page that isOwnPage rejects, gets no call at all.
         */
        @JavascriptInterface
        public void getProperty(final String key) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // a page elsewhere than the app's own gets none of the user's info
                    if (webView == null || !WebViewTool.isOwnPage(webView)) return;
                    DebugLogger.debug(TAG, "key=" + key);
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    if (!userinfo.containsKey(key)) {
                        return;
                    }
                    String data = userinfo.get(key);
                    // Key and value are inserted unchanged, so they end up inside a JSON string
                    // that is itself inside a single-quoted script string.
                    final String jsURL = "javascript:gameAPIJS.dataProperty('{\"key\":\"" + key + "\",\"data\":\"" + data + "\"}')";

                    // the value may be the token, so it is not logged
                    DebugLogger.debug(TAG, "loadJsUrl for key=" + key);
                    webView.loadUrl(jsURL);
                }
            });
        }

        @JavascriptInterface
        public void heartBeatInterval() {
        }

        @JavascriptInterface
        public void closePage() {
            ActionWebview.this.finish();
        }

    }

    /**
     * Holds one alert call's arguments so that the dialog and its two listeners can use them after
     * the bridge call has returned.
     */
    private class AlertRunnable implements Runnable {
        final String action;
        final String message;
        final int oneButton;
        final String cancelString;
        final String sureString;
        final String title;
        final String functionString;
        final String functionParam;
        final int enabled;

        AlertRunnable(String action, String message, int oneButton, String cancelString, String sureString, String title, String functionString, String functionParam, int enabled) {
            this.action = action;
            this.message = message;
            this.oneButton = oneButton;
            this.cancelString = cancelString;
            this.sureString = sureString;
            this.title = title;
            this.functionString = functionString;
            this.functionParam = functionParam;
            this.enabled = enabled;
        }

        @Override
        public void run() {
            if (webView == null) return;
            // The toast action shows message as a toast and builds no dialog.
            if (!TextUtils.isEmpty(action) && action.equals("toast")) {
                if (!TextUtils.isEmpty(message))
                    Util.showToastMessage(ActionWebview.this, message);
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(ActionWebview.this);
                builder.setCanceledOnTouchOutside(false);
                String cs = cancelString;
                // With oneButton 1 the page's cancel label is dropped, and the empty label is then
                // replaced by the default cancel text, so the negative button still appears with
                // that label.
                if (1 == oneButton) {
                    cs = null;
                }
                String ss = sureString;
                // An empty confirm label becomes the kk_know string.
                if (TextUtils.isEmpty(ss)) {
                    ss = ActionWebview.this.getString(R.string.kk_know);
                }
                if (TextUtils.isEmpty(cs)) {
                    cs = ActionWebview.this.getString(R.string.kk_cancel);
                }
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(ss, new PositiveClickListener(this));
                builder.setNegativeButton(cs, new NegativeClickListener(this));
                builder.create();
                // An enabled value of 1 keeps the dialog open on outside touches. Any other value
                // lets a touch outside close it without either listener running.
                if (1 == enabled) {
                    builder.setCanceledOnTouchOutside(false);
                } else {
                    builder.setCanceledOnTouchOutside(true);
                }
                builder.show();
            }
        }
    }

    private class NegativeClickListener implements DialogInterface.OnClickListener {
        final AlertRunnable alertRunnable;

        NegativeClickListener(AlertRunnable alertRunnable) {
            this.alertRunnable = alertRunnable;
        }

        /**
         * Calls the page function with 0 as its default argument, then dismisses the dialog.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final AlertRunnable runnable = alertRunnable;
            ActionWebview.this.loadErrorJsUrl(runnable.functionString, runnable.functionParam, 0);
            dialog.dismiss();
        }
    }

    private class PositiveClickListener implements DialogInterface.OnClickListener {
        final AlertRunnable alertRunnable;

        PositiveClickListener(AlertRunnable alertRunnable) {
            this.alertRunnable = alertRunnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The back action closes the activity; otherwise the page function is called with 1 as
            // its default argument and the dialog is dismissed.
            if (!TextUtils.isEmpty(alertRunnable.action) && alertRunnable.action.equals("back")) {
                ActionWebview.this.finish();
            } else {
                AlertRunnable runnable = alertRunnable;
                ActionWebview.this.loadErrorJsUrl(runnable.functionString, runnable.functionParam, 1);
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the activity first sets mRc and the result to -1 (RESULT_OK), so finish reports -1
     * for a room; otherwise the WebView steps back one page.
     */
    @Override
    public void onBackPressed() {
        if (isActivityBack()) {
            mRc = -1;
            setResult(-1);
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    /**
     * The extension test ignores case, so clip.MP4 gives video/mp4. An unknown extension leaves
     * the subtype empty, giving video/. If no player starts, a toast reports the failure.
     */
    public void startSystemPlay(String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = "";
        if (path.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
            type = "mp4";
        } else if (path.toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
            type = "3gp";
        } else if (path.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
            type = "mov";
        } else if (path.toLowerCase(Locale.getDefault()).endsWith(".wmv")) {
            type = "wmv";
        } else if (path.toLowerCase(Locale.getDefault()).endsWith(".m3u8")) {
            type = "m3u8";
        }
        intent.setDataAndType(Uri.parse(path), "video/" + type);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Util.showToastById(R.string.kk_room_audio_play_failed);
        }
    }

    /**
     * Hands each download URL to whatever app handles ACTION_VIEW for it; the other download
     * details are not passed on.
     */
    public class ExternalDownloadListener implements DownloadListener {
        private ExternalDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        FromWhereCallback.id = "180";
        super.onResume();
        // A resume refreshes userinfo only after startCustomActivity has set mbFlag. The
        // lucky-draw page is then reloaded in full, and any other page has its global onResume
        // called if it defines one. mbFlag is cleared on every resume.
        if (webView != null && mbFlag) {
            resetUserInfo();
            if (TextUtils.equals(title, getString(R.string.kk_room_more_game_lucky_draw))) {
                String jsUrl = "javascript:location.reload()";
                webView.loadUrl(jsUrl);
                DebugLogger.debug(TAG, "load js=" + jsUrl);
            } else {
                String jsUrl = "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)";
                webView.loadUrl(jsUrl);
                DebugLogger.debug(TAG, "load js=" + jsUrl);
            }
        }
        mbFlag = false;
        JSONObject json = new JSONObject();
        try {
            json.put("actyUrl", msUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy and then set to null, which the
        // posted runnables check.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("");
            webView.destroy();
            webView = null;
        }
        // Drops pending bridge and progress runnables so none of them run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBusUtils.dispatch(this);
        if (pop != null && pop.isShow()) {
            pop.dismiss();
        }
        msTempUrl = null;
        msUrl = null;
    }

    /**
     * Only request code 100 with RESULT_OK reloads the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    webView.reload();
                    break;
            }
        }
    }

    /**
     * Places the string unchanged between single quotes as the argument of gameAPIJS.onMessage.
     */
    private void onMessage(String jsonString) {
        DebugLogger.debug(TAG, "onMessage =" + jsonString);
        final String jsURL = "javascript:gameAPIJS.onMessage('" + jsonString + "')";
        DebugLogger.debug(TAG, "loadJsUrl =" + jsURL);
        webView.loadUrl(jsURL);
    }

    /**
     * Delivered on the main thread. Type 38 asks the page to refresh refunds. Type 34 expects
     * event.t to be a JoiningBean and shows its title and text in a popup whose button does
     * nothing more. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        DebugLogger.debug(TAG, "onMessageEvent event.type = " + event.type);
        switch (event.type) {
            case 38:
                if (webView != null) {
                    webView.loadUrl("javascript:refreshRefund()");
                }
                break;
            case 34:
                JoiningBean room = (JoiningBean) event.t;
                PushMessageBean bean = room;
                PopupUtils.showIKnownPopOptions(this, bean.getTitle(), bean.getText(), view -> {
                }, false, false);
                break;

        }


    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reads the extra from the intent, default true, not from the injected field: the colour is
     * transparent without the native bar and white with it.
     */
    @Override
    public int getStatusBarColor() {
        if (!getIntent().getBooleanExtra("useNativeBar", true))
            return Color.TRANSPARENT;
        return AppUtils.getColorById(R.color.white);
    }

    /**
     * Runs after super.finish. When the starting URL equals the VIP shop config value, needLogin
     * is called. With a positive room id from the launch intent, an AppMessage carries mRc: -1
     * after a back exit, a ticket purchase or goFinish, and 0 otherwise.
     */
    @Override
    public void finish() {
        super.finish();
        if (MeshowServerConfig.KK_SHOP_VIP_URL.value().equals(msTempUrl)) {
            AppSetting.getInstance().needLogin();
        }
        if (mRoomId > 0) {
            new AbstractTask() {
                @Override
                public ExtraValueParser newResultInstance() {
                    ExtraValueParser parser = new ExtraValueParser();
                    parser.store("AppMessage", new AppMessage(2043, 56L, mRc, null, null, null));
                    return parser;
                }

                @Override
                public int getRequestId() {
                    return 2043;
                }

            };
            MessageCenter.getInstance().dispatch(new AppMessage(2043, 56L, mRc, null, null, null));
        }

    }

    /**
     * Takes the same exit path as onBackPressed but skips the web history check, so it closes even
     * when the WebView could go back.
     */
    public void goFinish() {
        mRc = -1;
        setResult(-1);
        super.onBackPressed();
    }
}
