/*
 * Holds the client settings that the server sends as one JSON object, cached in meshow_config.txt
 * under the app cache directory. The constructor parses that file when it exists and otherwise
 * applies resetDefaults, and ConfigDownloader calls parseConfig again on the same instance with
 * freshly downloaded text. Each parse first restores defaults and then overwrites fields key by
 * key through the getXOrDefault helpers, so absent or unreadable keys fall back to defaults. Most
 * fields are public and read directly or through plain getters, and each parse also pushes the
 * gift category list into GiftStore.
 */
package app.config2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.QuickEntryBean;

import app.common.AppSetting;
import app.gift.cache.GiftStore;
import app.util3.JsonUtil;
import app.util3.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /** 1 reports the rooms the user opens (list ids); off by default. */
    public int listIdsSwitch;

    public int getListIdsSwitch() {
        return listIdsSwitch;
    }

    /** The server turns on debug mode (file logging) for this client. */
    public boolean debugMode;

    public boolean isDebugMode() {
        return debugMode;
    }


    /**
     * resetDefaults sets it to 300000 (five minutes in milliseconds), and parseConfig reads no key
     * for it.
     */
    public long cacheDurationMs;

    public int pageSize = 3;

    public int maxLevel;

    public int levelLimit = 7;

    /**
     * Stays -1 only while resetDefaults has not run; resetDefaults sets 0, so -1 survives only
     * when the constructor returns early for a missing cache directory.
     */
    public int sortMode = -1;

    public int retryDelay = 5;

    /**
     * resetDefaults sets -1 here, while the field initializer leaves 0.
     */
    public int queueLimit;

    /**
     * Filled from the "log" array of the config and searched by containsCurrentUserLog;
     * resetDefaults leaves it alone, so a config without that key keeps the ids of an earlier
     * parse.
     */
    public long[] logIds;

    public String appUrl;
    public String weiboShareText;
    public String weiboGameText;
    public String qqWechatText;
    public String zoneCircleText;
    public String shareRoomTitle;
    public String roomUserInMsgPayment;

    public long lastUpdate;

    public long lastSync;

    public long startTime;

    public long endTime;

    public String extraTextD;

    public String extraTextE;

    public String appDownloadUrl;

    public int shareType;

    public String sourceTag;

    public boolean newUserFlag;

    /**
     * Static, so it is shared by every AppConfig instance; each parse replaces it and hands the
     * text to GiftStore.
     */
    public static String giftCataIdList;

    public boolean hideFlag;
    public boolean pendingFlag;

    // 是否印度地区过来的flag
    public boolean indiaAreaGlobal = false;
    // 宝箱显示开关
    public boolean treasureShow = false;
    // 用于添加评论
    public int addComment = 1;
    // 发表动态入口展示
    public int showPostDynamicEntrance = -1;
    // 用于管理apm的开关
    public boolean apmAgentOn = true;
    // 是否有coin任务
    public int supportCoinTask = 1;
    public boolean rebateInfoEnabled;
    // 分享副标题
    public String shareSubTitle;

    public String starRankingShareUrl;
    public String starRankingShareImgUrl;

    public boolean supportShow;

    // 分享文案
    public String showRoomShareDesc;
    public String dynamicShareDesc;
    public String eventShareDesc;
    public String treasureShareDesc;

    //分享页的链接
    public String showRoomShareUrl;
    public String dynamicShareUrl;
    public String eventShareUrl;
    public String treasureShareUrl;

    //用于快捷入口配置
    public String quickEntryJson;
    /**
     * Built by JsonUtil from quickEntryJson with a Gson TypeToken; resetDefaults sets it to null,
     * so it stays null when the config has no quickentry key.
     */
    public List<QuickEntryBean> quickEntries = null;

    //是否开启冬日主题
    public boolean themeWinter;

    //home页宝箱引导
    public boolean homePageTreasureGuide;

    public boolean earningOpen;

    public boolean multiFreeEnabled;
    //开启上传agora引擎apm性能参数
    public boolean agoraApmUpload;

    // 皮肤配置，默认0
    public int appSkin;

    public String avatar20Url;
    public String avatar30Url;
    public String avatar40Url;
    public String avatar50Url;
    public String avatar60Url;

    // 房间聊天分享提示
    public String roomChatShareTip;
    public String prof20Url;
    public String prof30Url;
    public String prof40Url;
    public String prof50Url;
    public String prof60Url;

    public boolean netWorkTestToolOpen;

    //amazon s3云存储
    public boolean amazonS3;

    /**
     * Assigned only once every element of kk_unsupported_roomsource has been read as an int;
     * resetDefaults does not clear it.
     */
    public int[] unsupportedRoomSources;

    public String paytmUpiDesc;

    public String checkoutPk;

    /**
     * Uses the same cache path that ConfigDownloader writes. With no cache directory it returns
     * before resetDefaults, leaving only the field initializers, so for example the share texts
     * stay null. The file is read and parsed on the calling thread.
     */
    public AppConfig(){
        String cachePath;
        if (Util.getAppContext().getCacheDir() == null || Util.getAppContext().getCacheDir().getPath() == null){
            return;
        } else {
            cachePath = Util.getAppContext().getCacheDir().getPath() + "/meshow_config.txt";
        }

        File localFile = new File(cachePath);
        if (localFile.exists()){
            String text = ConfigDownloader.readLocalConfig(localFile);
            parseConfig(text);
        } else {
            resetDefaults();
        }
    }

    public int getAddComment() {
        return addComment;
    }

    public String getEventShareDesc() {
        return eventShareDesc;
    }

    public String getRoomUserInMsgPayment() {
        return roomUserInMsgPayment;
    }

    public String getShowRoomShareDesc() {
        return showRoomShareDesc;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getQqWechatText() {
        return qqWechatText;
    }

    public String getShareRoomTitle() {
        return shareRoomTitle;
    }

    public String getZoneCircleText() {
        return zoneCircleText;
    }

    public int getSupportCoinTask() {
        return supportCoinTask;
    }


    /**
     * Returns defValue only when the key is missing; a key that is present but not readable as an
     * int, such as "abc", yields 0 instead. org.json converts numeric text, so "5" reads as 5.
     */
    public final int getIntOrDefault(JSONObject jsonObject, String index, int defValue) {

        if (jsonObject.has(index)) {
            try {
                defValue = jsonObject.getInt(index);
            } catch (JSONException e) {
                e.printStackTrace();
                defValue = 0;
            }
        }
        return defValue;
    }

    /**
     * A missing key or a read failure gives defValue. org.json getString turns non-string values
     * into text, so 12 reads as "12" and an array reads as its JSON text, which the array checks
     * in parseConfig rely on.
     */
    public final String getStringOrDefault(JSONObject jsonObject, String index, String defValue) {
        String result = null;
        if (jsonObject.has(index)) {
            try {
                result = jsonObject.getString(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = defValue;
        }
        return result;
    }

    /**
     * A missing or unreadable key keeps defValue; org.json also accepts the text "true" or "false"
     * here.
     */
    public final boolean getBooleanOrDefault(JSONObject jsonObject, String index, boolean defValue) {
        boolean result = defValue;
        if (jsonObject.has(index)) {
            try {
                result = jsonObject.getBoolean(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getDynamicShareDesc() {
        return dynamicShareDesc;
    }

    public boolean isSupportShow() {
        return supportShow;
    }

    public boolean isNetworkNodeTest() {
        return netWorkTestToolOpen;
    }

    /** Whether a signed actor's sign info is checked before going live (config "sign_info_check"). */
    public boolean signInfoCheck;

    public boolean isSignInfoCheck() {
        return signInfoCheck;
    }

    /**
     * True only when logIds is non-empty, the AppSetting user id is positive and equals one entry.
     * For logIds {5, 42} and user 42 the loop stops at index 1 and returns true; user 0 returns
     * false without searching.
     */
    public boolean containsCurrentUserLog(){
        boolean result = false;
        if(AppConfig.this.logIds == null || AppConfig.this.logIds.length == 0 || AppSetting.getInstance().getUserId() <= 0) {
            /* do nothing */
        } else {
            for (int i = 0; i < logIds.length; i++) {
                if (AppSetting.getInstance().getUserId() == logIds[i]) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only the top-level JSON can abort the parse: if the text is not a JSON object, the
     * JSONException is caught after resetDefaults has run, so the reset fields stay at their
     * defaults. Single keys never abort it, because the helpers catch their own errors.
     */
    public void parseConfig(String jsonStr) {

        long logId;

        try {
            // Strips a leading byte order mark (U+FEFF), which the JSON parser would otherwise
            // reject.
            if (jsonStr != null && jsonStr.startsWith("\ufeff")) {
                jsonStr = jsonStr.substring(1);
            }
            // Resetting first makes a key dropped from the server config fall back to its default
            // instead of keeping the value of the last parse.
            resetDefaults();
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("quickentry")) {
                quickEntryJson = jsonObject.optString("quickentry");
                Type quickEntryType = new TypeToken<List<QuickEntryBean>>() {
                }.getType();
                quickEntries = (List<QuickEntryBean>) JsonUtil.fromJsonType(quickEntryJson, quickEntryType);
            }

            this.addComment = getIntOrDefault(jsonObject, "kk_addcomment", 1);
            this.showPostDynamicEntrance = getIntOrDefault(jsonObject, "kk_show_postdynamic_entrance", -1);

            this.apmAgentOn = getBooleanOrDefault(jsonObject, "kk_apm_agent_on", true);
            this.setSupportShow(getBooleanOrDefault(jsonObject, "kk_support_show", true));
            this.supportCoinTask = getIntOrDefault(jsonObject, "kk_support_cointask", 1);
            this.rebateInfoEnabled = getBooleanOrDefault(jsonObject, "kk_rebate_info", false);
            shareSubTitle = getStringOrDefault(jsonObject, "kk_share_sub_title", "");
            // These defaults equal the ones resetDefaults sets, so a missing key gives the same
            // URL either way.
            starRankingShareImgUrl = getStringOrDefault(jsonObject, "kk_star_ranking_share_img_url", "http://images.example/activity/466/20180709112806_682.png");
            starRankingShareUrl = getStringOrDefault(jsonObject, "kk_star_ranking_share_url", "http://www.live.example/live/weeklyStar2");

            showRoomShareDesc = getStringOrDefault(jsonObject, "show_room_share_desc", "");
            dynamicShareDesc = getStringOrDefault(jsonObject, "dynamic_share_desc", "");
            eventShareDesc = getStringOrDefault(jsonObject, "event_share_desc", "");
            treasureShareDesc = getStringOrDefault(jsonObject, "treasure_share_desc", "");

            showRoomShareUrl = getStringOrDefault(jsonObject, "show_room_share_url", "");
            dynamicShareUrl = getStringOrDefault(jsonObject, "dynamic_share_url", "");
            eventShareUrl = getStringOrDefault(jsonObject, "event_share_url", "");
            treasureShareUrl = getStringOrDefault(jsonObject, "treasure_share_url", "");

            themeWinter = getBooleanOrDefault(jsonObject, "is_theme_winter", false);
            homePageTreasureGuide = getBooleanOrDefault(jsonObject, "show_home_page_treasure_guide", false);
            earningOpen = getBooleanOrDefault(jsonObject, "is_earning_open", false);
            multiFreeEnabled = getBooleanOrDefault(jsonObject, "is_multi_free", false);
            agoraApmUpload = getBooleanOrDefault(jsonObject, "agora_engine_apm_upload", false);
            roomChatShareTip = getStringOrDefault(jsonObject, "room_chat_share_tip", "");

            this.appSkin = getIntOrDefault(jsonObject, "app_skin", 0);
            this.amazonS3 = getBooleanOrDefault(jsonObject, "amazon_s3", false);

            // The check only proves the key holds something non-empty. The value is then read as
            // an array of ints in its own try block, and kept only if every element reads.
            try {
                if (!TextUtils.isEmpty(getStringOrDefault(jsonObject, "kk_unsupported_roomsource", ""))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("kk_unsupported_roomsource");
                    int[] roomSources = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int roomSource = jsonArray.getInt(i);
                        roomSources[i] = roomSource;
                    }
                    unsupportedRoomSources = roomSources;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reads the "log" array into logIds with the same non-empty check. The text "[]"
            // passes it and gives a zero-length array, which containsCurrentUserLog treats as no
            // match. A value that is not an array throws before logIds is assigned, so the earlier
            // ids stay.
            try {
                if (!TextUtils.isEmpty(getStringOrDefault(jsonObject, "log", ""))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("log");
                    logIds = new long[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        logId = jsonArray.getLong(i);
                        logIds[i] = logId;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Only the non-debug server takes the category list from the config; debug builds use
            // fixed lists chosen by ServerSettings.socketDebug. Every parse then passes the chosen
            // text to GiftStore, so the gift tabs follow the latest config.
            if (!ServerUrlProvider.debugMode) {
                giftCataIdList = getStringOrDefault(jsonObject,"kk_gift_cata_id_list", "[-1,0,11,6,9,10,12,13]");
            } else {
                if (ServerSettings.socketDebug){
                    giftCataIdList = "[-1,0,160,6,320,10,280,242]";
                } else {
                    giftCataIdList = "[-1,0,82,6,105,10,81,80]";
                }
            }
            GiftStore.getInstance().setTabInfo(giftCataIdList);

            setIndiaAreaGlobal(getBooleanOrDefault(jsonObject, "india_area_global", false));
            setTreasureShow(getBooleanOrDefault(jsonObject, "kk_treasure_show", false));

            avatar20Url = getStringOrDefault(jsonObject, "avatar_20", "");
            avatar30Url = getStringOrDefault(jsonObject, "avatar_30", "");
            avatar40Url = getStringOrDefault(jsonObject, "avatar_40", "");
            avatar50Url = getStringOrDefault(jsonObject, "avatar_50", "");
            avatar60Url = getStringOrDefault(jsonObject, "avatar_60", "");

            prof20Url = getStringOrDefault(jsonObject, "prof_20", "");
            prof30Url = getStringOrDefault(jsonObject, "prof_30", "");
            prof40Url = getStringOrDefault(jsonObject, "prof_40", "");
            prof50Url = getStringOrDefault(jsonObject, "prof_50", "");
            prof60Url = getStringOrDefault(jsonObject, "prof_60", "");
            netWorkTestToolOpen = getBooleanOrDefault(jsonObject, "network_node_test",false);
            signInfoCheck = getBooleanOrDefault(jsonObject, "sign_info_check", false);
            setPaytmUpiDesc(getStringOrDefault(jsonObject, "paytm_upi_desc", ""));
            checkoutPk = getStringOrDefault(jsonObject, "checkout_pk", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Texts come from string resources through Util.getStringRes. Fields it does not touch, for
     * example supportShow, appSkin, themeWinter, shareSubTitle, debugMode and actorMode, keep
     * their last value when parseConfig fails on invalid JSON.
     */
    public final void resetDefaults() {
        // Computed in int arithmetic as 300000, well inside int range, before widening to long.
        cacheDurationMs = 1000 * 60 * 5;
        newUserFlag = false;
        hideFlag = false;

        roomUserInMsgPayment = Util.getStringRes(R.string.kk_room_user_in_msg_payment);

        weiboShareText = Util.getStringRes(R.string.kk_share_room_weibo_meshow);
        weiboGameText = Util.getStringRes(R.string.kk_share_room_weibo_game);
        qqWechatText = Util.getStringRes(R.string.kk_share_room_qq_wechat_meshow);
        zoneCircleText = Util.getStringRes(R.string.kk_share_room_zone_circle_meshow);
        shareRoomTitle = Util.getStringRes(R.string.kk_share_room_title);

        starRankingShareUrl = "http://www.live.example/live/weeklyStar2";
        starRankingShareImgUrl = "http://images.example/activity/466/20180709112806_682.png";

        appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galmeto.meshow&g_f=991663";

        pendingFlag = false;
        queueLimit = -1;
        maxLevel = 7;
        startTime = 0;
        endTime = 0;
        extraTextD = null;
        extraTextE = null;
        appDownloadUrl = null;
        shareType = 0;

        pageSize = 3;
        sortMode = 0;

        retryDelay = 5;

        levelLimit = 7;
        lastUpdate = 0;
        lastSync = 0;

        sourceTag = null;
        addComment = 1;
        showPostDynamicEntrance = -1;
        apmAgentOn = true;
        supportCoinTask = 1;
        rebateInfoEnabled = false;
        indiaAreaGlobal = false;
        treasureShow = false;
        showRoomShareDesc = "";
        dynamicShareDesc = "";
        eventShareDesc = "";
        eventShareUrl = "";
        treasureShareUrl = "";
        showRoomShareUrl = "";
        dynamicShareUrl = "";
        treasureShareDesc = "";
        quickEntryJson = "";
        quickEntries = null;
        homePageTreasureGuide = false;
        earningOpen = false;
        multiFreeEnabled = false;
        agoraApmUpload = false;
        avatar20Url = "";
        avatar30Url = "";
        avatar40Url = "";
        avatar50Url = "";
        avatar60Url = "";
        prof20Url = "";
        prof30Url = "";
        prof40Url = "";
        prof50Url = "";
        prof60Url = "";
        roomChatShareTip = "";
        netWorkTestToolOpen = false;
        amazonS3 = false;
        setPaytmUpiDesc("");
        checkoutPk = "";
    }

    public void setIndiaAreaGlobal(boolean indiaAreaGlobal) {
        this.indiaAreaGlobal = indiaAreaGlobal;
    }

    public void setPaytmUpiDesc(String paytmUpiDesc) {
        this.paytmUpiDesc = paytmUpiDesc;
    }

    public void setTreasureShow(boolean treasureShow) {
        this.treasureShow = treasureShow;
    }

    public void setSupportShow(boolean supportShow) {
        this.supportShow = supportShow;
    }

    /** Actor mode: tapping one's own actor entry in search starts a broadcast instead of entering the room. Off unless set. */
    public boolean actorMode;

    public boolean isActorMode() {
        return actorMode;
    }
}
