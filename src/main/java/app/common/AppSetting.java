/*
 * Holds the app's cached login, profile, device and UI preferences in one lazily created instance,
 * backed by the MmkvPreferences store named "setting". The constructor first hands any entries
 * left in the legacy SharedPreferences file of the same name to that store and clears the file.
 * loadProfile then fills the in-memory NameCardInfo from stored keys and derives the encoded
 * device id. User id, token and login status are read from CommonSetting, while saveMyProfile
 * merges a fetched profile into the cached one and writes chosen fields back. Small histories are
 * kept either as a comma-joined string (rooms) or as numbered keys plus a size key (PK and text
 * searches), and logout resets stored keys and in-memory fields together.
 */
package app.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.ShareRelativeConfig;
import com.galmeto.kkcommon.okhttp.bean.SkuInfo;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.PKSearchInfoBean;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.config2.AppConfigHolder;
import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.resource.ResourcePackage;
import app.resource.Emoticon;
import app.util3.EmptyUtil;
import app.util3.JsonUtil;
import app.util3.LogManager;
import app.util3.DebugLogger;
import app.util3.Util;
import app.locale.LocaleUtils;
import app.prefs.MmkvPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 操作key-value形式的键值对
 */
@NBSInstrumented
public class AppSetting {
    /**
     * Log tag used by this class's DebugLogger calls.
     */
    public static final String TAG = "h";

    /**
     * Store name; the constructor passes the same literal "setting" both to openStore and to the
     * legacy getSharedPreferences lookup, so the two literals must keep matching for old data to
     * be found.
     */
    public final String spName = "setting";

    /**
     * Session token as last set by setToken; resetLoginInfo and logout null it. getUserInfoToken
     * and needLogin do not read this field, they go to CommonSetting's user info instead.
     */
    public String token;

    public String uuid;

    /**
     * Key of the locally saved device UUID; loadProfile falls back to it when android_id cannot be
     * used, and setDeviceUuid and getDeviceUuid write and read it.
     */
    public final String deviceUuidKey = "device_uuid";
    /**
     * In-memory copy written by setDeviceUuid; getDeviceUuid does not return it and reads the
     * store instead.
     */
    public String deviceUuid;

    public String accountId;

    /** 加密后的设备号缓存 */
    public String encodedDeviceId;

    /**
     * 创建账号时所属的手机号码
     */
    public String phoneNumber;

    /**
     * 角色信息缓存
     */
    public NameCardInfo userProfile;

    /**
     * Guards setMessageCount so the comparison with httpMessageCount, the update and the two
     * dispatched totals happen as one step when several threads report counts.
     */
    public Object lock = new Object(); // 消息数量锁

    public long followIdLong;

    public String loginExtra;

    /**
     * Per-user last-read times; loadProfile, setUserId and saveMyProfile reload it from the key
     * messageLastReadTime followed by the current user id, and logout calls cleanTime on it.
     */
    public UserLastReadTimeInfo lastReadTimeInfo;

    public WechatLoginBean wechatLoginBean = new WechatLoginBean();

    /**
     * logout sets it to -1.
     */
    public int passwordType;

    /**
     * Backing key-value store opened in the constructor; every persisted getter and setter here
     * goes through it, and getPrefs hands it to other code.
     */
    public MmkvPreferences prefs;

    /**
     * In-memory flag set by setLoggedIn and cleared by logout; needLogin and isLogin do not
     * consult it.
     */
    public boolean isLoggedIn;

    public boolean isFirstRun;

    /**
     * Both activity lists are cleared and set to null by setRoomEffectsEnabled, which logout and
     * resetLoginInfo call, so readers must handle null.
     */
    public ArrayList<ActivityInfo> activityInfos;

    public ArrayList<ActivityInfo> activityInfosBackup;

    // 用来记录播放模式
    public final String playModeKey = "mode_play";
    public int playMode = 2;

    public final String videoDecodeKey = "key_video_decode";

    /**
     * In-memory stealth switch written together with the stored value by setStealthMode; isStealth
     * reads only the stored value.
     */
    public boolean stealthMode;

    public String stealthName;

    public String versionName;

    public String levelFlagKey;

    public long balanceValue;

    /**
     * -2 works as a sentinel: while the field holds it, loadProfile does not read the stored
     * orientation and setLastOrientation ignores every call. Any other value lets both read and
     * write lastOrientationKey, with -1 as the stored default.
     */
    public int lastOrientation = -2;

    public ArrayList<String> followIdStrings = new ArrayList<>();

    public List<SkuInfo> skuInfos = new ArrayList<>();

    public List<SkuInfo> skuInfosBackup = new ArrayList<>();

    /**
     * addRoomHistory sets this to true each time it reorders or extends the room history;
     * setHistoryChanged is the way to clear it.
     */
    public boolean historyChanged = true; //首次进入明确数据需要被刷新

    public SparseArray<Long> userLongCache = new SparseArray<>();

    public boolean roomEffectsFlag = false;

    public boolean giftTabDoodleFlag = true;

    public boolean giftSoundFlag = true;

    public boolean sendPhoneInfoFlag = false;

    public boolean stealthFlag = true;

    public boolean stealthFirstFlag = true;

    public boolean dummy = false;
    public boolean dummyEnabled = true;
    public boolean dummyActive = true;
    public boolean dummyDisabled = false;

    public boolean stealthFirst = true;

    public boolean roomEffectsActive = false;

    public boolean roomEffectsReady = true;

    public boolean effectsFlag = true;

    public boolean soundFlag = false;

    public boolean giftEffectsFlag = true;

    public boolean carEffectsFlag = true;

    public boolean entranceEffectsFlag = true;

    public boolean pkRemindFlag = false;

    public boolean showLevelFlag = false;

    public int orientationFlag = 23;

    public int dummyIndex = 0;

    public int defaultVolume = 8;

    public int dummyCount = 0;

    public final String gameApplyNameKey = "game_applylive_name";

    public final String gameApplyCardKey = "game_applylive_card";

    public final String gameApplyPhoneKey = "game_applylive_phone";

    public final String gameApplyPosterKey = "game_applylive_poster";

    public final String gameApplyFaceKey = "game_applylive_face";

    public String apkSource;

    /**
     * logout puts it back to 2.
     */
    public int accountType = 2;

    public List<?> unusedList = new ArrayList<>();

    public String gameApplyText;

    public int unreadCount = 0;

    // http消息总数和IM消息总数分开保存
    public int httpMessageCount = 0;
    /**
     * Added to the http count in both totals that setMessageCount dispatches; no method in this
     * class changes it.
     */
    public int imMessageCount = 0;

    /**
     * Returned by getNickNameCache; getNickName reads the cached profile instead.
     */
    public String nickNameCache;

    public String pendingNickName;

    public List<UserPackageInfo> userPackages = new ArrayList<>();

    /**
     * setGiftAnimations only replaces it with non-null lists, so that setter never leaves it null.
     */
    public List<Emoticon> giftAnimationList = new ArrayList<>();

    /**
     * In-memory URL from setDynamicUrl; getSavedDynamicUrl reads a separate stored "dynamicUrl"
     * key.
     */
    public String dynamicUrl = "";

    /**
     * In-memory value behind get/setCachedPopularCountry; getPopularCountry reads the stored
     * Popular_Country key instead.
     */
    public String popularCountry = "";

    /**
     * Kept only in memory by getSplashUrl and setSplashUrl; splashUrlKey is not involved.
     */
    public String mainSplashUrl = "";

    /**
     * In-memory value for get/setPlayCenterFlagId; get/setRoomPlayCenterFlagId use the stored
     * roomPlayCenterFlagID key, which logout clears.
     */
    public String roomPlayCenterFlag = "";

    public int dummyUnit = 1;

    public boolean dummyFlag = true;

    public boolean firstPasterFlag = false;

    public boolean checkedNtfInfo = false;

    /**
     * In-memory only, so it starts as true in each process.
     */
    public boolean isFirstInHall = true;

    /**
     * 历史记录入库
     */
    public String userRoomHistory;

    // Key
    public final String isShowLevelFlagKey = "isShowLevelFlag";
    /**
     * These constants are the literal keys held in the store, and logout and loadProfile write and
     * read many of them; changing a value leaves previously saved data under the old key, so
     * existing spellings must stay as they are.
     */
    public final String myLevelFlagUserIdListKey = "myLevelFlagUserIdList";
    public final String roomThemeKey = "room_Theme";
    public final String newMessageCountKey = "new_message_count";
    public final String newMessageShowFlagKey = "new_message_show_flag";
    public final String imNewMessageCountKey = "im_new_message_count";
    public final String lastOrientationKey = "lastOrientation";
    public final String needSetPasswordKey = "NeedSetPassWord";
    public final String phoneNumKey = "phoneNum";
    public final String roomTypeKey = "roomType";
    public final String accountKey = "account";
    public final String accountNameKey = "accountName";
    public final String pwdKey = "pwd";
    public final String loginTypeKey = "loginType";
    public final String upKey = "up";
    public final String uidKey = "uid";
    public final String openPlatformKey = "openPlatform";
    public final String cityIdKey = "cityId";
    public final String ipCityIdKey = "ipCityId";
    public final String nobleInfoKey = "nobleInfo";
    public final String kbiKey = "kbi";
    public final String avatarUrlKey = "AvatarUrl";
    public final String avatarUrl1280Key = "AvatarUrl_1280";
    public final String avatarUrlOriginalKey = "AvatarUrl_original";
    public final String nickNameKey = "NickName";
    public final String sexKey = "Sex";
    public final String userIdKey = "UserId";
    public final String newUserIdKey = "NewUserId";
    public final String userLuckyIdKey = "UserLuckyId";
    public final String iconTypeKey = "IconType";
    public final String userLuckyIdTypeKey = "UserLuckyIdType";
    public final String userLuckyNewIdTypeKey = "UserLuckyNewIdType";
    public final String userLuckyIconTypeKey = "UserLuckyIconType";
    public final String actorTagKey = "actorTag";
    public final String actorCurrentKey = "profile_actorcurrent";
    public final String actorEndKey = "profile_actorend";
    public final String actorStartKey = "profile_actorstart";
    public final String richCurrentKey = "profile_richcurrent";
    public final String richEndKey = "profile_richend";
    public final String richStartKey = "profile_richstart";
    public final String versionCodeKey = "versonCode";
    public final String bootVersionCodeKey = "bootVersionCode";
    public final String userRoomHistoryKey = "userRoomHistory";
    public final String meshowUserUpdateKey = "meshow_userUpdate";
    public final String gameUserUpdateKey = "game_userUpdate";
    public final String newVersionNameKey = "new_version_name";
    public final String sendPhoneInfoKey = "sendPhoneInfo";
    public final String gaidKey = "GAID";
    public final String appsflyerIdKey = "appsflyerid";
    public final String hasNewKey = "hasNew";
    public final String newLiveHallFirstHintKey = "new_live_hall_first_hint";
    public final String liveHallFirstHintKey = "live_hall_first_hint";
    public final String chatRoomNewflagFirstKey = "chat_room_newflag_first";
    public final String chatFirstKey = "chat_first";
    public final String isAbroadKey = "is_abroad";
    public final String liveroomRecommendClickKey = "liveroom_recommend_click";
    public final String firstLaunchKey = "first_launch";
    public final String cellHdPlaymodeFirstHintKey = "cell_hd_playmode_first_hint";
    public final String cellHdNewtipFirstHintKey = "cell_hd_newtip_first_hint";
    public final String shortcutCreatedKey = "shortcut_created";
    public final String weiboTokenKey = "weibo_token";
    public final String weiboUidKey = "weibo_uid";
    public final String weiboExpresKey = "weibo_expres";
    public final String stealthKey = "stealth";
    public final String stealthOriginalIdKey = "stealth_originalId";
    public final String stealthNameKey = "stealth_name";
    public final String stealthFirstKey = "stealth_first";
    public final String qqTokenKey = "qq_token";
    public final String qqOpenidKey = "qq_openid";
    public final String qqExpresKey = "qq_expres";
    public final String wxTokenKey = "wx_token";
    public final String wxOpenidKey = "wx_openid";
    public final String wxExpresKey = "wx_expres";
    public final String wechatUnionidKey = "wechat_unionid";
    public final String facebookUuidsKey = "facebook_uuids";
    public final String facebookEmailKey = "facebook_email";
    public final String facebookBirthdayKey = "facebook_birthday";
    public final String facebookUidKey = "facebook_uid";
    public final String googleUidKey = "google_uid";
    public final String googleTokenKey = "google_token";
    public final String twitterUidKey = "twitter_uid";
    public final String twitterTokenKey = "twitter_token";
    public final String instagramUidKey = "instagram_uid";
    public final String instagramTokenKey = "instagram_token";
    public final String sessionIdKey = "sessionId";
    public final String statisticsUuidKey = "statistics_uuid";
    public final String whisperActorKey = "whisper_actor";
    public final String whisperFollowKey = "whisper_follow";
    public final String whisperAllKey = "whisper_all";
    public final String notifyStateKey = "notify_state";
    public final String notifyTimeSwitchKey = "notify_time_switch";
    public final String voiceStateKey = "voice_state";
    public final String vibrateStateKey = "vibrate_state";
    public final String notifyStartHKey = "notify_start_h";
    public final String notifyStartMKey = "notify_start_m";
    public final String notifyEndHKey = "notify_end_h";
    public final String notifyEndMKey = "notify_end_m";
    public final String roomGiftEffectsKey = "room_gift_effects";
    public final String roomGiftSoundEffectsKey = "room_gift_sound_effects";
    public final String roomCarEffectsKey = "room_car_effects";
    public final String roomEntranceEffectsKey = "room_entrance_effects";
    public final String roomEntranceSoundEffectsKey = "room_entrance_sound_effects";
    public final String roomLuckyShovelMusicEffectsKey = "room_lucky_shovel_music_effects";
    public final String hasLuckyShovelUserGuideShowedKey = "has_lucky_shovel_user_guide_showed";
    public final String roomToFamilyWarnKey = "room_to_family_warn";
    public final String roomPlayMode2gKey = "room_play_mode_2g";
    public final String roomPlayModeWifiKey = "room_play_mode_wifi";
    public final String userLuckyIsLightKey = "UserLuckyIsLight";
    public final String publishRefreshKey = "publish_refresh";
    public final String roomAnimViewNotifyKey = "room_anim_view_notify";
    public final String isLiveFinishFromNtfKey = "is_live_finish_from_ntf";
    public final String isIjkPlayerKey = "is_ijk_player";
    public final String debugStatusKey = "debug_status";
    public final String sandboxStatusKey = "sandbox_status";
    public final String betaStatusKey = "beta_status";
    public final String messageLastReadTimeKey = "messageLastReadTime";
    public final String dynamicImgFirstKey = "dynamic_img_first";
    public final String hasShowFourYearKey = "has_show_four_year";
    public final String fourYearVersionKey = "four_year_version";
    public final String hasShowNameCardTopGuideKey = "has_Show_Name_Card_Top_Guide";
    public final String firstPkPropDetailGuideKey = "first_pk_prop_detail_guide";
    public final String firstRechargePackageIdKey = "first_recharge_package_id";
    public final String firstRechargeStatusKey = "first_recharge_status";
    public final String firstRechargeGuideKey = "first_recharge_guide";
    public final String whetherRechargedKey = "whetherRecharged";
    public final String couponCountKey = "coupon_count_key";
    /**
     * This key and the next two each hold a Gson-serialized List<ResourcePackage>, written by the
     * matching save method and read back by the matching getter.
     */
    public final String followGiftAnimationInfoKey = "key_follow_gift_animation_info";
    public final String animationsInfoKey = "key_animations_info";
    public final String emoticonListInfoKey = "key_emoticon_list_info";
    public final String animationsMaxDtimeKey = "key_animations_max_dtime";
    public final String roomGiftImageVersionKey = "key_room_gift_image_version";
    /**
     * Same literal that setPkRemind and isPkRemind use, so both method pairs read and write one
     * stored switch.
     */
    public final String roomPkPayRemindKey = "key_room_pk_pay_remind";
    /**
     * 魔法灯启动信息的保存key
     */
    public final String magicLampStartInfoKey = "key_magic_lamp_start_info";
    public final String firstStartLoginKey = "first_start_login";
    public final String isBackKey = "isback";
    public final String splashUrlKey = "SplashUrl";

    public ArrayList<String> dummyList = new ArrayList<>();

    /**
     * 日常签到
     */
    public final String dailySignInKey = "DailySignInDialog";
    public final String richLevelFlagKey = "richLevelFlag";
    public final String roomPlayCenterFlagKey = "roomPlayCenterFlagID";
    public final String checkClickPkIdKey = "checkClickPkId";
    public final String dailyTaskDataKey = "daily_task_data";
    public final String popularCountryKey = "Popular_Country";

    /**
     * encodeDeviceId indexes this table with key % 16, so it must keep at least 16 bytes; getBytes
     * converts the literal with the platform default charset.
     */
    public byte[] encryptKeyBytes = "0124c5f7769b460c".getBytes();

    public final String firstInHallKey = "key_is_first_in_hall";
    public final String checkNtfInfoInHallKey = "key_check_ntf_info_in_hall";
    public final String checkNtfInfoOnSendPrivateMsgKey = "key_check_ntf_info_on_send_private_msg";
    public final String checkNtfInfoOnFollowSuccessKey = "key_check_ntf_info_on_follow_success";
    public final String accountStateKey = "accountState";
    public final String channelSourceKey = "channelSource";
    public final String downloadUrlPrefixKey = "downloadUrlPrefix";
    public final String downloadUrlSuffixKey = "downloadUrlSuffix";

    /**
     * Order matters: MmkvPreferences.initialize must run before openStore, and userProfile and
     * lastReadTimeInfo must exist before loadProfile, which writes into both.
     */
    public AppSetting() {
        DebugLogger.d("mFollowIds", "new KKCommonSetting");
        MmkvPreferences.initialize(Util.getAppContext());
        MmkvPreferences.setLogEnabled(ServerSettings.chatDebug);
        prefs = MmkvPreferences.openStore("setting");
        // 旧版SharedPreferences数据迁移后清空
        SharedPreferences sharedPreferences = Util.getAppContext().getSharedPreferences("setting", 0);
        DebugLogger.d(TAG, "sp size = " + sharedPreferences.getAll().size());
        // Only a non-empty legacy file is handed to importFromPreferences and then cleared; on
        // later launches it is empty, so this step is skipped.
        if (sharedPreferences.getAll().size() > 0) {
            prefs.importFromPreferences(sharedPreferences);
            sharedPreferences.edit().clear().apply();
        }
        userProfile = new NameCardInfo();
        lastReadTimeInfo = new UserLastReadTimeInfo();
        loadProfile();
        // The room anim view notify key is removed each time an instance is built, so that flag
        // does not carry over from a previous run.
        clearRoomAnimViewNotify();
        apkSource = BaseUtils.parseApkSource();
    }

    public static final class SingletonHolder {
        /**
         * Holder idiom: the JVM initializes this nested class, and so runs the constructor, only
         * on first access through getInstance, and class initialization is thread-safe.
         */
        public static AppSetting instance = new AppSetting();
    }

    public static AppSetting getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns roomEffectsFlag, which setRoomEffectsEnabled does not touch; that setter changes
     * roomEffectsReady and roomEffectsActive.
     */
    public boolean isRoomEffects() {
        return roomEffectsFlag;
    }

    /**
     * Besides setting the two flags, it drops both cached activity lists; clear() before null also
     * empties the list object for anyone still holding a reference to it.
     */
    public void setRoomEffectsEnabled(boolean value) {
        roomEffectsReady = value;
        roomEffectsActive = value;

        if (activityInfos != null) {
            activityInfos.clear();
            activityInfos = null;
        }

        if (activityInfosBackup != null) {
            activityInfosBackup.clear();
            activityInfosBackup = null;
        }
    }

    public String getSplashUrl() {
        return mainSplashUrl;
    }

    public void setSplashUrl(String url) {
        this.mainSplashUrl = url;
    }

    public String getPlayCenterFlagId() {
        return roomPlayCenterFlag;
    }

    public void setPlayCenterFlagId(String id) {
        this.roomPlayCenterFlag = id;
    }

    /**
     * Keeps field and store in step; isStealth reads the store, and logout resets both to false.
     */
    public void setStealthMode(boolean value) {
        stealthMode = value;
        prefs.edit().putBoolean(stealthKey, stealthMode);
    }

    public boolean isStealth() {
        return prefs.getBoolean(stealthKey, false);
    }

    public void setStealthName(String value) {
        stealthName = value;
        prefs.edit().putString(stealthNameKey, stealthName);
    }

    /**
     * Reads JSON stored under "shareRelativeConfig" and returns null both when nothing is stored
     * and when parsing throws, so callers treat null as no config.
     */
    public ShareRelativeConfig.ValueBean getShareRelativeConfig() {
        String config = prefs.getString("shareRelativeConfig", null);

        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            return (ShareRelativeConfig.ValueBean) JsonUtil.fromJsonType(config, ShareRelativeConfig.ValueBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setFreeTime(long value) {
        balanceValue = value;
    }

    /**
     * -1 signals that there is no cached profile; otherwise the profile's money is returned.
     */
    public long getMoney() {
        long value = -1;
        if (userProfile != null) {
            value = this.userProfile.getMoney();
        }
        return value;
    }

    /**
     * Returns the raw JSON text written by setPopularGiftIds, or "" when nothing is stored;
     * callers parse it themselves.
     */
    public String getPopularGiftIds() {
        return prefs.getString("popularGiftIds", "");
    }

    public void setPopularGiftIds(List<Long> list) {
        SharedPreferences.Editor editor = prefs.edit();
        String json = JsonUtil.toJson(list);
        editor.putString("popularGiftIds", json);
        editor.apply();
    }

    public boolean isNeedLogToFile() {
        return prefs.getBoolean("is_need_log_to_file", false);
    }

    /**
     * syncRecordingState also calls this at the end of each saveMyProfile, overwriting any value
     * set by hand.
     */
    public void setIsNeedLogToFile(boolean status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_need_log_to_file", status);
        editor.apply();
    }

    /**
     * Resets the signed-in state. One editor overwrites the login, profile, stealth, group, wheel
     * and meet keys with default values (it does not remove them) and is committed at the end,
     * while the in-memory fields, the cached profile and the notifications are reset in between.
     * openPlatform goes back to -1, so needLogin then checks the account, up and phone number
     * keys.
     */
    public void logout() {
        DebugLogger.d(TAG, "logout and clear all info...");
        // Only logs the follow id list, before the profile holding it is destroyed; nothing here
        // saves it.
        if (!TextUtils.isEmpty(getFollowedIdsString())) {
            DebugLogger.v("FcmHelper", "getFollowIds ==> " + Arrays.toString(getFollowedIdsString().split(",")));
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(needSetPasswordKey, false);
        editor.putString(accountKey, null);
        editor.putString(accountNameKey, null);
        editor.putString(pwdKey, null);
        editor.putString(upKey, null);
        editor.putString(uidKey, null);
        editor.putInt(openPlatformKey, -1);
        editor.putBoolean(sendPhoneInfoKey, false);
        editor.putBoolean(stealthKey, false);
        editor.putLong(stealthOriginalIdKey, 0);
        editor.putString(stealthNameKey, null);
        editor.putInt(cityIdKey, 0);
        editor.putInt(loginTypeKey, 1);
        editor.putString(phoneNumKey, null);
        editor.putString(avatarUrlKey, null);

        editor.putString(accountKey, null);
        editor.putString(accountNameKey, null);
        editor.putString(pwdKey, null);
        editor.putString(upKey, null);
        editor.putString(uidKey, null);
        editor.putInt(openPlatformKey, -1);
        editor.putBoolean(sendPhoneInfoKey, false);
        editor.putInt(loginTypeKey, 1);
        editor.putString(avatarUrlKey, null);
        editor.putString(avatarUrl1280Key, null);
        editor.putString(avatarUrlOriginalKey, null);
        editor.putString(nickNameKey, null);
        editor.putLong(newUserIdKey, 0);
        editor.putInt(userLuckyIdTypeKey, 0);
        editor.putString(userLuckyIdKey, null);
        editor.putInt(sexKey, 1);
        editor.putInt(actorTagKey, 0);
        editor.putLong(actorCurrentKey, 0);
        editor.putLong(actorEndKey, 0);
        editor.putLong(actorStartKey, 0);
        editor.putLong(richCurrentKey, 0);
        editor.putLong(richEndKey, 0);
        editor.putLong(richStartKey, 0);
        editor.putInt(newMessageCountKey, 0);
        editor.putString(roomThemeKey, null);
        editor.putBoolean(isLiveFinishFromNtfKey, false);
        editor.putString(phoneNumKey, null);
        editor.putBoolean(needSetPasswordKey, false);
        editor.putBoolean(stealthKey, false);
        editor.putLong(stealthOriginalIdKey, 0);
        editor.putString(stealthNameKey, null);
        editor.putString(facebookBirthdayKey, null);
        editor.putString(facebookEmailKey, null);
        editor.putString("sharingPlatform", "");
        editor.putString("inviterId", "");
        editor.putLong(kbiKey, 0l);
        editor.putString(roomPlayCenterFlagKey, null);
        editor.putBoolean(dailySignInKey, true);
        editor.putString("wheelPanSetConfig", null);
        editor.putBoolean("is_first_show_pasters", true);
        editor.putBoolean("upgradeLevel", false); // 清除房间升级标记
        editor.putBoolean("isNew", false);

        editor.putBoolean("isFirstInRoom", false);
        editor.putString("feedbackContact", "");
        editor.putString("imMsg", "");
        editor.putBoolean("is_need_log_to_file", false);

        //群清理
        editor.putLong("GroupId", 0);
        editor.putString("userGroupInfo", null);
        editor.putString("GroupMsgStatus", null);
        editor.putBoolean("showDissolved", true);
        // sessionId 需要清除
        editor.putString(sessionIdKey, null);

        //大转盘清理
        editor.putBoolean("wheel_rule_badge", true);

        DebugLogger.w(TAG, "ACCOUNT_KEY " + prefs.getString(accountKey, "defv"));

        // The old profile is destroyed and replaced, not nulled, so the getters that guard on
        // userProfile keep returning real defaults after logout.
        if (userProfile != null) {
            userProfile.destroy();
        }

        userProfile = new NameCardInfo();
        token = null;
        uuid = null;
        loginExtra = null;
        passwordType = -1;
        phoneNumber = null;
        isLoggedIn = false;
        isFirstRun = false;
        stealthMode = false;
        stealthName = null;
        unreadCount = 0;
        // This also discards the cached activity lists.
        setRoomEffectsEnabled(true);

        accountType = 2;
        unusedList = new ArrayList<>();
        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.cleanTime();
        }
        accountId = null;

        // Cancels every notification this app has posted.
        NotificationManager nm = ((NotificationManager) Util.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        nm.cancelAll();

        // 退出登录，清除所有的信息
        editor.putBoolean("meet_apply_pending", false);
        editor.putLong("meet_play_time", 0);
        editor.putBoolean("meet_play_support", true);
        editor.putBoolean("meet_play_guide", true);
        editor.putLong("meet_like_count", 0);
        editor.putLong("meet_feed_count", 0);
        // commit is the synchronous form of SharedPreferences.Editor, unlike the apply calls
        // elsewhere, so the reset is written before logout returns.
        editor.commit();
    }

    /**
     * Rebuilds the cached profile from stored keys, with defaults when a key is absent (sex 1,
     * city ids 0, kbi 0, levels 0). It then refreshes the debug flags, the encoded device id and
     * the last-read times. The constructor calls it after userProfile exists.
     */
    public final void loadProfile() {
        userProfile.setPortraitUrl(prefs.getString(avatarUrlKey, null));
        userProfile.setPortrait1280Url(prefs.getString(avatarUrl1280Key, null));
        userProfile.setPortraitOriginalUrl(prefs.getString(avatarUrlOriginalKey, null));
        userProfile.setSex(prefs.getInt(sexKey, 1));
        userProfile.setCityId(prefs.getInt(cityIdKey, 0));
        userProfile.setKbi(prefs.getLong(kbiKey, 0L));
        userProfile.setIpCityId(prefs.getInt(ipCityIdKey, 0));
        // 旧版本以int保存用户id
        long userId = prefs.getLong(newUserIdKey, -1L);
        if (userId == -1L) {
            userId = prefs.getInt(userIdKey, 0);
            setUserId(userId);
        }
        userProfile.setUserId(userId);
        userProfile.setLuckId(prefs.getInt(userLuckyIdKey, 0));
        userProfile.setLuckNewIdType(prefs.getInt(userLuckyNewIdTypeKey, 0));
        userProfile.setLuckidType(prefs.getInt(userLuckyIdTypeKey, 0));
        userProfile.setNickName(prefs.getString(nickNameKey, null));
        userProfile.setActorTag(prefs.getInt(actorTagKey, 0));
        // 等级数据可能以int保存，读取失败时按int读取
        try {
            userProfile.setActorLevelCurrent(prefs.getLong(actorCurrentKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setActorLevelCurrent(prefs.getInt(actorCurrentKey, 0));
        }
        try {
            userProfile.setActorLevelStart(prefs.getLong(actorStartKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setActorLevelStart(prefs.getInt(actorStartKey, 0));
        }
        try {
            userProfile.setActorLevelEnd(prefs.getLong(actorEndKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setActorLevelEnd(prefs.getInt(actorEndKey, 0));
        }
        try {
            userProfile.setRicheLvCurrent(prefs.getLong(richCurrentKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setRicheLvCurrent(prefs.getInt(richCurrentKey, 0));
        }
        try {
            userProfile.setRicheLvEnd(prefs.getLong(richEndKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setRicheLvEnd(prefs.getInt(richEndKey, 0));
        }
        try {
            userProfile.setRicheLvStart(prefs.getLong(richStartKey, 0L));
        } catch (ClassCastException e) {
            userProfile.setRicheLvStart(prefs.getInt(richStartKey, 0));
        }
        // Both server debug switches mirror CommonSetting.isDebugServer on each load.
        ServerUrlProvider.debugMode = CommonSetting.getInstance().isDebugServer();
        ServerUrlProvider.debugMode = CommonSetting.getInstance().isDebugServer();
        ServerSettings.socketDebug = CommonSetting.getInstance().isDebugServer();
        if (lastOrientation != -2) {
            lastOrientation = prefs.getInt(lastOrientationKey, -1);
        }
        // If android_id is null or equals the one fixed value in the check, the stored device uuid
        // is used instead, or a fresh random UUID when none is stored.
        String deviceId = Settings.Secure.getString(Util.getAppContext().getContentResolver(), "android_id");
        // 部分设备返回相同的android_id，改用本地保存的uuid
        if (deviceId == null || deviceId.equals("9774d56d682e549c")) {
            deviceId = prefs.getString(deviceUuidKey, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        encodedDeviceId = encodeDeviceId(deviceId);
        // The key is messageLastReadTime plus getUserId(), which comes from CommonSetting, not
        // from the profile just loaded: for user 42 it is "messageLastReadTime42", and
        // "messageLastReadTime-1" when no user info exists.
        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.toObject(prefs.getString(messageLastReadTimeKey + getUserId(), ""));
        }
    }

    public final void clearRoomAnimViewNotify() {
        prefs.edit().remove(roomAnimViewNotifyKey);
    }

    /**
     * Clears only the in-memory token, the cached money and the activity lists; unlike logout, it
     * leaves the stored credentials in place.
     */
    public void resetLoginInfo() {
        setToken(null);
        setMoney(0L);
        setRoomEffectsEnabled(true);
    }

    /**
     * Merges a freshly fetched profile into the cached one. Numeric fields use -1 (counts, ids,
     * money, kbi) or 0 (levels, city ids, VIP, room values) to mean not sent, and then keep the
     * current value; strings are taken only when non-empty. A few fields are copied with no check,
     * and only some changes are also written to the store. The method ends with
     * syncRecordingState.
     */
    public void saveMyProfile(NameCardInfo nameCardInfo) {
        DebugLogger.d(TAG, "saveMyProfile->" + nameCardInfo);
        SharedPreferences.Editor editor = prefs.edit();
        // The news fields are merged first; the NameCardInfo is passed on as a UserProfile.
        applyNewsProfile(nameCardInfo);
        this.userProfile.setSignStatus(nameCardInfo.getSignStatus());
        this.userProfile.setFriendsCount(nameCardInfo.getFriendsCount());
        this.userProfile.setVideoShowState(nameCardInfo.getVideoShowState());
        this.userProfile.setAvatarBorderType(nameCardInfo.getAvatarBorderType());
        this.userProfile.setLargeAvatarBorder(nameCardInfo.getLargeAvatarBorder());
        this.userProfile.setSmallAvatarBorder(nameCardInfo.getSmallAvatarBorder());
        this.userProfile.setRealCityId(nameCardInfo.getRealCityId());
        // specialId comes from CommonSetting's user info, not from the argument, and stays
        // unchanged when that source has none.
        if(CommonSetting.getInstance().getUserInfo() != null && CommonSetting.getInstance().getUserInfo().getSpecialId() != null){
            this.userProfile.setSpecialId(CommonSetting.getInstance().getUserInfo().getSpecialId());
        }

        // A kbi of -1 means missing; any other value, 0 included, replaces the cached value and is
        // saved.
        if (nameCardInfo.getKbi() > -1) {
            userProfile.setKbi(nameCardInfo.getKbi());
            editor.putLong(kbiKey, nameCardInfo.getKbi());
        }

        if(nameCardInfo.getMedalList() != null){
            userProfile.setMedalList(nameCardInfo.getMedalList());
        }
        if(nameCardInfo.getNoWearMedalList() != null){
            userProfile.setNoWearMedalList(nameCardInfo.getNoWearMedalList());
        }
        if (nameCardInfo.getMoney() > -1) {
            userProfile.setMoney(nameCardInfo.getMoney());
        }

        userProfile.setIntroduce(nameCardInfo.getIntroduce());

        if (!TextUtils.isEmpty(nameCardInfo.getIdentityType())) {
            userProfile.setIdentityType(nameCardInfo.getIdentityType());
        }

        if (!TextUtils.isEmpty(nameCardInfo.getIdentitName())) {
            userProfile.setIdentitName(nameCardInfo.getIdentitName());
        }

        if (nameCardInfo.getFansCount() > -1) {
            userProfile.setFansCount(nameCardInfo.getFansCount());
        }

        String followIds = null;
        if (nameCardInfo.getFollowedIds() != null) {
            followIds = nameCardInfo.getFollowedIds().toString();
        }

        // The follow list is replaced only when the incoming text is non-empty and equals()
        // reports it different from the profile's; an empty incoming list leaves the current one.
        if (!TextUtils.isEmpty(followIds) && !followIds.equals(userProfile.getFollowedIds())) {
            userProfile.setFollowIds(nameCardInfo.getFollowedIds().toString());
        }

        if (nameCardInfo.getFollowsCount() > -1) {
            userProfile.setFollowsCount(nameCardInfo.getFollowsCount());
        }

        if (nameCardInfo.actorLevel != 0) {
            userProfile.actorLevel = nameCardInfo.actorLevel;
        }

        // A city id of 0 counts as not sent and keeps both the cached and the stored value.
        if (nameCardInfo.getCityId() != 0) {
            userProfile.setCityId(nameCardInfo.getCityId());
            editor.putInt(cityIdKey, nameCardInfo.getCityId());
            userProfile.setCityId(nameCardInfo.getCityId());
        }

        if (nameCardInfo.getIpCityId() != 0) {
            userProfile.setIpCityId(nameCardInfo.getIpCityId());
            editor.putInt(ipCityIdKey, nameCardInfo.getIpCityId());
            userProfile.setIpCityId(nameCardInfo.getIpCityId());
        }
        String portraitUrl = nameCardInfo.getPortraitUrl();
        // Each of the three portrait URLs is updated and saved only when non-empty and different
        // from the cached one.
        if (!TextUtils.isEmpty(portraitUrl)
                && !nameCardInfo.getPortraitUrl().equals(
                userProfile.getPortraitUrl())) {
            userProfile.setPortraitUrl(portraitUrl);
            editor.putString(avatarUrlKey, portraitUrl);
        }

        String portraitUrl1280 = nameCardInfo.getPortrait1280Url();
        if (!TextUtils.isEmpty(portraitUrl1280)
                && !nameCardInfo.getPortrait1280Url().equals(
                userProfile.getPortrait1280Url())) {
            userProfile.setPortrait1280Url(portraitUrl1280);
            editor.putString(avatarUrl1280Key, portraitUrl1280);
        }

        String portraitUrlOriginal = nameCardInfo.getPortraitOriginalUrl();
        if (!TextUtils.isEmpty(portraitUrlOriginal)
                && !nameCardInfo.getPortraitOriginalUrl().equals(
                userProfile.getPortraitOriginalUrl())) {
            userProfile.setPortraitOriginalUrl(portraitUrlOriginal);
            editor.putString(avatarUrlOriginalKey, portraitUrlOriginal);
        }

        String nickName = nameCardInfo.getNickName();
        if (nickName != null && !"".equals(nickName)
                && !nickName.equals(userProfile.getNickName())) {
            userProfile.setNickName(nickName);
            editor.putString(nickNameKey, nickName);
        }
        // A non-zero rich level that differs from the stored richLevelFlag raises the show-level
        // flag. Example: stored flag 5, incoming 6 sets isShowLevelFlag to true, and the profile
        // and the flag become 6; a second call with 6 changes nothing. This method never sets the
        // show-level flag back to false.
        if (nameCardInfo.getRicheLv() != 0) {
            if (getRichLevelFlag() != nameCardInfo.getRicheLv()) {
                setShowLevelFlag(true);
            }

            if (nameCardInfo.getRicheLv() != userProfile.getRicheLv()) {
                userProfile.setRicheLv(nameCardInfo.getRicheLv());

                setRichLevelFlag(nameCardInfo.getRicheLv());
            }
        }


        // Sex has no not-sent value: any difference, 0 included, overwrites the cached value and
        // is saved.
        if (nameCardInfo.getSex() != userProfile.getSex()) {
            userProfile.setSex(nameCardInfo.getSex());
            editor.putInt(sexKey, nameCardInfo.getSex());
        }

        // A new user id is saved and the last-read times are reloaded; the reload key uses
        // getUserId() from CommonSetting, not this id.
        if (nameCardInfo.getUserId() != 0) {
            userProfile.setUserId(nameCardInfo.getUserId());
            editor.putLong(newUserIdKey, nameCardInfo.getUserId());
            if (lastReadTimeInfo != null) {
                lastReadTimeInfo.toObject(prefs.getString(messageLastReadTimeKey + getUserId(), ""));
            }
        }

        // -1 marks a missing luck id, luck id type and icon type; 0 is accepted.
        if (nameCardInfo.getLuckId() > -1) {
            userProfile.setLuckId(nameCardInfo.getLuckId());
            editor.putInt(userLuckyIdKey, nameCardInfo.getLuckId());
        }

        if (nameCardInfo.getLuckidType() > -1) {
            userProfile.setLuckidType(nameCardInfo.getLuckidType());
            editor.putInt(userLuckyIdTypeKey, nameCardInfo.getLuckidType());
        }
        if (nameCardInfo.getIconType() > -1) {
            userProfile.setIconType(nameCardInfo.getIconType());
            editor.putInt(iconTypeKey, nameCardInfo.getIconType());
        }
        if (nameCardInfo.getLuckNewIdType() != 0) {
            userProfile.setLuckNewIdType(nameCardInfo.getLuckNewIdType());
            editor.putInt(userLuckyNewIdTypeKey, nameCardInfo.getLuckNewIdType());
        }

        if (nameCardInfo.getLuckidIslight() != 0) {
            userProfile.setLuckidIslight(nameCardInfo.getLuckidIslight());
        }

        if (nameCardInfo.getPhotos().size() != 0) {
            userProfile.setPhotos(nameCardInfo.getPhotos());
        }

        // An actor tag of 0 is written to the store as 0 while the cached tag is kept.
        if (nameCardInfo.getActorTag() != 0) {
            userProfile.setActorTag(nameCardInfo.getActorTag());
            editor.putInt(actorTagKey, nameCardInfo.getActorTag());
        } else {
            editor.putInt(actorTagKey, 0);
        }

        // Level range values of 0 count as not sent and keep both the cache and the store.
        if (nameCardInfo.actorLevelCurrent() != 0) {
            userProfile.setActorLevelCurrent(nameCardInfo.actorLevelCurrent());
            editor.putLong(actorCurrentKey, nameCardInfo.actorLevelCurrent());
        }
        if (nameCardInfo.actorLevelEnd() != 0) {
            userProfile.setActorLevelEnd(nameCardInfo.actorLevelEnd());
            editor.putLong(actorEndKey, nameCardInfo.actorLevelEnd());
        }
        if (nameCardInfo.actorLevelStart() != 0) {

            userProfile.setActorLevelStart(nameCardInfo.actorLevelStart());
            editor.putLong(actorStartKey, nameCardInfo.actorLevelStart());
        }

        if (nameCardInfo.getRicheLvCurrent() != 0) {
            userProfile.setRicheLvCurrent(nameCardInfo.getRicheLvCurrent());
            editor.putLong(richCurrentKey, nameCardInfo.getRicheLvCurrent());

        }
        if (nameCardInfo.getRicheLvEnd() != 0) {
            userProfile.setRicheLvEnd(nameCardInfo.getRicheLvEnd());
            editor.putLong(richEndKey, nameCardInfo.getRicheLvEnd());

        }
        if (nameCardInfo.getRicheLvStart() != 0) {
            userProfile.setRicheLvStart(nameCardInfo.getRicheLvStart());
            editor.putLong(richStartKey, nameCardInfo.getRicheLvStart());

        }
        if(nameCardInfo.getVip() != 0){
            this.userProfile.setVip(nameCardInfo.getVip());
        }
        if(nameCardInfo.getLiveVideoQuality() != 0){
            this.userProfile.setLiveVideoQuality(nameCardInfo.getLiveVideoQuality());
        }

        if(nameCardInfo.getRoomSource() != 0){
            this.userProfile.setRoomSource(nameCardInfo.getRoomSource());
        }
        if(nameCardInfo.getRoomMode() != 0){
            this.userProfile.setRoomMode(nameCardInfo.getRoomMode());
        }
        // Site admin, identify status, SMS switch and, below, the level node are copied as given,
        // with no sentinel check.
        this.userProfile.setSiteAdmin(nameCardInfo.getSiteAdmin());
        if(!TextUtils.isEmpty(nameCardInfo.getIdentifyPhone())){
            this.userProfile.setIdentifyPhone(nameCardInfo.getIdentifyPhone());
        }
        this.userProfile.setIdentifyStatus(nameCardInfo.getIdentifyStatus());
        this.userProfile.setSmsSwitchState(nameCardInfo.getSmsSwitchState());
        // mysType and mysLeftTime accept 0 and skip only negative values.
        if (nameCardInfo.getMysType() >= 0)
        {
            this.userProfile.setMysType(nameCardInfo.getMysType());
        }
        if (nameCardInfo.getMysLeftTime() >= 0)
        {
            this.userProfile.setMysLeftTime(nameCardInfo.getMysLeftTime());
        }

        this.userProfile.setLevelNode(nameCardInfo.getLevelNode());

        // Reapplies the debug logging setting from the app config after each profile save.
        syncRecordingState();

    }

    /**
     * A zero news id, a blank content (after trim) or a zero published time keeps the current
     * value, while img128 and the comment count are copied unconditionally. getContent and
     * getPublishedTime are dereferenced without a check, so both must be non-null.
     */
    public void applyNewsProfile(UserProfile profile) {
        if (profile.getNewsId() != 0L) {
            userProfile.setNewsId(profile.getNewsId());
        }
        if (!profile.getContent().trim().equals("")) {
            userProfile.setContent(profile.getContent());
        }
        if (profile.getPublishedTime().longValue() != 0L) {
            userProfile.setPublishedTime(profile.getPublishedTime());
        }
        userProfile.setImg128(profile.getImg128());
        userProfile.setCommentCount(profile.getCommentCount());
    }

    /**
     * Updates the cached and stored sex together; loadProfile defaults it to 1.
     */
    public void setSex(int sex) {
        DebugLogger.d(TAG, "setSex->" + sex);
        userProfile.setSex(sex);
        prefs.edit().putInt(sexKey, sex);
    }

    /**
     * Writes the id, sign included, to the profile and the store.
     */
    public void setCityId(int cityId) {
        Math.abs(cityId);
        Math.abs(getCityId());
        userProfile.setCityId(cityId);
        prefs.edit().putInt(cityIdKey, cityId);
    }

    public void setIpCityId(int cityId) {
        userProfile.setIpCityId(cityId);
        prefs.edit().putInt(ipCityIdKey, cityId);
    }

    /**
     * Saves under NewUserId, the key loadProfile reads first, then reloads the last-read times
     * under the CommonSetting user id.
     */
    public void setUserId(long userId) {
        this.userProfile.setUserId(userId);
        prefs.edit().putLong(newUserIdKey, userId);
        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.toObject(prefs.getString(messageLastReadTimeKey + getUserId(), ""));
        }
    }

    public void setFollowIdLong(long followId) {
        followIdLong = followId;
    }

    /**
     * Follow-list edits are delegated to the profile; nothing is saved here.
     */
    public void addFollowId(long followId) {
        this.userProfile.add2FollowIds(followId);
    }

    public void cancelFollow(long followId) {
        this.userProfile.cancelFollow(followId);
    }

    /**
     * The follows count is the number of comma-separated parts: "11,22,33" gives 3, and because
     * split drops trailing empty strings "11,22," gives 2. Null or empty input changes nothing.
     */
    public void setFollowIds(StringBuilder followIds) {
        DebugLogger.d(TAG, "setFollowIds->" + followIds);
        if (followIds != null && !TextUtils.isEmpty(followIds.toString())) {
            userProfile.setFollowsCount(followIds.toString().split(",").length);
            userProfile.setFollowIds(followIds.toString());
        }
    }

    /**
     * Converts whatever getFollowedIds returns to text; getFollowIdsJson and logout's log line use
     * it.
     */
    public String getFollowedIdsString() {
        return userProfile.getFollowedIds().toString();
    }

    /** The followed user ids as a JSON array of numbers, e.g. [12,34]. */
    public String getFollowIdsJson() {
        // Splits the comma list, skips blank and non-numeric pieces and keeps the numbers as JSON
        // longs: "12, ,x,34" gives [12,34], and an empty list gives [].
        org.json.JSONArray ids = new org.json.JSONArray();
        for (String id : getFollowedIdsString().split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                try {
                    ids.put(Long.parseLong(id.trim()));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return ids.toString();
    }

    /** Where the app was installed from, as the device report sends it. */
    public String getChannelSource() {
        // null when no channel source has been saved.
        return prefs.getString(channelSourceKey, null);
    }

    public void setChannelSource(String channelSource) {
        prefs.edit().putString(channelSourceKey, channelSource).apply();
    }

    /** A room popup was closed (RoomPopupManager sets it on dismiss and clears it on show). */
    public boolean popupDismissed;

    public void setPopupDismissed(boolean popupDismissed) {
        this.popupDismissed = popupDismissed;
    }

    /** State of the account the server last reported (0 = normal). */
    public int getAccountState() {
        return prefs.getInt(accountStateKey, 0);
    }

    /** Emoticon animations are fetched from prefix + emoticon id + suffix. */
    public String getDownloadUrlPrefix() {
        // Both parts default to "", so with neither saved the URL is just the emoticon id.
        return prefs.getString(downloadUrlPrefixKey, "");
    }

    public String getDownloadUrlSuffix() {
        return prefs.getString(downloadUrlSuffixKey, "");
    }

    public int getLoginType() {
        // Default is 0 here, while logout stores 1.
        return prefs.getInt(loginTypeKey, 0);
    }

    public String getUserInfoToken() {
        // null when CommonSetting holds no user info; this is the token that needLogin checks.
        if (null == CommonSetting.getInstance().getUserInfo()) {
            return null;
        } else {
            return CommonSetting.getInstance().getUserInfo().getToken();
        }
    }

    public String getUp() {
        return prefs.getString(upKey, null);
    }


    public String getAccount() {
        return prefs.getString(accountKey, null);
    }

    public void setAccount(String account) {
        prefs.edit().putString(accountKey, account);
    }

    public String getUid() {
        return prefs.getString(uidKey, null);
    }

    public String getLocaleCode() {
        // With a country set the result is language_country, e.g. zh_CN; otherwise it is just the
        // language, e.g. en.
        Locale locale = LocaleUtils.getAppLocale(Util.getAppContext());
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public void setPhoneNumber(String phoneNum) {
        // A masked number of the same length as the saved one is ignored when its visible part
        // matches, so a full number is not replaced by a masked copy. If the stars run to the end,
        // the prefix before the first '*' is compared; otherwise the text after the last '*' is
        // compared.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.contains("*") && phoneNum.length() == phoneNumber.length()) {
                int star = phoneNum.lastIndexOf("*");
                if (star == phoneNum.length() - 1) {
                    int start = phoneNum.indexOf("*");
                    // A number masked from its first character (start 0) skips the prefix test and
                    // is stored.
                    if (start > 0) {
                        if (phoneNumber.substring(0, start).equals(phoneNum.substring(0, start))) {
                            return;
                        }
                    }
                } else {
                    // Example: saved 13812345678, incoming 138****5678: the last '*' is at index
                    // 6, both suffixes are 5678, so the saved number stays. An incoming
                    // 1381234**** compares the prefix 1381234 instead.
                    if (phoneNumber.substring(star + 1).equals(phoneNum.substring(star + 1))) {
                        return;
                    }
                }
            }
        }
        phoneNumber = phoneNum;
        prefs.edit().putString(phoneNumKey, phoneNum);
    }

    public void setToken(String key) {
        // Kept only in memory; needLogin does not use it.
        this.token = key;

        DebugLogger.v(TAG, "======>0721 setToken");
    }

    /**
     * True when CommonSetting is not logged in. It is also true when no local credentials are
     * stored and the session token (CommonSetting's user info, where the login keeps it) is
     * empty. For an open-platform login (openPlatform other than -1), the
     * credential is the uid. Otherwise it is any of account, up or phone number.
     */
    public boolean needLogin() {
        // Trace: with openPlatform -1 and account, up and phone all empty, value is true, and the
        // method still returns false when CommonSetting reports a login and its token is
        // non-empty. With any credential stored, value is false and the result depends only on
        // CommonSetting.isLogin().
        boolean value = true;
        if (getOpenPlatform() != -1 && TextUtils.isEmpty(getUid())) {
            value = true;
        } else if (getOpenPlatform() == -1 && TextUtils.isEmpty(getAccount()) && TextUtils.isEmpty(getUp()) && TextUtils.isEmpty(getPhoneNum())) {
            value = true;
        } else {
            value = false;
        }
        if ((value && TextUtils.isEmpty(getUserInfoToken())) || !CommonSetting.getInstance().isLogin()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return !needLogin();
    }

    public int getOpenPlatform() {
        // -1, both the default and the value logout writes, means no open-platform login.
        return prefs.getInt(openPlatformKey, -1);
    }

    public void setSendPhoneInfo(boolean sendPhoneInfo) {
        prefs.edit().putBoolean(sendPhoneInfoKey, sendPhoneInfo);
    }

    public boolean isRoomGiftEffects() {
        // The room effect switches all default to true, so a switch that was never set counts as
        // on.
        return prefs.getBoolean(roomGiftEffectsKey, true);
    }

    public void setRoomGiftEffects(boolean value) {
        prefs.edit().putBoolean(roomGiftEffectsKey, value);
    }

    public boolean isRoomGiftSoundEffects() {
        return prefs.getBoolean(roomGiftSoundEffectsKey, true);
    }

    public void setRoomGiftSoundEffects(boolean value) {
        prefs.edit().putBoolean(roomGiftSoundEffectsKey, value);
    }

    public boolean isRoomCarEffects() {
        return prefs.getBoolean(roomCarEffectsKey, true);
    }

    public void setRoomCarEffects(boolean value) {
        prefs.edit().putBoolean(roomCarEffectsKey, value);
    }

    public boolean isRoomEntranceEffects() {
        return prefs.getBoolean(roomEntranceEffectsKey, true);
    }

    public void setRoomEntranceEffects(boolean value) {
        prefs.edit().putBoolean(roomEntranceEffectsKey, value);
    }

    public boolean isRoomEntranceSoundEffects() {
        return prefs.getBoolean(roomEntranceSoundEffectsKey, true);
    }

    public void setRoomEntranceSoundEffects(boolean value) {
        prefs.edit().putBoolean(roomEntranceSoundEffectsKey, value);
    }

    public void setPublishRefresh(boolean value) {
        prefs.edit().putBoolean(publishRefreshKey, value);
    }

    public synchronized String getUserRoomHistory() {
        // Synchronized on this instance, like addRoomHistory.
        return prefs.getString(userRoomHistoryKey, null);
    }

    public void setHistoryChanged(boolean value) {
        historyChanged = value;
    }

    /**
     * Keeps a most-recent-first list of up to 20 room ids. The user's own id (from CommonSetting)
     * and ids of 0 or less are ignored. The comma string is loaded once into userRoomHistory,
     * split, updated, joined back and written to the store.
     */
    public synchronized void addRoomHistory(long id, int type) {
        if (id == getInstance().getUserId()) {
            return;
        }

        ArrayList<String> userRoomArray = new ArrayList<String>();

        if (id > 0) {
            String userId = null;
            // The field is filled from the store only once; after that it is what this method
            // works from.
            if (userRoomHistory == null) {
                userRoomHistory = getUserRoomHistory();
            }
            // With no history yet, the list becomes just the new id.
            if (TextUtils.isEmpty(userRoomHistory)) {
                userRoomArray.add(Long.toString(id));
                historyChanged = true;
            } else {
                if (userRoomHistory.contains(",")) {
                    String[] arr = userRoomHistory.split(",");
                    for (int i = 0; i < arr.length; i++) {
                        userRoomArray.add(arr[i]);
                    }
                } else {
                    userRoomArray.add(userRoomHistory);
                }
                if (userRoomArray.size() == 0) {
                    return;
                }
                for (int i = 0; i < userRoomArray.size(); i++) {
                    long mid = 0;
                    try {
                        // A piece that is not a number is logged and leaves mid at 0, so it never
                        // matches a positive id.
                        mid = Long.valueOf(userRoomArray.get(i));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Full list: a present id moves to the front by adjacent swaps, keeping the
                    // others in order; an absent id overwrites the last (oldest) slot when i
                    // reaches 19 and is swapped to the front.
                    if (userRoomArray.size() == 20) {
                        if (id == mid) {
                            if (i != 0) {
                                for (int j = i; j > 0; j--) {
                                    String tempString = userRoomArray.get(j);
                                    userRoomArray.set(j, userRoomArray.get(j - 1));
                                    userRoomArray.set(j - 1, tempString);
                                }
                                historyChanged = true;
                            }
                            break;
                        } else {
                            if (i == 19) {
                                userId = Long.toString(id);
                                userRoomArray.set(i, userId);
                                for (int j = i; j > 0; j--) {
                                    String tempString = userRoomArray.get(j);
                                    userRoomArray.set(j, userRoomArray.get(j - 1));
                                    userRoomArray.set(j - 1, tempString);
                                }
                                historyChanged = true;
                                break;
                            }
                        }
                    } else if (userRoomArray.size() < 20) {
                        // Short list: a present id moves to the front; when the scan reaches the
                        // last entry without a match, the id is appended and swapped to the front.
                        // Example: "9,5,7" plus 7 gives "7,9,5", and "9,5,7" plus 4 gives
                        // "4,9,5,7".
                        if (id == mid) {
                            if (i != 0) {
                                for (int j = i; j > 0; j--) {
                                    String tempString = userRoomArray.get(j);
                                    userRoomArray.set(j, userRoomArray.get(j - 1));
                                    userRoomArray.set(j - 1, tempString);
                                }
                                historyChanged = true;
                            }
                            break;
                        } else {
                            if (i == userRoomArray.size() - 1) {
                                userId = Long.toString(id);
                                userRoomArray.add(userId);
                                for (int j = userRoomArray.size() - 1; j > 0; j--) {
                                    String tempString = userRoomArray.get(j);
                                    userRoomArray.set(j, userRoomArray.get(j - 1));
                                    userRoomArray.set(j - 1, tempString);
                                }
                                historyChanged = true;
                                break;
                            }
                        }
                    } else {
                        userRoomArray = (ArrayList<String>) userRoomArray.subList(0, 20);
                        historyChanged = true;
                    }

                }
            }

            if (userRoomArray.size() > 0) {
                // Rejoins the ids with commas and no trailing comma, then writes the result.
                StringBuilder sbString = new StringBuilder();
                for (int i = 0; i < userRoomArray.size(); i++) {
                    if (i < userRoomArray.size() - 1) {
                        sbString.append(userRoomArray.get(i) + ",");
                    } else {
                        sbString.append(userRoomArray.get(i));
                    }

                }
                userRoomHistory = sbString.toString();

                prefs.edit().putString(userRoomHistoryKey, userRoomHistory);
            }

        }
    }

    public String getPhoneNum() {
        // The "" default lets needLogin treat a missing phone number as empty.
        return prefs.getString(phoneNumKey, "");
    }

    public String getPopularCountry() {
        return prefs.getString(popularCountryKey, null);
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return prefs.getInt(versionCodeKey, 0);
    }

    public boolean isSelectFirstGiftOnShow() {
        return prefs.getBoolean("select_first_gift_on_show", false);
    }


    /**
     * 是否是第一次进入直播间
     *
     * @return boolean
     */
    public boolean isFirstInRoomFlag() {
        // Defaults to false, and logout also writes false.
        return prefs.getBoolean("isFirstInRoom", false);
    }

    public void setFirstInRoom(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirstInRoom", value);
        editor.apply();
    }

    public boolean isFirstShowPaster() {
        return prefs.getBoolean("is_first_show_pasters", true);
    }

    public void setFirstShowPaster(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first_show_pasters", value);
        editor.apply();
    }

    public void setPkRemind(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_room_pk_pay_remind", value);
        editor.apply();
    }

    public boolean isPkRemind() {
        // Defaults to true, so the reminder is on until turned off.
        return prefs.getBoolean("key_room_pk_pay_remind", true);
    }

    public void setFirstRun(boolean value) {
        isFirstRun = value;
    }

    public void setLoggedIn(boolean value) {
        isLoggedIn = value;
    }

    public boolean isStealthFirst() {
        // Store default is true; setStealthFirst updates the field and the store.
        return prefs.getBoolean(stealthFirstKey, true);
    }

    public void setStealthFirst(boolean value) {
        stealthFirst = value;
        prefs.edit().putBoolean(stealthFirstKey, stealthFirst);
    }

    public void setGameApplyText(String gameApplyText) {
        this.gameApplyText = gameApplyText;
    }

    public String getGameApplyText() {
        return gameApplyText;
    }


    public boolean isFirstInHall() {
        return isFirstInHall;
    }

    public void setFirstInHall(boolean isFirstInHall) {
        this.isFirstInHall = isFirstInHall;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
        prefs.edit().putString(deviceUuidKey, deviceUuid);
    }

    public String getDeviceUuid() {

        // Reads the stored uuid, not the deviceUuid field.
        return prefs.getString(deviceUuidKey, null);
    }

    public String getNickName() {
        String nickname = null;
        if (userProfile != null) {
            nickname = userProfile.getNickName();
        }
        return nickname;
    }

    public int getSex() {
        // These profile getters fall back to -1 (or null, or false) only when userProfile is null.
        int value = -1;
        if (userProfile != null) {
            value = userProfile.getSex();
        }
        return value;
    }

    public int getRicheLv() {
        int value = -1;
        if (userProfile != null) {
            value = userProfile.getRicheLv();
        }
        return value;
    }

    public void setRicheLv(int richeLv) {
        userProfile.setRicheLv(richeLv);
    }

    public int getRichLevelFlag() {
        // Defaults to 0; saveMyProfile compares incoming rich levels with this value to decide
        // whether to raise the show-level flag.
        return prefs.getInt(richLevelFlagKey, 0);
    }

    public void setRichLevelFlag(int level) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(richLevelFlagKey, level);
        editor.apply();
    }

    public void setShowLevelFlag(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(isShowLevelFlagKey, value);
        editor.apply();
    }

    public int getActorTag() {
        int value = -1;
        if (userProfile != null) {
            value = userProfile.getActorTag();
        }
        return value;
    }

    public void setGold(long count) {
        if (userProfile != null) {
            userProfile.setGold(count);
        }
    }

    public long getStealthId() {
        long value = -1;
        if (userProfile != null) {
            value = userProfile.getStealthId();
        }
        return value;
    }

    public void setStealthId(long value) {
        if (userProfile != null) {
            userProfile.setStealthId(value);
        }
    }

    public void setMoney(long count) {
        if (userProfile != null) {
            userProfile.setMoney(count);
        }
    }

    public void setVip(int vip) {
        if (userProfile != null) {
            userProfile.setVip(vip);
        }
    }

    public int getVip() {
        int value = -1;
        if (userProfile != null) {
            value = userProfile.getVip();
        }
        return value;
    }

    public boolean isActor() {
        boolean value = false;
        if (userProfile != null) {
            value = userProfile.isActor();
        }
        return value;
    }

    public String getPortraitUrl() {
        String url = null;
        if (userProfile != null) {
            url = userProfile.getPortraitUrl();
        }
        return url;
    }

    public String getRoomTheme() {
        return userProfile != null ? userProfile.getRoomTheme() : null;
    }

    public String getPortrait1280Url() {
        return userProfile.getPortrait1280Url();
    }

    public int getCityId() {
        // A cached 0 falls back to the stored id, which also defaults to 0.
        if (userProfile.getCityId() == 0) {
            return prefs.getInt(cityIdKey, 0);
        }
        return userProfile.getCityId();
    }

    public NameCardInfo getUserProfile() {
        return userProfile;
    }

    public boolean isSigned() {
        UserProfile profile = getInstance().getUserProfile();
        if (profile == null) {
            return false;
        }
        // True only when the sign status equals 3.
        return profile.getSignStatus() == 3;
    }

    public boolean canAccess(long userToHide) {
        // True when getUserId() is exactly 0, when the target is the user, or when stealth is on
        // and the target is the stealth id. Without user info getUserId returns -1, not 0, so the
        // other tests decide. Example: user 42 with stealth on and stealth id 99 gives
        // canAccess(99) true and canAccess(7) false.
        return getUserId() == 0
                || userToHide == getUserId()
                || (isStealth() && userToHide == getStealthId());
    }

    public String getNickNameCache() {
        return nickNameCache;
    }

    public String getPendingNickName() {
        return pendingNickName;
    }

    public void setPendingNickName(String nickName) {
        pendingNickName = nickName;
    }

    public final void savePkSearchHistory(ArrayList<PKSearchInfoBean> pkSearchInfoBeans) {
        // Writes entry i as JSON under pk_search_key_i without touching the size key, so callers
        // set the size separately; entries past the new list stay stored but are not read.
        if (pkSearchInfoBeans == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < pkSearchInfoBeans.size(); i++) {
            PKSearchInfoBean pkSearchInfoBean = pkSearchInfoBeans.get(i);
            String json = JsonUtil.toJson(pkSearchInfoBean);
            editor.putString("pk_search_key_" + i, json);
        }
    }

    public final int getPkSearchHistorySize() {
        return prefs.getInt("pk_search_his_size", 0);
    }

    public final void setPkSearchHistorySize(int size) {
        prefs.edit().putInt("pk_search_his_size", size);
    }

    public ArrayList<PKSearchInfoBean> getPkSearchHistory() {
        ArrayList<PKSearchInfoBean> pkSearchInfoBeans = new ArrayList<>();
        // Reads exactly pk_search_his_size entries in order; a missing key hands "" to
        // JsonUtil.fromJson.
        int size = getPkSearchHistorySize();
        for (int i = 0; i < size; i++) {
            String json = prefs.getString("pk_search_key_" + i, "");
            PKSearchInfoBean item = (PKSearchInfoBean) JsonUtil.fromJson(json, PKSearchInfoBean.class);
            pkSearchInfoBeans.add(item);
        }
        return pkSearchInfoBeans;
    }

    /**
     * Most-recent-first list of at most 3 PK searches. A bean already present (by equals) moves to
     * the front; a new one goes in front, and the last one is dropped when 3 are held. The size
     * key grows only when the list was not full. Example: [A,B,C] plus D gives [D,A,B]; [A,B] plus
     * B gives [B,A].
     */
    private void updatePkSearchList(ArrayList<PKSearchInfoBean> list, PKSearchInfoBean searchInfoBean, ArrayList<PKSearchInfoBean> checkedList) {
        if (list != null && list.contains(searchInfoBean)) {
            list.remove(searchInfoBean);
            list.add(0, searchInfoBean);
            savePkSearchHistory(list);
        } else {
            int size;

            size = list.size();

            if (size == 3) {
                list.remove(size - 1);
                list.add(0, searchInfoBean);
                savePkSearchHistory(list);
            } else {
                list.add(0, searchInfoBean);
                savePkSearchHistory(list);
                size += 1;
                setPkSearchHistorySize(size);
            }
        }
    }

    public synchronized void addPkSearch(PKSearchInfoBean pkSearchInfoBean) {
        // Read, update and save run under this instance's lock, so concurrent addPkSearch calls
        // run one at a time.
        ArrayList<PKSearchInfoBean> pkSearchInfoBeans = getPkSearchHistory();
        updatePkSearchList(pkSearchInfoBeans, pkSearchInfoBean, pkSearchInfoBeans);
    }

    public List<Emoticon> getGiftAnimations() {
        return giftAnimationList;
    }

    public void setGiftAnimations(List<Emoticon> giftAnimationList) {
        // A null list is ignored, and the field keeps its previous list.
        if (giftAnimationList == null) {
            return;
        }
        this.giftAnimationList = giftAnimationList;
    }

    public void saveFollowGiftAnimationInfo(List<ResourcePackage> resourcePackageArrayList) {

        // Serialized with Gson through the NBSGsonInstrumentation wrapper, in the same format that
        // getFollowGiftAnimationInfo reads back.
        String json = NBSGsonInstrumentation.toJson(new Gson(), resourcePackageArrayList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(followGiftAnimationInfoKey, json);
        editor.apply();
    }

    public List<ResourcePackage> getFollowGiftAnimationInfo() {
        // Returns a new list on each call; it is empty when nothing is stored or the JSON fails to
        // parse, and the exception is discarded.
        List<ResourcePackage> animationList = new ArrayList<>();
        String json = prefs.getString(followGiftAnimationInfoKey, null);
        if (json != null) {
            try {
                List<ResourcePackage> tempList = (List<ResourcePackage>) NBSGsonInstrumentation.fromJson(new Gson(), json, new TypeToken<List<ResourcePackage>>() {
                }.getType());
                animationList.addAll(tempList);
            } catch (Exception e) {
                ;
            }
        }
        return animationList;
    }

    public void saveAnimationsInfo(List<ResourcePackage> resourcePackageArrayList) {

        String json = NBSGsonInstrumentation.toJson(new Gson(), resourcePackageArrayList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(animationsInfoKey, json);
        editor.apply();
    }

    public List<ResourcePackage> getAnimationsInfo() {
        List<ResourcePackage> animationList = new ArrayList<>();
        // Same read-or-empty rule as getFollowGiftAnimationInfo, on the animations key.
        String json = prefs.getString(animationsInfoKey, null);
        if (json != null) {
            try {
                List<ResourcePackage> tempList = (List<ResourcePackage>) NBSGsonInstrumentation.fromJson(new Gson(), json, new TypeToken<List<ResourcePackage>>() {
                }.getType());
                animationList.addAll(tempList);
            } catch (Exception e) {
                ;
            }
        }
        return animationList;
    }

    public void saveEmoticonListInfo(List<ResourcePackage> resourcePackageArrayList) {

        String json = NBSGsonInstrumentation.toJson(new Gson(), resourcePackageArrayList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(emoticonListInfoKey, json);
        editor.apply();
    }

    public List<ResourcePackage> getEmoticonListInfo() {
        List<ResourcePackage> animationList = new ArrayList<>();
        // Same read-or-empty rule, on the emoticon list key.
        String json = prefs.getString(emoticonListInfoKey, null);
        if (json != null) {
            try {
                List<ResourcePackage> tempList = (List<ResourcePackage>) NBSGsonInstrumentation.fromJson(new Gson(), json, new TypeToken<List<ResourcePackage>>() {
                }.getType());
                animationList.addAll(tempList);
            } catch (Exception e) {
                ;
            }
        }
        return animationList;
    }


    public void setAnimationsMaxDtime(long animationsMaxDtime) {
        prefs.edit().putLong(animationsMaxDtimeKey, animationsMaxDtime);
    }

    public void addSearchHistory(String searchId) {
        // Text search history of at most 10 entries, most recent first, under keys search_0
        // onward, with the count in search_history_size. An id already present moves to the front
        // and is saved without touching the size. Example: 10 entries plus a new id drops the last
        // and keeps size 10; 3 entries plus a new id gives 4 and saves size 4.
        List<String> searchList = getPkSearchList();
        if (searchList == null || searchList.isEmpty()) {

        } else {
            if (searchList.contains(searchId)) {
                searchList.remove(searchId);
                searchList.add(0, searchId);
                saveSearchHistory(searchList);
                return;
            }
        }


        int size = 0;
        if (searchList != null) {
            size = searchList.size();
        }
        if (size == 10) {
            searchList.remove(size - 1);
            searchList.add(0, searchId);
            saveSearchHistory(searchList);
        } else {
            searchList.add(0, searchId);
            saveSearchHistory(searchList);
            size += 1;
            saveSearchHistorySize(size);
        }
    }

    public final void saveSearchHistory(List<String> searchList) {
        if (searchList == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Writes only entries 0 to n-1; higher keys stay in place, hidden by the size key.
        for (int i = 0; i < searchList.size(); i++) {
            editor.putString("search_" + i, searchList.get(i));
        }

    }

    public final void saveSearchHistorySize(int size) {
        prefs.edit().putInt("search_history_size", size);
    }

    public final int getSearchHistorySize() {
        return prefs.getInt("search_history_size", 0);
    }

    public void removeSearchHistory(int position) {
        List<String> searchList = getPkSearchList();
        // Positions outside 0 to size-1 are ignored; otherwise the list is rewritten from 0 and
        // the size shrinks by one, leaving the old last key unread.
        if (position < 0 || position >= searchList.size()) {

        } else {
            searchList.remove(position);

            saveSearchHistory(searchList);
            saveSearchHistorySize(searchList.size());
        }


    }

    public void clearSearchHistory() {
        SharedPreferences.Editor editor = prefs.edit();
        int size = getSearchHistorySize();
        // Removes every numbered entry the size covers, then sets the size to 0.
        for (int i = 0; i < size; i++) {
            editor.remove("search_" + i);
        }
        saveSearchHistorySize(0);
    }

    public List<String> getPkSearchList() {
        // Reads search_0 to search_(size-1); a missing key becomes "".
        int size = getSearchHistorySize();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String str = prefs.getString("search_" + i, "");
            list.add(str);
        }
        return list;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public String getSavedDynamicUrl() {
        // Stored key "dynamicUrl", separate from the dynamicUrl field.
        return prefs.getString("dynamicUrl", "");
    }

    public void setLevelFlagKey(String value) {
        levelFlagKey = value;
    }

    public String getCachedPopularCountry() {
        return popularCountry;
    }

    public void setCachedPopularCountry(String country) {
        this.popularCountry = country;
    }

    public void setApkSource(String sourceType) {
        this.apkSource = sourceType;
    }

    public String getApkSource() {
        return apkSource;
    }

    public void setCouponCount(int couponCount) {
        prefs.edit().putInt(couponCountKey, couponCount);
    }

    public int getFirstRechargePackageId() {
        return prefs.getInt(firstRechargePackageIdKey, 0);
    }

    public int getFirstRechargeStatus() {
        return prefs.getInt(firstRechargeStatusKey, 0);
    }

    public int getWhetherRecharged() {
        return prefs.getInt(whetherRechargedKey, 0);
    }

    public void setNickName(String nickName) {
        DebugLogger.d(TAG, "setNickName->" + nickName);
        userProfile.setNickName(nickName);
        prefs.edit().putString(nickNameKey, nickName);
    }

    public int getLuckId() {
        int value = -1;
        if (userProfile != null) {
            value = userProfile.getLuckId();
        }
        return value;
    }

    public boolean hasInFollows(long anchorId) {
        return this.userProfile.hasInFollows(anchorId);
    }

    public int getFollowsCount() {
        return userProfile.getFollowsCount();
    }

    public void setFollowsCount(int followCount) {
        userProfile.setFollowsCount(followCount);
    }

    public void setFansCount(int followCount) {
        userProfile.setFansCount(followCount);
    }

    public boolean isDummyFlag() {
        return dummyFlag;
    }

    public void setDummyFlag(boolean value) {
        dummyFlag = value;
    }

    /** Share texts fetched once per run by Share.init; null until the answer arrives. */
    private String roomShareContent, videoShareContent;

    public String getRoomShareContent() {
        return roomShareContent;
    }

    public void setRoomShareContent(String value) {
        roomShareContent = value;
    }

    public String getVideoShareContent() {
        return videoShareContent;
    }

    public void setVideoShareContent(String value) {
        videoShareContent = value;
    }

    public void setLastOrientation(int orientation) {
        // Updates are dropped while lastOrientation holds the -2 sentinel.
        if (lastOrientation == -2) {
            return;
        }
        lastOrientation = orientation;
        prefs.edit().putInt(lastOrientationKey, orientation);
    }

    public void setNewMessageShowFlag(Boolean show) {
        prefs.edit().putBoolean(newMessageShowFlagKey, show);
    }

    public void setMessageCount(int count) {
        // Under the lock, each call first dispatches message 2017 with count + imMessageCount,
        // then stops if count equals the saved http count; otherwise it stores max(0, count),
        // raises the show flag and dispatches 2007 with the new total. Example: with im 3 and http
        // 2, count 5 dispatches 2017 with 8, sets http to 5 and dispatches 2007 with 8, while the
        // same 5 again dispatches only 2017. Count -4 gives 2017 with -1, http 0 and 2007 with 3.
        synchronized (lock) {
            MessageCenter.getInstance().dispatch(new AppMessage(2017, 0L, count + imMessageCount, "news", null, null));
            if (count == httpMessageCount) {
                return;
            }
            httpMessageCount = Math.max(0, count);
            prefs.edit().putInt(newMessageCountKey, httpMessageCount);
            setNewMessageShowFlag(Boolean.TRUE);
            DebugLogger.d(TAG, "hahahaha, setMessageCount http " + httpMessageCount + ",im " + imMessageCount);
            MessageCenter.getInstance().dispatch(new AppMessage(2007, 0L, imMessageCount + httpMessageCount, null, null, null));
        }
    }

    public void setRoomPlayCenterFlagId(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(roomPlayCenterFlagKey, id);
        editor.apply();
    }

    public String getRoomPlayCenterFlagId() {
        // null when unset; logout writes null.
        return prefs.getString(roomPlayCenterFlagKey, null);
    }

    public void setWheelPanStatus(int status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wheelPanStatus", status);
        editor.apply();
    }

    public String getEncodedDeviceId() {
        return encodedDeviceId;
    }

    /**
     * 设备号加密
     */
    public String encodeDeviceId(String pDid) {
        // Appends two characters taken from encryptKeyBytes; null or empty input returns null. key
        // starts as the sum of the characters at even indices, and key % 16 picks the first byte.
        // The first character and the character at index min(8, length-1) are added next, and the
        // new key % 16 picks the second byte. Example "abcd": 97+99 = 196, 196 % 16 = 4;
        // 196+97+100 = 393, 393 % 16 = 9; the result is "abcd" plus the bytes at 4 and 9.
        String encryptDeviceId = null;
        if (pDid != null && pDid.length() > 0) {
            int key = 0;
            int plainLength = pDid.length();
            for (int i = 0; i < plainLength; i += 2) {
                key += pDid.charAt(i);
            }

            int keyIndex = key % 16;
            String key1 = pDid + (char) encryptKeyBytes[keyIndex];
            key += key1.charAt(0) + key1.charAt((plainLength <= 8 ? plainLength - 1 : 8));

            keyIndex = key % 16;
            String key2 = key1 + (char) encryptKeyBytes[keyIndex];
            encryptDeviceId = key2;
        }
        return encryptDeviceId;
    }

    public List<UserPackageInfo> getUserPackages() {
        // Returns the live list, so callers see the effect of clearGiftList.
        return userPackages;
    }

    public void clearGiftList() {
        userPackages.clear();
    }

    public MmkvPreferences getPrefs() {
        return prefs;
    }

    public boolean isGiftTabDoodle() {
        return prefs.getBoolean("giftTabDoodle", true);
    }

    public void setGiftTabDoodle(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("giftTabDoodle", value);
        editor.apply();
    }

    public final void syncRecordingState() {
        // In debug mode, file logging and chat debug are turned on and LogManager is started once,
        // writing to "sk_log" under Global.logTag. Otherwise file logging is turned off, and an
        // already initialized LogManager is set up again with a default builder.
        if (AppConfigHolder.getInstance().getConfig().isDebugMode()) {
            setIsNeedLogToFile(true);
            ServerSettings.chatDebug = true;
            // debug模式打log
            if (!LogManager.isInitialized()) {
                LogManager.initialize(new LogManager.LogConfigBuilder()
                        .setWriteToFile(true)
                        .setTag(Global.logTag)
                        .setFileName("sk_log")
                );
            }
        } else {
            setIsNeedLogToFile(false);
            if (LogManager.isInitialized()) {
                LogManager.initialize(new LogManager.LogConfigBuilder());
            }
        }
    }


    public long getUserId() {
        // -1 when CommonSetting holds no user info; canAccess compares this with 0, and
        // addRoomHistory compares it with room ids.
        long userId = -1;
        if (null != CommonSetting.getInstance().getUserInfo()) {
            userId = CommonSetting.getInstance().getUserInfo().getUserId();

        }
        return userId;
    }

    /** Emoticon image URL parts from the room's emoticon list (10010xxx EmoticonListParser). */
    public void setEmoPngPreUrl(String url) {
        // Each of these setters applies its edit at once; only the pair ending in 3 is read back,
        // by getEmoticonUrlPrefix and getEmoticonUrlSuffix.
        prefs.edit().putString("emoPngPreUrl", url).apply();
    }

    public void setEmoPngResUrl(String url) {
        prefs.edit().putString("emoPngResUrl", url).apply();
    }

    public void setEmoPngPreUrl3(String url) {
        prefs.edit().putString("emoPngPreUrl3", url).apply();
    }

    public void setEmoPngResUrl3(String url) {
        prefs.edit().putString("emoPngResUrl3", url).apply();
    }

    /** An emoticon's icon is prefix + emoticon id + suffix (the emoticon list's pngPreUrl3 / pngResUrl3, its icon URL). */
    public String getEmoticonUrlPrefix() {
        // Both parts default to "", so with neither saved only the emoticon id remains.
        return prefs.getString("emoPngPreUrl3", "");
    }

    public String getEmoticonUrlSuffix() {
        return prefs.getString("emoPngResUrl3", "");
    }

    /**
     * Cleared when the installed version or APK source differs from the saved one.
     */
    public void setUpdated(boolean updated) {
        // Stored under meshow_userUpdate and applied at once.
        prefs.edit().putBoolean(meshowUserUpdateKey, updated).apply();
    }

    /**
     * The live-hidden switch the home shell and the mine tab read: while it is on they skip the
     * login gate. Kept in the preferences under "not_live_hidden"; off unless set there.
     */
    public boolean isNotLiveHidden() {
        return prefs.getBoolean("not_live_hidden", false);
    }

    /** Whether a PK gift asks for confirmation before it is paid for (on until turned off). */
    public boolean isPkPayRemind() {
        // Reads the same stored key as isPkRemind, with the same default of true.
        return prefs.getBoolean(roomPkPayRemindKey, true);
    }

    public void setPkPayRemind(boolean remind) {
        // Shares roomPkPayRemindKey with setPkRemind, which also writes that key and applies its
        // edit.
        prefs.edit().putBoolean(roomPkPayRemindKey, remind);
    }

    /** The game last picked in the room's more menu (ids 1..999), kept for the game pages. */
    public void setSelectedGameId(int gameId) {
        prefs.edit().putInt("selected_game_id", gameId).apply();
    }

    /** The source the picked game is opened from. */
    public void setGameSource(String source) {
        prefs.edit().putString("game_source", source).apply();
    }
}
