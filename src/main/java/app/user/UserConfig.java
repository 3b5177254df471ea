/*
 * Keeps the signed-in user's local flags and counters. The constructor takes the preference store
 * from appSetting, and loadPreferences copies the stored values into the public fields. Most
 * setters then update a field and put the new value back under its key. Identity, profile, money,
 * search history and room-effect switches are not kept here; they are passed through to
 * appSetting. logout resets counters, flags and room state, dispatches two app messages and
 * deletes the emoticon config files. Per-actor id sets such as "guide_shown_actors" and
 * "today_actors" are stored as comma-separated strings.
 */
package app.user;

import com.galmeto.kkcommon.struct.RoomMember;

import android.content.SharedPreferences;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.meshow.room.R;

import app.common.BaseManager;
import app.config2.AppConfig;
import app.config2.AppConfigHolder;
import app.gift.cache.GiftStore;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.prefs.MmkvPreferences;
import app.room.model.EmoticonPack;
import app.util3.DebugLogger;
import app.util3.Util;
import app.util2.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 平台私有的配置信息
 */
public class UserConfig extends BaseManager {
    public final String tag = UserConfig.class.getSimpleName();

    /**
     * These are the preference key names. Some values are read or written under literal strings
     * instead, such as "kk_store_version" or "is_first_show_gift_pop", so renaming a key means
     * changing every place that uses it.
     */
    public final String keyIntentType = "intentType";
    public final String keyGameVersionCode = "game_version_code";
    public final String keyHasNewGame = "has_new_game";
    public final String keyGamePackageName = "game_package_name";
    /**
     * The value under this key is an int, read into showContinueSunDlgDate with default 0.
     */
    public final String keyContinueSunDlgDate = "show_continue_sun_dlg_date";
    public final String keyShowAppIconGuide = "show_app_icon_guide";
    public final String keyShowAttentionGuide = "is_show_attention_guide";
    public final String keyShowGiftGuide = "is_show_gift_guide";
    public final String keyShowCarparkGuide = "is_show_carpark_guide";

    public final String keyShowFollowGuide = "is_show_follow_guide";
    public final String keyHasPresentSunshine = "has_present_sunshine";
    public final String keyHasPresentSunFollowed = "has_present_sun_followed";
    public final String keyHasPresentSunUnFollow = "has_present_sun_un_follow";
    public final String keyNewRewardTaskFirstHint = "new_reward_task_first_hint";
    public final String keyChatRoomSunshineFirst = "chat_room_sunshine_first";
    public final String keyFamilyId = "family_id";
    public final String keyNewMessageCount = "new_message_count";
    public final String keyNewMessageShowFlag = "new_message_show_flag";
    public final String keyImNewMessageCount = "im_new_message_count";
    public final String keyRoomAnimViewNotify = "room_anim_view_notify";
    public final String keyNewDynamicCount = "new_dynamic_count";
    public final String keySendClientIdState = "send_clientid_state";
    public final String keyFcmTokenId = "fcm_token_id";
    public final String keyFcmRemoteTokenId = "fcm_remote_token_id";
    public final String keySendClientIdData = "send_clientid_data";
    public final String keyCurMatchId = "cur_match_id";
    public final String keyCurMatchHas = "cur_match_has";
    public final String keyCheckMatchIdEnter = "check_match_id_enter";
    public final String keyDynamicComment = "DYNAMIC_COMMENT";
    public final String keyDynamicPraise = "DYNAMIC_PRAISE";
    public final String keyXiaoyingDownloadId = "xiaoying_download_id";
    public final String keyIsBindingMarket = "IS_BINDING_MARKET";
    public final String keyHasShowCasualGuide = "has_show_casual_guide";
    public final String keyHasShowGuideFinding = "has_show_guide_finding";
    public final String keyHasOpenRoom = "has_open_room";
    public final String keyHasShowBackPlay = "has_show_back_play";
    public final String keyHasShowGps = "has_show_gps";
    //(首充）是不是第一个登录
    public final String keyFirstLoginShowFirstPayment = "first_login_show_first_payment";
    public final String keyNeedShowContinuousLoginWindow = "need_show_continuous_login_window";
    public final String keyFirstRechargePackageId = "first_recharge_package_id";
    public final String keyFirstRechargeStatus = "first_recharge_status";
    public final String keyFirstRechargeGuide = "first_recharge_guide";
    public final String keyIsAppUpdate = "is_app_update";
    public final String keyIsKkgameDownloadPrompt = "is_kkgame_download_prompt";
    public final String keyAppUpdateReference = "app_update_reference";
    public final String keyLoginWithoutLogout = "login_without_logout";
    public final String keyHasShowExchangeGold = "has_show_exchange_gold";
    public final String keyCoinsBagSendRecord = "coins_bag_send_record";

    /** The user's last coins-bag (red packet) send, as stored. */
    public String coinsBagSendRecord;
    /** Coins held back from spending (reset on logout). */
    public int frozenAmount;

    /**
     * This is the backing store for every key. It must be set before loadPreferences runs, which
     * the constructor ensures.
     */
    public MmkvPreferences settings;
    public String gameVersionCode;
    //是否有新游戏
    public boolean hasNewGame;
    //包名
    public String gamePackageName;
    //动态评论状态
    public int dynamicComment = 1;
    //动态点赞状态
    public int dynamicPraise = 1;
    public boolean enterGuideFlag=false;
    //第一次进入房间引导
    public boolean showEnterLiveRoomGuide = true;
    //第一次离开房间引导
    public boolean showExitLiveRoomGuide = true;
    //第一次进房间点击屏幕引导
    public boolean showFirstTapGuide = true;
    //第一次推荐房间引导
    public boolean showFirstRecommendGuide = true;
    //首次观看送礼物引导
    public boolean showGiftGuide = true;
    public boolean showFollowGuide = true;

    // 是否已赠送阳光
    public boolean hasPresentSunshine = false;
    public boolean hasPresentSunFlag = false;
    // 赠送阳光获取到粉丝
    public boolean hasPresentSunFollowed = false;
    // 赠送阳光未获取到粉丝
    public boolean hasPresentSunUnFollow = false;
    // 是否第一次提示新的奖励任务
    public boolean newRewardTaskFirstHint = true;
    // 是否第一次进入房间赠送阳光
    public boolean chatRoomSunshineFirst = true;


    //连续天数提醒弹窗-日期
    public int showContinueSunDlgDate;
    public final String keyNeedShowContinuousLogin = "need_show_continuouslogin";
    public boolean needShowContinuousLogin=true;
    //是否开过房间
    public boolean hasOpenRoom = false;
    public boolean hasShowGps = false;

    public final String keyAccountProtect = "accountProtect";
    //账号保护
    public boolean accountProtect=false;


    /**
     * This is a Boolean rather than a boolean. loadPreferences fills it from getBoolean, so after
     * loading it is never null.
     */
    public Boolean needShowContinuousLoginWindow = Boolean.TRUE;
    /**
     * logout sets this; nothing in this class sets it back to false.
     */
    public boolean loggedOut = false;

    public int familyId;
    public boolean isAppUpdate = false;
    //apk下载id
    public long appUpdateReference;
    //匹配ID
    public List<Long> checkMatchIds = new ArrayList<Long>();
    /**
     * (首充）本次是否第一次登录
     */
    public boolean firstLoginShowFirstPayment=false;
    public int firstRechargePackageId;
    public int firstRechargeStatus;
    public String pendingTaskId;
    /**
     * -1 is both the initial value and what resetRoomState restores, for curMatchId and
     * curMatchHas alike.
     */
    public int curMatchId = -1;
    public int curMatchHas = -1;
    public int pendingCount = 0;
    public long xiaoyingDownloadId;
    public HashMap<String, Long> stringToIdMap = new HashMap<>();
    public HashMap<Long, String> idToStringMap = new HashMap<>();
    public boolean pendingSync = false;
    public boolean emoticonFlag = false;
    public Object lock = new Object();
    //等级
    public int playerLevel = 0;

    /**
     * 第一次收到礼物展示礼物详情
     */
    public boolean firstShowGiftPop = false;

    /**
     * 首次预览上麦形象浮窗引导
     */
    public boolean firstShowPreviewAvatarTip = true;

    public final void loadPreferences() {
        // The defaults apply when a key was never stored. Most guide flags start true and most
        // counters start 0. loginMode starts at 2 and lastGameVersionTime at -1, and
        // accountProtect starts at true even though the field's initializer is false.
        dynamicComment = settings.getInt(keyDynamicComment, 1);
        dynamicPraise = settings.getInt(keyDynamicPraise, 1);
        gameVersionCode = settings.getString(keyGameVersionCode, null);
        hasNewGame = settings.getBoolean(keyHasNewGame, true);
        gamePackageName = settings.getString(keyGamePackageName, null);
        showEnterLiveRoomGuide = settings.getBoolean("is_show_enter_live_room_guide", true);
        showExitLiveRoomGuide = settings.getBoolean("is_show_exit_live_room_guide", true);
        showFirstTapGuide = settings.getBoolean("is_show_first_tap_guide", true);
        showFirstRecommendGuide = settings.getBoolean("is_show_first_recommend_guide", true);
        showContinueSunDlgDate = settings.getInt(keyContinueSunDlgDate, 0);

        showGiftGuide = settings.getBoolean(keyShowGiftGuide, true);
        showFollowGuide = settings.getBoolean(keyShowFollowGuide, true);
        needShowContinuousLoginWindow = settings.getBoolean(keyNeedShowContinuousLoginWindow, true);
        hasPresentSunshine = settings.getBoolean(keyHasPresentSunshine, false);
        hasPresentSunFollowed = settings.getBoolean(keyHasPresentSunFollowed, false);
        hasPresentSunUnFollow = settings.getBoolean(keyHasPresentSunUnFollow, false);
        newRewardTaskFirstHint = settings.getBoolean(keyNewRewardTaskFirstHint, true);
        chatRoomSunshineFirst = settings.getBoolean(keyChatRoomSunshineFirst, true);

        newMessageShowFlag = settings.getBoolean(keyNewMessageShowFlag, true);
        newDynamicCount = settings.getInt(keyNewDynamicCount, 0);
        sendClientIdState = settings.getBoolean(keySendClientIdState, false);
        sendClientIdData = settings.getString(keySendClientIdData, null);
        familyId = settings.getInt(keyFamilyId, 0);
        isAppUpdate = settings.getBoolean(keyIsAppUpdate, false);
        appUpdateReference = settings.getLong(keyAppUpdateReference, 0);
        // A null or empty stored string leaves the current list unchanged; otherwise
        // Util.splitToLongList replaces it.
        String matchIdEnter = settings.getString(keyCheckMatchIdEnter, null);
        if (matchIdEnter != null && !matchIdEnter.equalsIgnoreCase("")) {
            checkMatchIds = Util.splitToLongList(matchIdEnter);
        }

        kkStoreVersion = settings.getInt("kk_store_version", 0);
        kkStoreHasNew = settings.getBoolean("kk_store_has_new", true);
        mucEmoDefaultTabId = settings.getInt("muc_emo_default_tab_id", 0);
        emoNewString = settings.getString("emo_new_string", null);
        emoMd5String = settings.getString("emo_md5_string", null);

        xiaoyingDownloadId = settings.getLong(keyXiaoyingDownloadId, 0);

        hasOpenRoom = settings.getBoolean(keyHasOpenRoom, false);
        hasShowGps = settings.getBoolean(keyHasShowGps, false);

        // logout also resets this to true, both in the store and in the field.
        needShowContinuousLogin = settings.getBoolean(keyNeedShowContinuousLogin, true);
        accountProtect = settings.getBoolean(keyAccountProtect, true);

        //动态
        dynamicLabel = Util.getStringRes(R.string.kk_news_dyamic_me);
        //首充
        firstLoginShowFirstPayment = settings.getBoolean(keyFirstLoginShowFirstPayment, true);

        cacheFreshTime = settings.getLong("cache_fresh_time", 0);
        // With nothing stored, the size is Util.formatSize(0.0), so readers get a formatted string
        // instead of null.
        cacheSize = settings.getString("cache_size", Util.formatSize(0.0));
        lastGameVersionTime = settings.getLong("last_game_version_time", -1);
        roomGameVersion = settings.getString("room_game_version", "");
        loginMode = settings.getInt("key_login_mode", 2);
        dynamicCount = settings.getInt("dynamic_count", 0);
        lastFlutterTime = settings.getString("lastFlutterTime", "");
        showDateGiftTip = settings.getBoolean("isShowDateGiftTip", true);
        // This is an empty string, not null, when no record is stored.
        coinsBagSendRecord = settings.getString(keyCoinsBagSendRecord, "");
        firstShowGiftPop = settings.getBoolean("is_first_show_gift_pop", true);
        firstShowPreviewAvatarTip = settings.getBoolean("is_first_show_preview_avatar_tip", true);
        wheelPanTip = settings.getString("showWheelPanTip", null);
        voicePartyBgmSwitchOn = settings.getBoolean("is_voice_party_bgm_switch_on", true);
    }

    /**
     * Takes an editor from settings and removes the room-anim key. The constructor calls this
     * right after loading.
     */
    public final void clearRoomAnimNotify() {
        settings.edit().remove(keyRoomAnimViewNotify);
    }

    public UserConfig() {
        // Order matters here: settings must come first, because both loadPreferences and
        // clearRoomAnimNotify read it.
        settings = appSetting.getPrefs();
        loadPreferences();
        clearRoomAnimNotify();
    }

    /**
     * The JVM builds the single instance when InstanceHolder is first touched, as getInstance
     * does.
     */
    public static final class InstanceHolder {
        public static volatile UserConfig instance = new UserConfig();
    }

    public static UserConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs the base logout first, then resets this class's state. One editor puts zeroed counters,
     * nulls the match-id and client-id strings, and sets the continuous-login and gift-pop keys
     * back to true. The fields, dispatched messages, caches, emoticon config files and
     * first-recharge and dynamic values follow.
     */
    @Override
    public void logout() {
        super.logout();
        DebugLogger.debug(tag, "logout and clear all info...");
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(keyNewMessageCount, 0);
        //置动态为0
        editor.putInt(keyNewDynamicCount, 0);
        editor.putInt(keyIntentType, 0);
        editor.putString(keyCheckMatchIdEnter, null);
        editor.putString(keySendClientIdData, null);
        editor.putInt(keyIntentType, 0);
        editor.putBoolean(keyNeedShowContinuousLogin, true);
        editor.putBoolean("is_first_show_gift_pop", true);
        // The field is cleared at once, so reads after logout see null without reloading.
        sendClientIdData = null;
        onAfterLogout(0);
        checkMatchIds.clear();
        loggedOut = true;

        needShowContinuousLogin = true;

        // This goes through the setter, so both the field and its key are set to false.
        setSendClientIdState(false);

        resetRoomState();
        //清空特殊分类
        GiftStore.getInstance().resetSpecialCategory();
        setFrozenAmount(0);
        MessageCenter.getInstance().dispatch(new AppMessage(2017, 0, -2, null, null, null));

        //跳转到我tab页
        MessageCenter.getInstance().dispatch(new AppMessage(2018, 0, R.string.kk_navigation_tab_me, "me", null, null));

        // Cleared before the file loop. emoticonPacks itself is kept, so its ids still name the
        // files to delete.
        stringCache.clear();

        //删除本地文件
        for (int i = 0; i < emoticonPacks.size(); i++) {
            // For an emoticon id of 12, the path is Global.emoDir followed by "12/emo.cfg". Files
            // that do not exist are skipped.
            String filePath = Global.emoDir + emoticonPacks.get(i).getEmoticonId() + "/emo.cfg";
            File cfgFile = new File(filePath);
            if (cfgFile.exists())
                cfgFile.delete();
        }

        // After logout, -1 is stored for both the first-recharge package and the status. Both
        // setters also put the value under their keys.
        setFirstRechargePackageId(-1);
        setFirstRechargeStatus(-1);
        //重置动态计数
        setDynamicCount(0);
        appSetting.clearGiftList();
        // Reset to true in both the field and the store.
        setFirstShowPreviewAvatarTip(true);
    }

    /**
     * Puts the room and match fields back to their initial values without touching preferences.
     */
    public final void resetRoomState() {
        familyId = 0;
        curMatchId = -1;
        pendingTaskId = null;
        curMatchHas = -1;
    }

    public AppConfig getSession() {
        return AppConfigHolder.getInstance().getConfig();
    }

    /**
     * The signed-in user's session token (AppSetting's, from the user info), or null when appSetting is null.
     */
    public String getToken() {
        return appSetting != null ? appSetting.getUserInfoToken() : null;
    }

    /**
     * 是否为主播
     */
    public boolean isMessageEnabled() {
        return appSetting != null && appSetting.isActor();
    }

    /** The user's own data lives in AppSetting; UserConfig hands it on. */
    public long getUserId() {
        // Reads appSetting directly, with no null check as in getToken, so appSetting must be
        // present before calling this or the pass-through methods below.
        return appSetting.getUserId();
    }

    public String getNickName() {
        return appSetting.getNickName();
    }

    /** Not logged in (a visitor). */
    public boolean isVisitor() {
        return appSetting.needLogin();
    }

    public int getSex() {
        return appSetting.getSex();
    }

    public long getMoney() {
        return appSetting.getMoney();
    }

    /**
     * Writes through to appSetting; UserConfig keeps no money value of its own.
     */
    public void setMoney(long money) {
        appSetting.setMoney(money);
    }

    public int getLoginType() {
        return appSetting.getLoginType();
    }

    /** Whether a name card belongs to the signed-in user (NameCardUpdateTask keeps only its own). */
    public boolean isSelfUserId(long userId) {
        // Compares against getUserId, so it has the same need for appSetting.
        return userId == getUserId();
    }

    public void saveNameCardInfo(NameCardInfo nameCardInfo) {
        appSetting.saveMyProfile(nameCardInfo);
    }

    public void saveNickname(String nickname) {
        appSetting.setNickName(nickname);
    }

    public void saveUserId(Long userId) {
        // A null id is ignored, so the stored id stays in place.
        if (userId != null) {
            appSetting.setUserId(userId);
        }
    }

    /** The followed user ids ("5,9,"), cached by the mine tab from the follow-id list. */
    public void setFollowIds(StringBuilder followIds) {
        appSetting.setFollowIds(followIds);
    }

    /** The live search's keyword history (newest first), kept in AppSetting. */
    public List<String> getSearchHistory() {
        return appSetting.getPkSearchList();
    }

    public void addSearchHistory(String keyword) {
        appSetting.addSearchHistory(keyword);
    }

    public void clearSearchHistory() {
        appSetting.clearSearchHistory();
    }

    /** Room effect switches (the room-effects settings screen), kept in AppSetting. */
    public boolean isShowGiftAnim() {
        return appSetting.isRoomGiftEffects();
    }

    public void setShowGiftAnim(boolean value) {
        appSetting.setRoomGiftEffects(value);
    }

    public boolean isGiftAnimSound() {
        return appSetting.isRoomGiftSoundEffects();
    }

    public void setGiftAnimSound(boolean value) {
        appSetting.setRoomGiftSoundEffects(value);
    }

    /** The car (mount) entrance animation. */
    public boolean isShowGuard() {
        return appSetting.isRoomCarEffects();
    }

    public void setShowGuard(boolean value) {
        appSetting.setRoomCarEffects(value);
    }

    public boolean isGuardAnimSound() {
        return appSetting.isRoomEntranceSoundEffects();
    }

    public boolean isGuardAnimDetail() {
        return appSetting.isRoomEntranceEffects();
    }

    public void setGuardAnimDetail(boolean value) {
        appSetting.setRoomEntranceEffects(value);
    }

    public void setGuardAnimSound(boolean value) {
        appSetting.setRoomEntranceSoundEffects(value);
    }

    public NameCardInfo getUserProfile() {
        return appSetting.getUserProfile();
    }

    public void setCityId(int cityId) {
        appSetting.setCityId(cityId);
    }

    /**
     * position is handed to appSetting as it is; no range check happens here.
     */
    public void removeSearchHistory(int position) {
        appSetting.removeSearchHistory(position);
    }

    public void setFrozenAmount(int frozenAmount) {
        // Held only in memory; no preference key is written.
        this.frozenAmount = frozenAmount;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        // The refresh time is kept in whole seconds: 5,500 ms since the epoch is stored as 5.
        cacheFreshTime = System.currentTimeMillis() / 1000;
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("cache_size", cacheSize);
        editor.putLong("cache_fresh_time", cacheFreshTime);
    }

    public String getCoinsBagSendRecord() {
        return coinsBagSendRecord;
    }

    public void setCoinsBagSendRecord(String coinsBagSendRecord) {
        this.coinsBagSendRecord = coinsBagSendRecord;
        // The field and the store change together. The setters below follow the same
        // field-then-key pattern.
        settings.edit().putString(keyCoinsBagSendRecord, this.coinsBagSendRecord);
    }

    /**
     * 获取moc表情的md5
     */
    public String getEmoMd5String() {
        return emoMd5String;
    }

    public void setFirstRechargePackageId(int id) {
        firstRechargePackageId = id;
        // logout also calls both first-recharge setters, with -1.
        settings.edit().putInt(keyFirstRechargePackageId, firstRechargePackageId);
    }

    public void setFirstRechargeStatus(int status) {
        firstRechargeStatus= status;
        settings.edit().putInt(keyFirstRechargeStatus, firstRechargeStatus);
    }

    /** The highest price x count that still offers the combo button; no limit unless stored. */
    public long getComboPriceLimit() {
        return settings.getLong("combo_price_limit", Long.MAX_VALUE);
    }

    /** Whether the first-recharge guide has been shown (kept under keyFirstRechargeGuide). */
    public boolean hasShownFirstPayment() {
        return settings.getBoolean(keyFirstRechargeGuide, false);
    }

    public boolean isFirstLoginShowFirstPayment() {
        return firstLoginShowFirstPayment;
    }

    public void setFirstLoginShowFirstPayment(boolean isFirstLogin) {
        firstLoginShowFirstPayment = isFirstLogin;
        settings.edit().putBoolean(keyFirstLoginShowFirstPayment, firstLoginShowFirstPayment);
    }

    public void setFirstShowGiftPop(boolean isFirstLogin) {
        firstShowGiftPop = isFirstLogin;
        // logout puts true under this same literal key but leaves this field as it is.
        settings.edit().putBoolean("is_first_show_gift_pop", firstShowGiftPop);
    }

    public boolean isFirstShowGiftPop() {
        return firstShowGiftPop;
    }

    public boolean isFirstShowPreviewAvatarTip() {
        return firstShowPreviewAvatarTip;
    }

    public void setFirstShowPreviewAvatarTip(boolean firstShowPreviewAvatarTip) {
        this.firstShowPreviewAvatarTip = firstShowPreviewAvatarTip;
        settings.edit().putBoolean("is_first_show_preview_avatar_tip", this.firstShowPreviewAvatarTip);
    }

    /**
     * isSend is unboxed into the boolean field, so null must not be passed.
     */
    public void setSendClientIdState(Boolean isSend) {
        sendClientIdState = isSend;
        settings.edit().putBoolean(keySendClientIdState, sendClientIdState);
    }

    public String lastFlutterTime;

    public String getLastFlutterTime() {
        return lastFlutterTime;
    }

    public void setLastFlutterTime(String lastFlutterTime) {
        this.lastFlutterTime = lastFlutterTime;
        settings.edit().putString("lastFlutterTime", this.lastFlutterTime);
    }

    public int getDynamicComment() {
        return dynamicComment;
    }

    public int getDynamicPraise() {
        return dynamicPraise;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(int playerLevel) {
        // Negative levels are ignored: setPlayerLevel(-1) keeps the earlier level.
        if (playerLevel < 0) return;
        this.playerLevel = playerLevel;
    }

    public boolean isShowExitLiveRoomGuide() {
        return showExitLiveRoomGuide;
    }

    public void setShowExitLiveRoomGuide(boolean showExitLiveRoomGuide) {
        this.showExitLiveRoomGuide = showExitLiveRoomGuide;
        // Puts the passed value, the same one just given to the field.
        settings.edit().putBoolean("is_show_exit_live_room_guide", showExitLiveRoomGuide);
    }

    /** Whether the exit guide is done for this actor: the user followed them (FollowFansParser marks each follow). */
    public boolean isGuideShownFor(long actorId) {
        // The ids are kept as one comma-separated string under "guide_shown_actors"; see
        // hasStoredId for how a match is found.
        return hasStoredId("guide_shown_actors", actorId);
    }

    public void setGuideShownFor(long actorId) {
        addStoredId("guide_shown_actors", actorId);
    }

    /** Whether the exit guide (follow before leaving) has been shown once. */
    public boolean isExitGuideShown() {
        // Stored only, with no field behind it, so each call reads settings.
        return settings.getBoolean("is_exit_guide_shown", false);
    }

    public void setExitGuideShown(boolean shown) {
        settings.edit().putBoolean("is_exit_guide_shown", shown);
    }

    /** Whether the user entered this actor's room earlier today (GuideController marks each room entered). */
    public boolean isTodayActor(long actorId) {
        // True only when the stored date is today and the id is in the list. A list from an
        // earlier day never counts, even before addTodayActor replaces it.
        return DateUtils.getToday().equals(settings.getString("today_actor_date", null))
                && hasStoredId("today_actors", actorId);
    }

    public void addTodayActor(long actorId) {
        // When the stored date is not today, the date is replaced and the list is set to empty
        // before the id is added.
        if (!DateUtils.getToday().equals(settings.getString("today_actor_date", null))) {
            settings.edit().putString("today_actor_date", DateUtils.getToday()).putString("today_actors", "");
        }
        addStoredId("today_actors", actorId);
    }

    private boolean hasStoredId(String key, long id) {
        // Wrapping both the stored list and the id in commas allows only whole-id matches. Stored
        // "5,112" becomes ",5,112,", which contains ",112," but not ",12,". An empty list gives
        // ",,", which matches no id.
        return ("," + settings.getString(key, "") + ",").contains("," + id + ",");
    }

    private void addStoredId(String key, long id) {
        // Duplicates are skipped. The first id is written alone and later ones are appended after
        // a comma: starting from "", adding 7 gives "7", then adding 9 gives "7,9".
        if (!hasStoredId(key, id)) {
            String ids = settings.getString(key, "");
            settings.edit().putString(key, ids.isEmpty() ? String.valueOf(id) : ids + "," + id);
        }
    }

    public String wheelPanTip;

    public String dynamicLabel;

    public long cacheFreshTime;
    //缓存资料
    public String cacheSize;
    public long lastGameVersionTime;
    //表情
    public int kkStoreVersion;
    //是否有新的表情包
    public boolean kkStoreHasNew;
    //是否有新的表情string
    public String emoNewString;
    //表情Md5
    public String emoMd5String;
    //房间游戏版本
    public String roomGameVersion;
    //登录方式
    public int loginMode = 2;
    //动态条数
    public int dynamicCount;
    public boolean voiceMatchState = false;

    /**
     * 表情
     */
    public int mucEmoDefaultTabId;
    /**
     * logout empties stringCache, and it deletes the config file of each entry in emoticonPacks.
     */
    public HashMap<String, String> stringCache = new HashMap<>();
    public List<EmoticonPack> emoticonPacks = new ArrayList<>();

    public boolean newMessageShowFlag;
    public boolean sendClientIdState = false;
    public String sendClientIdData = null;

    public void setRewardTasks(List<EmoticonPack> rewardTasks) {
        // A null list is ignored and the current packs stay; otherwise the given list replaces
        // them.
        if (rewardTasks == null) {
            return;
        }
        emoticonPacks = rewardTasks;
    }

    public void setNewRewardTaskFirstHint(boolean newRewardTaskFirstHint) {
        this.newRewardTaskFirstHint = newRewardTaskFirstHint;
        settings.edit().putBoolean(keyNewRewardTaskFirstHint, this.newRewardTaskFirstHint);
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
        // The literal key "dynamic_count" is the one loadPreferences reads.
        settings.edit().putInt("dynamic_count", dynamicCount);
    }

    /**动态圈计数*/
    public int newDynamicCount = 0;

    /**
     * 相亲礼物弹窗引导
     */
    public boolean showDateGiftTip = true;

    public boolean voicePartyBgmSwitchOn;

    /**
     * logout calls this with 0 after filling its editor; the body here is empty.
     */
    public void onAfterLogout(int value) {
    }

    /** The comma-separated ids of the rooms watched last (AppSetting's room history). */
    public String getWatchHistory() {
        return appSetting.getUserRoomHistory();
    }

    /** The "<id>_<localPath>" list of the emoticon packs in use (emo_new_string), comma-separated. */
    public String getTags() {
        return emoNewString;
    }

    /** The user's rich level; 0 without a profile. */
    public int getRichLevel() {
        NameCardInfo profile = getUserProfile();
        return profile != null ? profile.getRicheLv() : 0;
    }

    /** The user's pretty (luck) id; 0 without one. */
    public int getPrettyId() {
        NameCardInfo profile = getUserProfile();
        return profile != null ? profile.getLuckId() : 0;
    }

    /**
     * The signed-in user's own room: an actor broadcasts in the room that carries the user id.
     */
    public long getRoomId() {
        // Returns the same value as getUserId.
        return getUserId();
    }

    /** Whether the signed-in user follows this user (AppSetting's followed ids). */
    public boolean isFollowed(long userId) {
        // split drops trailing empty pieces and trim removes spaces, so "5, 9," matches both 5 and
        // 9.
        for (String id : appSetting.getFollowedIdsString().split(",")) {
            if (id.trim().equals(String.valueOf(userId))) {
                return true;
            }
        }
        return false;
    }

    /** Free-gift mode (config "is_multi_free"): used-up stock gifts stay sendable in the gift panel. */
    public boolean isFreeGiftMode() {
        // Reads the current AppConfig from AppConfigHolder on every call, so it follows config
        // updates.
        return getSession().multiFreeEnabled;
    }

    /** Account details of the login reply (LoginParser) and the login's account-state texts (HttpManager.handleLogin). */
    public String username;
    public boolean hasPassword;
    public boolean defaultPwd;
    public long registerTime;
    /** Cleared when a login brings another user than the stored one. */
    public boolean userDataValid = true;
    public String statusReason;
    public String statusMessage;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setDefaultPwd(boolean defaultPwd) {
        this.defaultPwd = defaultPwd;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setUserDataValid(boolean userDataValid) {
        this.userDataValid = userDataValid;
    }

    /** Why the account is restricted (a negative account state). */
    public String getStatusReason() {
        return statusReason;
    }

    /** The notice for the account's state. */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Each UserConfig has one instance, and it is never replaced.
     */
    private final DynamicConfig dynamicConfig = new DynamicConfig();

    /** The posts settings; no server setting turns comments off, so they stay on (1). */
    public DynamicConfig getDynamicConfig() {
        return dynamicConfig;
    }

    public static class DynamicConfig {
        private int commentSwitch = 1;

        /** 0: commenting on posts is off; 1: on. */
        public int getCommentSwitch() {
            return commentSwitch;
        }
    }

    /** The signed-in user as a room member (id, nickname, portrait, sex, levels), from the stored profile. */
    public RoomMember getSelfMember() {
        RoomMember member = new RoomMember(getUserId(), getNickName());
        // Portrait and VIP come from appSetting directly. The rich level goes through
        // getRichLevel, which gives 0 without a profile. A new member is built on each call, so it
        // reflects the profile at that moment.
        member.setPortraitUrl(appSetting.getPortraitUrl());
        member.setSex(getSex());
        member.setVip(appSetting.getVip());
        member.setRicheLv(getRichLevel());
        return member;
    }
}
