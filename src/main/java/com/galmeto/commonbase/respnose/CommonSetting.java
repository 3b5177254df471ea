/*
 * Process-wide settings hub: a lazily built singleton that, on first access, opens a key-value
 * store and picks the API base url, signing key and H5 domain from the stored server type. It then
 * prefixes the H5 page paths with that domain. Most accessors read or write one key in that store
 * and fall back to a fixed default, or do nothing, while the store is not open. The others keep
 * in-memory session state such as the current user, session and union ids, the placeholder
 * rotation and the noble levels. The static getInt/getString/putInt/putString helpers go through
 * getInstance, so the first call also runs init.
 */
package com.galmeto.commonbase.respnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonservice.product.bean.DetailConfigResponse;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;
import com.galmeto.magic.Magic;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import com.hongjay.api.service.ApiClient;
import com.meituan.android.walle.ChannelInfo;
import app.prefs.MmkvPreferences;
import app.res.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@NBSInstrumented
public class CommonSetting implements Serializable {
    /**
     * Volatile lets the unlocked null check in getInstance see the assignment that was made inside
     * the lock.
     */
    private static volatile CommonSetting INSTANCE;
    /**
     * Query suffixes for H5 urls; the same s=0 and s=1 forms appear inside some of the page paths
     * below.
     */
    public static final String HALF = "?s=0";
    public static final String ALL = "?s=1";
    /**
     * Static, so it is shared by every instance; once it is set, init returns at once and the page
     * paths are not prefixed a second time.
     */
    private static AtomicBoolean IS_INIT = new AtomicBoolean(false);
    public static final String KEY_CHANNEL = "channelId";
    public static final String KEY_ONEWXACCOUNT = "onwwxAccount";
    public static final String KEY_CHANNEL_NANE = "channelName";
    public static final String KEY_DRAFT = "draft";
    public static final String ISOPENQUICKCHAT = "isOpenQuickChat";
    public static final String CLOSEQUICKCHATTIME = "closeQuickChatTime";
    public static final String KEY_WXACCOUNTS = "wxAccounts";
    public static final String HTTP_SCAN = "httpScan";
    public static final String OPEN_ROOM_TYPE = "openroomType";
    public static final String SERVER_TYPE = "serverType";
    public static final String SERVER_URL = "serverUrl";
    public static final String LOG_TYPE = "logType";
    public static final String KEY_SHARE_NOTIFY_DATE = "shareNotifyDate";
    public static final String KEY_DYNAMIC_VIDEO_GUIDE = "dynamic_video_guide";
    public static final String KEY_RED_POINT_NOTIFY_DATE = "RedPonitNotifyDate";
    public static final String KEY_PIN_STAR_NOTIFY_DATE = "PinStarNotifyDate";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_CASH_OUT_ACCOUNT = "cashOutAccount";
    public static final String KEY_CASH_OUT_NAME = "cashOutName";
    public static final String DRAW = "draw";
    /**
     * Not final: init replaces it with DOMAIN_H5_RELEASE or DOMAIN_H5_DEBUG, depending on the
     * server type.
     */
    public static String DOMAIN_H5 = "https://h5.example";
    public static final String DOMAIN_H5_DEBUG = "http://dev-h5.example";// 测试环境 h5
    /**
     * This path and the ones below stay relative until init prefixes them with DOMAIN_H5, so a
     * read before init yields only the path.
     */
    public static String FIGHT_PROPS_URL = "/activity/fightProps";
    public static String KOL_RANK_URL = "/activity/KOLRank";
    public static String TOP_UP_URL = "/mys/topUp";
    public static String H5_MY_BAG = "/mys/backpack";
    public static final String DOMAIN_H5_RELEASE = "https://h5.example"; // 正式环境h5
    public static String H5_APPLY_ANCHOR = "/activity/actorRecruit?useNativeBar=0&s=1";
    public static String H5_SECT_DESC = "/activity/sect/SectDescription?useNativeBar=0&s=1";
    public static String LEADER_REWARD = "/activity/sect/LeaderReward";
    public static String SECT_RANK = "/activity/sect/ancestry/rank";
    public static String PK_STAR_RULE = "/activity/pkStar/rule?s=0";

    // sp文件默认名字
    private static final String SP_DEFAULT = "default";
    public Uri intentData;
    /**
     * Time in milliseconds when setLoginingStatus(true) was last called; 0 when it was last called
     * with false.
     */
    private static long isLogining = 0L;
    private String sessionId;
    private String unionId;
    private String uuId;
    private UserInfo userInfo;
    private String wechatNickName;
    private String wechatPortraitUrl;
    /**
     * Null means not computed yet; isOverEMUI101 fills it on first use and reuses the cached
     * answer afterwards.
     */
    private Boolean isOverEMUI101 = null;

    // sp文件操作类
    private MmkvPreferences kkSp;
    /**
     * Rotated by getNextPlaceholder; placeholderIndex is the position of the entry it hands out
     * next.
     */
    private List<String> placeholderList;
    private int placeholderIndex;

    /**
     * Last value returned by getNextPlaceholder, read back by getPlaceholder.
     */
    private String placeholder = "";

    public MemberChangeRsp mMemberShipChangeInfo = null;
    private NobleListRsp nobleListRsp;
    public Boolean giftSendPop = false;
    public boolean isCarAddAnimal = false;
    public boolean isCarDelAnimal = false;
    /**
     * Keyed by level number and filled by setNobleListRsp; it is never cleared, so levels from an
     * earlier list stay unless a newer list has the same level.
     */
    public Map<Integer, NobleListRsp.Level> nobleListMap = new HashMap<>();
    /**
     * Null until the first addIndex call creates it.
     */
    private List<SubscriberInfoIndex> subscriberInfoIndexes;
    //当前所在宗门和用户的用户id
    public String sectUserId = "";

    //当前所在宗门id
    public String sectId = "";

    /**
     * Private so that getInstance is the only way to obtain the settings.
     */
    private CommonSetting() {
    }

    /**
     * Double-checked locking: only the first caller builds the instance, and it runs init once
     * with the application context taken from LibApplication.
     */
    public static CommonSetting getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonSetting.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonSetting();
                    INSTANCE.init(LibApplication.getSyncInstance().getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Static helpers go through getInstance, so the first one used also opens the store via init.
     */
    public static int getInt(String key, int defValue) {
        return getInstance().kkSp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getInstance().kkSp.putInt(key, value);
    }

    public static String getString(String key, String defValue) {
        return getInstance().kkSp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getInstance().kkSp.putString(key, value);
    }

    /**
     * True stamps the current time into isLogining; false resets it to 0.
     */
    public static void setLoginingStatus(boolean status) {
        if (status) {
            isLogining = System.currentTimeMillis();
        } else {
            isLogining = 0L;
        }
    }

    /**
     * Creates the list on first use and appends without a duplicate check; it returns the
     * singleton, so calls can chain, e.g. getInstance().addIndex(a).addIndex(b).
     */
    public CommonSetting addIndex(SubscriberInfoIndex index) {
        if (subscriberInfoIndexes == null) {
            subscriberInfoIndexes = new ArrayList<>();
        }
        subscriberInfoIndexes.add(index);
        return getInstance();
    }

    @SuppressLint("CheckResult")
    public void init(Context context) {
        if (IS_INIT.get()) {
            return;
        }
        IS_INIT.compareAndSet(false, true);
        // The default store must be opened before any other step here, because serverType below
        // reads from it and would otherwise report 0.
        MmkvPreferences.initialize(context.getApplicationContext());
        kkSp = MmkvPreferences.openStore(SP_DEFAULT);

        // just() evaluates its argument immediately, so the channel parse runs on the calling
        // thread; only the delivery moves to the main thread, where setChannelInfo stores the
        // result.
        Observable.just(BaseUtils.parseApkSourceInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelInfo -> {
                    setChannelInfo(channelInfo);
                });
        // Each branch below sets the base url again, so this value is replaced before init
        // returns.
        ApiClient.getInstance().setBaseUrl("http://api-test.example/");

        // A server type of 0 selects release (release API, md5Key, release H5 domain); 1 selects
        // the debug server through debugUrl; any other value selects the QA API. Every branch
        // other than release uses fallbackKey and the debug H5 domain.
        if (serverType() == 0) {
            ApiClient.getInstance().setBaseUrl("https://api.example/");
            Magic.signKey = Magic.md5Key;
            DOMAIN_H5 = DOMAIN_H5_RELEASE;
        } else {
            if (isDebugServer()) {
                ApiClient.getInstance().setBaseUrl(debugUrl("http://api-test.example/"));
                Magic.signKey = Magic.fallbackKey;
                DOMAIN_H5 = DOMAIN_H5_DEBUG;
            } else {
                ApiClient.getInstance().setBaseUrl("http://api-qa.example/");
                Magic.signKey = Magic.fallbackKey;
                DOMAIN_H5 = DOMAIN_H5_DEBUG;
            }
        }
        FIGHT_PROPS_URL = DOMAIN_H5 + FIGHT_PROPS_URL;
        KOL_RANK_URL = DOMAIN_H5 + KOL_RANK_URL;
        TOP_UP_URL = DOMAIN_H5 + TOP_UP_URL;
        H5_MY_BAG = DOMAIN_H5 + H5_MY_BAG;
        H5_APPLY_ANCHOR = DOMAIN_H5 + H5_APPLY_ANCHOR;
        H5_SECT_DESC = DOMAIN_H5 + H5_SECT_DESC;
        LEADER_REWARD = DOMAIN_H5 + LEADER_REWARD;
        SECT_RANK = DOMAIN_H5 + SECT_RANK;
        PK_STAR_RULE = DOMAIN_H5 + PK_STAR_RULE;
    }

    /**
     * A debug-server url on the address stored by ServerSettingActivity: its scheme, host and port
     * give way to that address, and a doubled slash opening its path is one (the room server's
     * "//?roomId="). Unchanged while no address is stored, and for a url that is not http(s).
     */
    public static String debugUrl(String url) {
        String address = getString(SERVER_URL, "");
        // Strips the scheme and authority; when the regex does not match (not http or https), path
        // stays equal to url.
        String path = url.replaceFirst("^https?:/+[^/?]*", "");
        if (TextUtils.isEmpty(address) || path.equals(url)) {
            return url;
        }
        return address.replaceAll("/+$", "") + path.replaceFirst("^//+", "/");
    }

    public boolean isDebugServer() {
        int type;
        // Reads through the singleton rather than this instance.
        type = getInstance().serverType();
        return type == 1 ? true : false;
    }

    public boolean isFirstOpen() {
        // No null guard on the store; it relies on getInstance having run init. It reports true
        // until "sp_first_open" is stored as false.
        return getInstance().kkSp.getBoolean("sp_first_open", true);
    }

    public boolean isHttpScan() {
        if (kkSp == null) {
            return false;
        }
        return kkSp.getBoolean(HTTP_SCAN, false);
    }

    public boolean isLogin() {
        // All three must hold: a user is set, the token is non-empty and the user id is non-zero.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) && userInfo.getUserId() != 0;
    }

    /**
     * Defaults to open, both while the store is closed and when nothing is stored.
     */
    public boolean isOpenQuickChat() {
        if (kkSp == null) {
            return true;
        }
        return kkSp.getBoolean(ISOPENQUICKCHAT, true);
    }

    public boolean isOverEMUI101() {
        if (isOverEMUI101 == null) {
            isOverEMUI101 = AppUtils.isOverEmui101();
        }
        return isOverEMUI101;
    }

    public boolean isShowDynamicVideoGuide() {
        // Unlike most accessors there is no null check here, so the store must already be open.
        return kkSp.getBoolean(KEY_DYNAMIC_VIDEO_GUIDE, true);
    }

    public void putOpenQuickChat(boolean open) {
        if (kkSp == null) {
            return;
        }
        kkSp.putBoolean(ISOPENQUICKCHAT, open);
    }

    /**
     * Stores the marker "1" rather than a date, so a reader can only test whether a value is
     * present.
     */
    public void savePinStarNotifyDate() {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_PIN_STAR_NOTIFY_DATE, "1");
    }

    public void saveRedPointNotifyDate() {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_RED_POINT_NOTIFY_DATE, "1");
    }

    public void saveShareNotifyDate(String shareNotifyDate) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_SHARE_NOTIFY_DATE, shareNotifyDate);
    }

    /**
     * Falls back to 0 (release) while the store is closed or no type has been stored.
     */
    public int serverType() {
        if (kkSp == null) {
            return 0;
        }
        //默认release环境
        return kkSp.getInt(SERVER_TYPE, 0);
    }

    public void setChannelId(String str) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_CHANNEL, str);
    }

    /**
     * The channel name is read from the "channelname" entry of the channel's extra info.
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        // A missing channel info leaves the stored channel id and name untouched.
        if (kkSp == null || channelInfo == null) {
            return;
        }
        setChannelId(channelInfo.getChannel());
        // The name is taken from the "channelname" extra; a missing entry stores null.
        setChannelName(channelInfo.getExtraInfo().get("channelname"));
    }

    public void setChannelName(String channelName) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_CHANNEL_NANE, channelName);
    }

    public void setClientId(String clientId) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_CLIENT_ID, clientId);
    }

    public void setCloseQuickTime(String closeQuickTime) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(CLOSEQUICKCHATTIME, closeQuickTime);
    }

    public void setHttpScan(boolean httpScan) {
        if (kkSp == null) {
            return;
        }
        kkSp.putBoolean(HTTP_SCAN, httpScan);
    }

    public void setLogType(int logType) {
        if (kkSp == null) {
            return;
        }
        kkSp.putInt(LOG_TYPE, logType);
    }

    /**
     * The response and its data must be non-null; each level overwrites any map entry with the
     * same level number, so duplicates keep the last one.
     */
    public void setNobleListRsp(NobleListRsp rsp) {
        nobleListRsp = rsp;
        List<NobleListRsp.Level> levelList = rsp.getData().getLevelList();
        for (NobleListRsp.Level level : levelList) {
            nobleListMap.put(level.getLevel(), level);
        }
    }

    public void setOneWxAccount(String onewxAccount) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_ONEWXACCOUNT, onewxAccount);
    }

    public void setOpenRoomType(int type) {
        if (kkSp == null) {
            return;
        }
        kkSp.putInt(OPEN_ROOM_TYPE, type);
    }

    public void setServerType(int serverType) {
        if (kkSp == null) {
            return;
        }
        kkSp.putInt(SERVER_TYPE, serverType);
    }

    /**
     * Passing null clears the user without notifying the monitoring agent; otherwise the user id
     * is registered with the agent.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            NBSAppAgent.setUserIdentifier(String.valueOf(userInfo.getUserId()));
        }
    }

    public String getChannelId() {
        if (kkSp == null) {
            return null;
        }
        // Falls back to this fixed channel id when none is stored, and to null while the store is
        // closed.
        return kkSp.getString(KEY_CHANNEL, "12002");
    }

    public String getChannelName() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_CHANNEL_NANE, "official");
    }

    public String getClientId() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_CLIENT_ID, "");
    }

    public String getCloseQuickTime() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(CLOSEQUICKCHATTIME, "");
    }

    public String getDeviceUId() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString("deviceUId", "");
    }

    public void setDeviceUId(String deviceUId) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString("deviceUId", deviceUId);
    }

    public String getDraft() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_DRAFT, "");
    }

    public void setDraft(String draft) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString(KEY_DRAFT, draft);
    }

    /**
     * Three outcomes: null while the store is closed, an empty list when nothing is stored,
     * otherwise the stored JSON array parsed back into strings. A parse that yields null also
     * becomes an empty list.
     */
    public List<String> getDrawErrorList() {
        if (kkSp == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        String errorList = kkSp.getString("drawError", "");
        if (TextUtils.isEmpty(errorList)) {
            return list;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        List<String> errors = NBSGsonInstrumentation.fromJson(gson, errorList, type);
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }

    /**
     * Serializes the list as a JSON array under "drawError", the key that getDrawErrorList parses.
     */
    public void setDrawErrorList(List<String> list) {
        if (kkSp == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            kkSp.putString("drawError", "");
        }

        String resourceIds = NBSGsonInstrumentation.toJson(new Gson(), list);

        kkSp.putString("drawError", resourceIds);
    }

    public MmkvPreferences getKkSp() {
        return kkSp;
    }

    public int getLogType() {
        if (kkSp == null) {
            return 0;
        }
        return kkSp.getInt(LOG_TYPE, 0);
    }

    /**
     * Round-robin rotation, e.g. with [a, b, c] starting at index 0, successive calls return a, b,
     * c and then a again, while the index goes 1, 2, 0, 1. Returns null for a null or empty list.
     */
    public String getNextPlaceholder() {
        if (placeholderList == null || placeholderList.isEmpty()) {
            return null;
        }
        // Not the last entry: return it and advance.
        if (placeholderIndex < placeholderList.size() - 1) {
            placeholder = placeholderList.get(placeholderIndex);
            placeholderIndex++;
        } else if (placeholderIndex == placeholderList.size() - 1) {
            placeholder = placeholderList.get(placeholderIndex);
            placeholderIndex = 0;
        } else {
            // The index is past the end, which can only happen when the list got shorter after the
            // index advanced; restart from the first entry.
            placeholder = placeholderList.get(0);
            placeholderIndex = 1;
        }
        return placeholder;
    }

    public NobleListRsp getNobleListRsp() {
        return nobleListRsp;
    }

    public String getOAID() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString("oaid", "");
    }

    public void setOAID(String oaid) {
        if (kkSp == null) {
            return;
        }
        kkSp.putString("oaid", oaid);
    }

    public String getOneWxAccount() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_ONEWXACCOUNT, "service_account_1");
    }

    public int getOpenRoomType() {
        if (kkSp == null) {
            return 0;
        }
        return kkSp.getInt(OPEN_ROOM_TYPE, 0);
    }

    public String getPinStarNotifyDate() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_PIN_STAR_NOTIFY_DATE, "");
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getRedPointNotifyDate() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_RED_POINT_NOTIFY_DATE, "");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getShareNotifyDate() {
        if (kkSp == null) {
            return null;
        }
        return kkSp.getString(KEY_SHARE_NOTIFY_DATE, "");
    }

    /**
     * Always the empty string, whatever has been stored.
     */
    public String getStatUUID() {
        return "";
    }

    public List<SubscriberInfoIndex> getSubscriberInfoIndexes() {
        return subscriberInfoIndexes;
    }

    public String getUnionId() {
        return unionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUuId() {
        return uuId;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public String getWechatPortraitUrl() {
        return wechatPortraitUrl;
    }

    /**
     * Parses the stored JSON into a DetailConfigResponse; when nothing is stored it parses the
     * built-in default document instead, and it returns null while the store is closed.
     */
    public DetailConfigResponse getWxAccounts() {
        if (kkSp == null) {
            return null;
        }
        String accountJson = kkSp.getString(KEY_WXACCOUNTS, "{\"errorCode\": 0,\"msg\": \"success\",\"data\": { \"describe\": \"联系方式\",  \"value\": [ { \"note\": \"客服在线时间：每天(9:00-18:00)\",  \"wxAcccounts\": [\"service_account_1\",  \"service_account_2\"], \"phones\": [\"10000000000\"]}], \"version\": 123456, \"key\": \"contactInfo\"}}");
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, accountJson, DetailConfigResponse.class);
    }

    /**
     * Resets the rotation so that the next getNextPlaceholder returns the first entry.
     */
    public void setPlaceholderList(List<String> placeholderList) {
        this.placeholderList = placeholderList;
        placeholderIndex = 0;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowDynamicVideoGuide(boolean show) {
        // No null check on the store.
        kkSp.edit().putBoolean(KEY_DYNAMIC_VIDEO_GUIDE, show);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public void setWechatPortraitUrl(String wechatPortraitUrl) {
        this.wechatPortraitUrl = wechatPortraitUrl;
    }

    /**
     * rsps and its data must be non-null; the response is persisted only when the first value
     * holds at least one account, otherwise nothing changes.
     */
    public void setWxAccounts(DetailConfigResponse rsps) {
        if (kkSp == null) {
            return;
        }
        List<DetailConfigResponse.Value> valueList = rsps.getData().getValue();
        if (rsps.getData().getValue().size() > 0) {
            if (rsps.getData().getValue().get(0).getWxAcccounts().size() > 0) {
                // The first account of the first value also becomes the single account returned by
                // getOneWxAccount.
                setOneWxAccount(rsps.getData().getValue().get(0).getWxAcccounts().get(0));
                String accountJson = NBSGsonInstrumentation.toJson(new Gson(), rsps);
                kkSp.putString(KEY_WXACCOUNTS, accountJson);
            }
        }
    }

    /**
     * Merges a partial update into the current user instead of replacing it, so empty or null
     * fields in the update never erase stored values.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // With no current user, the caller's object itself is adopted, so later merges mutate that
        // same object.
        if (this.userInfo == null) {
            this.userInfo = userInfo;
            return;
        }
        // String fields are copied only when they are non-empty and differ from the stored value.
        if (!TextUtils.isEmpty(userInfo.getBirthday()) && !TextUtils.equals(userInfo.getBirthday(), this.userInfo.getBirthday())) {
            this.userInfo.setBirthday(userInfo.getBirthday());
        }
        if (userInfo.getGender() != null && userInfo.getGender() != this.userInfo.getGender()) {
            this.userInfo.setGender(userInfo.getGender());
        }
        // memberType has no emptiness check, so it is copied whenever it differs, including a
        // default value.
        if (userInfo.getMemberType() != this.userInfo.getMemberType()) {
            this.userInfo.setMemberType(userInfo.getMemberType());
        }
        if (!TextUtils.isEmpty(userInfo.getNickname()) && !TextUtils.equals(userInfo.getNickname(), this.userInfo.getNickname())) {
            this.userInfo.setNickname(userInfo.getNickname());
        }
        if (!TextUtils.isEmpty(userInfo.getPortrait()) && !TextUtils.equals(userInfo.getPortrait(), this.userInfo.getPortrait())) {
            this.userInfo.setPortrait(userInfo.getPortrait());
        }
        if (!TextUtils.isEmpty(userInfo.getInvitationCode()) && !TextUtils.equals(userInfo.getInvitationCode(), this.userInfo.getInvitationCode())) {
            this.userInfo.setInvitationCode(userInfo.getInvitationCode());
        }
        // Nullable flag fields are copied when they are non-null and not equal to the stored
        // value.
        if (userInfo.getBindPhone() != null && !userInfo.getBindPhone().equals(this.userInfo.getBindPhone())) {
            this.userInfo.setBindPhone(userInfo.getBindPhone());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone()) && !TextUtils.equals(userInfo.getPhone(), this.userInfo.getPhone())) {
            this.userInfo.setPhone(userInfo.getPhone());
        }
        if (userInfo.getBindWeChat() != null && !userInfo.getBindWeChat().equals(this.userInfo.getBindWeChat())) {
            this.userInfo.setBindWeChat(userInfo.getBindWeChat());
        }

        if (userInfo.getShowEnjoyValue() != null && !userInfo.getShowEnjoyValue().equals(this.userInfo.getShowEnjoyValue())) {
            this.userInfo.setShowEnjoyValue(userInfo.getShowEnjoyValue());
        }
    }
}
