/*
 * Keeps, for each remote endpoint or link, a set of addresses for debug, release, sandbox and beta
 * setups, and picks one when value() is called. value() checks ServerUrlProvider.debugMode first,
 * then ServerSettings.httpDebug together with a non-empty sandbox address, and otherwise returns
 * the release address. Both flags are read on every call, so nothing is cached per constant. The
 * static helpers getHttpServerUrl and getSocketUrl are shortcuts to value() on two specific
 * constants.
 */
package com.galmeto.kkcommon.sns;

import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;

/**
 * Each constant's argument count picks its constructor. With two arguments only debug and release
 * are set. A third argument fills sandKg, and a fourth fills beta, so sandbox mode can only
 * redirect constants given three or more arguments.
 */
public enum MeshowServerConfig {


    /**
     * Two-argument constant, so sandKg stays null and httpDebug alone never moves it off the
     * release address.
     */
    HTTP_UNI3GNET_URL("http://203.0.113.1:86/videoalliance", "http://203.0.113.2:8090/video"),

    /**
     * Both addresses end with "?", so callers append the query string directly after value().
     */
    HTTP_UNI3GNET_SEND_FLOWER_URL("http://203.0.113.1:86/videoif/sendFlowers.do?", "http://203.0.113.2:8092/videoif/sendFlowers.do?"),

    /**
     * Main server address.
     */
    HTTP_SERVER("http://api.staging.example/service/entrance?parameter=", "https://api.live-a.example/service/entrance?parameter=",
            "http://api.staging.example/service/entrance?parameter=", "http://api.staging.example/service/entrance?parameter="),

    /**
     * Domain SERVER.
     */
    DOMAIN_SERVER("http://203.0.113.3:9091", "https://api.live-b.example/",
            "https://api.live-b.example/", "http://203.0.113.4:9090/"),

    /**
     * Web domain
     */
    HTTP_SERVER_WEB("http://203.0.113.3:9091", "https://www.live-b.example",
            null,
            "http://beta.live-c.example:88"),

    /**
     * api 8 server address.
     */
    HTTP_CHARGE_API("http://203.0.113.5:91/api8s/s0?params=", "https://pay.live-b.example:9191/api8/s0?params=",
            "https://pay.live-b.example:9191/api8/s0?params=", "http://203.0.113.4:9191/api8/s0?params="),

    /**
     * Confirm the order API interface
     */
    HTTP_CONFIRM_ORDER_API("http://203.0.113.5:91/api8s/s1?params=", "https://pay.live-b.example:9191/api8/s1?params=",
            "https://pay.live-b.example:9191/api8/s1?params=", "http://203.0.113.4:9191/api8/s1?params="),


    /**
     * api 8 old server address.
     */
    HTTP_CHARGE_API_OLD("http://203.0.113.5:91/api8s/entrance?parameter=", "https://pay.live-b.example:9191/api8/entrance?parameter=",
            "https://pay.live-b.example:9191/api8/entrance?parameter=", "http://203.0.113.4:9191/api8/entrance?parameter="),

    /**
     * Two-argument constant, so sandbox mode still yields the release address and only debug mode
     * switches it.
     */
    HTTP_PAY_TM_URL("https://payment-gray.live-b.example/api/v1/paytm/init?", "https://payment.live-b.example/api/v1/paytm/init?"),

    /**
     * Same host pair as HTTP_PAY_TM_URL but under the v2 path, so the two can point at different
     * API versions independently.
     */
    HTTP_PAY_TM_URL_v2("https://payment-gray.live-b.example/api/v2/paytm/init?", "https://payment.live-b.example/api/v2/paytm/init?"),

    HTTP_PAY_UPI_URL("https://payment-gray.live-b.example/api/v1/paytmupi/init?", "https://payment.live-b.example/api/v1/paytmupi/init?"),

    HTTP_UPI_ORDER_STATUS_URL("https://payment-gray.live-b.example/api/v1/paytm/inquire?", "https://payment.live-b.example/api/v1/paytm/inquire?"),

    HTTP_PAY_TM_CALLBACK_URL("https://payment-gray.live-b.example/api/v1/paytm/callback?", "https://payment.live-b.example/api/v1/paytm/callback?"),

    HTTP_PAY_TM_CALLBACK_URLV2("https://payment-gray.live-b.example/api/v2/paytm/callback?", "https://payment.live-b.example/api/v2/paytm/callback?"),

    /**
     * Debug and release hold the same address, so the mode checks in value() change nothing except
     * what CommonSetting.debugUrl does to it in debug mode.
     */
    HTTP_FACEBOOK_API("http://203.0.113.6:8080/service-abroad/entrance?parameter=", "http://203.0.113.6:8080/service-abroad/entrance?parameter="),
    /**
     * Send parameter to the socket server
     */
    ROOM_HTTP_SERVER("http://room.staging.example//?roomId=", "https://room.live-a.example//?roomId=",
            "http://room.staging.example//?roomId=", "http://room.staging.example//?roomId="),


    /**
     * The sandbox and beta addresses equal the debug one, so with httpDebug on, value() returns
     * the debug host without passing through CommonSetting.debugUrl.
     */
    DOMAIN_SOCKET_SERVER("http://room.staging.example/", "https://room.live-a.example/",
            "http://room.staging.example/", "http://room.staging.example/"),

    BUY_TICKET_URL("http://10.0.0.2:100/Extra/ticket", "http://www.live-d.example/extra/ticket"),
    /**
     * api 8 server address.
     */
    HTTP_PAY_ORDER_QUERY("http://203.0.113.5:91/api8s/s3?params=", "https://pay.live-b.example:9191/api8s/s3?params="),

    /**
     * charge server address
     */
    HTTP_3GCHARGE_API("http://pay.live-d.example:8080/api8/s3?params=", "http://pay.live-d.example:8080/api8/s3?params="),


    /**
     * Here the sandbox address matches the release address, so turning on httpDebug leaves this
     * endpoint on the release host.
     */
    HTTP_FILE_UPLOAD_URL("http://203.0.113.3:9090/service/entrance",
            "http://api.live-b.example:9090/service/entrance",
            "http://api.live-b.example:9090/service/entrance",
            "http://203.0.113.4:9090/service/entrance"),

    HTTP_SERVER_WEB_SHARE("https://cdn.live-b.example/share/mobile/test_config/config_a_zh_CN.json",
            "https://cdn.live-b.example/share/mobile/config/config_a_zh_CN.json"),

    HTTP_SERVER_MIC_TEMPLATE("http://10.0.6.34/res/config/templates_onmic.json",
            "https://cdn.live-b.example/share/download/templates_onmic.json"),

    /**
     * The trailing "type=" means callers append the type value after calling value().
     */
    HTTP_SERVER_EXTERNAL("http://10.0.0.2:9595/OpenServer/getClientList?type=", "http://open.live-c.example:9595/OpenServer/getClientList?type="),

    /**
     * The XMPP server address.
     */
    XMPP_SERVER("10.0.0.81", "chat.live-c.example"),

    SHARE_DYNAMIC_URL("http://203.0.113.3:9091/news?newsId=", "https://www.stream-a.example/news?newsId="),
    /**
     * VIP
     */
    KK_SHOP_VIP_URL("http://203.0.113.3:9091", "https://h5.live-b.example/APP/shop?type=vip"),
    /**
     * 邀请
     */
    KK_MY_INVITES_URL("http://www.stream-a.example/app/myinvites/index.html", "https://www.stream-b.example/app/myinvites/index.html"),
    /**
     * 守护团邀请地址
     */
    KK_SHOP_GUARD_URL("http://203.0.113.3:9091/appshop/guardReferral", "https://h5.live-b.example/appshop/guardReferral"),
    /**
     * 座驾
     */
    KK_SHOP_CAR_URL("http://203.0.113.3:9091/appshop/?type=car", "https://h5.live-b.example/APP/shop?type=car"),
    /**
     * 靓号
     */
    KK_SHOP_PRETTY_URL("http://203.0.113.3:9091/appshop/ticket", "https://h5.live-b.example/appshop/ticket"),
    /**
     * 座驾 buy
     */
    KK_SHOP_BUY_CAR("http://203.0.113.3:9091/car/buy?propId=", "https://h5.live-b.example/car/buy?propId="),
    /**
     * vip 购买
     */
    KK_SHOP_BUY_VIP("http://203.0.113.3:9091/appshop/vip", "https://h5.live-b.example/appshop/openVip?propId="),

    /**
     * Unlike KK_SHOP_BUY_VIP, whose release address ends at "propId=" for callers to complete,
     * this release address already carries a fixed propId.
     */
    KK_SHOP_BUY_VIP_GO("http://203.0.113.3:9091/appshop/vip", "https://h5.live-b.example/appshop/openVip?propId=100001"),

    KK_BUY_TICKET_URL("http://10.0.0.2:100/extra/ticket", "http://www.live-d.example/extra/ticket"),

    KK_BUY_MI_LOGIN_URL("http://pay.live-e.example:9191/payment/entrance?parameter=",
            "http://pay.live-d.example:8080/api8/entrance?parameter="),

    KK_BUY_MI_PAY_URK("http://pay.live-e.example:9191/payment/s0?params=",
            "http://pay.live-d.example:8080/api8/s0?params="),

    KK_STATISTICS_IS_UPLOAD_URL("http://10.4.15.133:81/md/LS", "http://stats.live-b.example/md/LS"),

    KK_STATISTICS_UPLOAD_DATA_URL("http://10.4.15.133:81/md/ANDROID/", "http://stats.live-b.example/md/ANDROID"),

    KK_DYNAMIC_SHARE_URL("http://10.0.0.2:100/extra/share_state?newsId=", "http://www.live-d.example/extra/share_state?newsId="),

    /**
     * 分享地址
     */
    KK_H5_SHARE_URL("http://203.0.113.3:9091/", "https://www.stream-a.example/"),

    KK_LOTTERY_URL("http://10.4.15.78:1600/rotate", "http://game.live-f.example/rotate"),

    KK_ANALYTICS_URL("http://10.4.15.133:81/apm-store-web/messagePosted", "http://stats.live-b.example/apm-store-web/messagePosted"),

    /**
     * PK排位赛积分规则说明
     */
    PK_RANK_INTEGRAL_RULE("http://10.4.15.78:1222/novice/tt", "http://m.live-d.example/novice/tt",
            "http://10.4.15.78:1223/novice/tt", "http://10.0.13.22:1222/novice/tt"),

    /**
     * 修改家族 url
     */
    KK_APPLY_ANCHOR_CHANGE_FAMILY_URL("http://www.live-f.example/help/content?noticeId=927", "http://www.live-f.example/help/content?noticeId=927"),

    /**
     * Debug and release are identical fixed pages; only the noticeId number differs from the
     * neighbouring help constants.
     */
    KK_APPLY_ANCHOR_URL("http://www.live-f.example/help/content?noticeId=926", "http://www.live-f.example/help/content?noticeId=926"),

    /**
     * 申请家族专属礼物标准
     */
    KK_APPLY_ANCHOR_EXCLUSIVE_URL("http://www.live-f.example/help/content?noticeId=925", "http://www.live-f.example/help/content?noticeId=925"),

    /**
     * 入驻协议
     */
    KK_APPLY_ANCHOR_ENTER_URL("http://www.live-f.example/help/content?noticeId=924", "http://www.live-f.example/help/content?noticeId=924"),

    /**
     * VIP服务协议
     */
    KK_APPLY_ANCHOR_AGREEMENT_URL("http://www.live-f.example/help/content?noticeId=923", "http://www.live-f.example/help/content?noticeId=923"),

    /**
     * Ends with "userId=", so the caller must append the user id to the returned string.
     */
    PAYPAL_RETURN_URL("https://www.stream-a.example/payNotifySuccess?userId=", "https://www.stream-a.example/payNotifySuccess?userId="),

    PAYPAL_CANCEL_URL("https://www.stream-a.example/payNotifyFailed", "https://www.stream-a.example/payNotifyFailed"),

    EASYPAISA_URL("https://payment-gray.live-b.example/api/v2/easypaisa/init?", "https://payment.live-b.example/api/v2/easypaisa/init?"),

    JAZZCASH_URL("http://www.stream-c.example/api/v1/jazz/init?", "https://www.stream-c.example/api/v1/jazz/init?"),

    MPESA_URL("http://www.stream-c.example/api/v1/mpesa/init?parameter=", "https://www.stream-c.example/api/v1/mpesa/init?parameter="),

    BKASH_URL("https://payment-gray.live-b.example/api/v1/sslcommerz/init?", "https://payment.live-b.example/api/v1/sslcommerz/init?"),

    AAMARPAY_URL("https://payment-gray.live-b.example/api/v1/aamarpay/init?", "https://payment.live-b.example/api/v1/aamarpay/init?"),

    NINE_APPS_URL("https://payment-gray.live-b.example/api/v1/nineapps/init?", "https://payment.live-b.example/api/v1/nineapps/init?"),

    NINE_APPS_NOTIFY_URL("https://payment-gray.live-b.example/api/v1/nineapps/notify", "https://payment.live-b.example/api/v1/nineapps/notify"),

    /**
     * 支付-H5
     */
    PAY_H5("http://203.0.113.3:9091/novice/checkoutPay", "https://h5.live-b.example/novice/checkoutPay"),
    ONE_TO_ONE_HELP("http://203.0.113.3:9091/help/assistant", "https://h5.live-b.example/1v1/guide"),

    /**
     * Three-argument constant, so with httpDebug on and debugMode off, value() returns its third,
     * distinct host instead of release.
     */
    ONE_TO_ONE_ROOM__SERVER("http://203.0.113.3:83/?userId=", "https://1v1.live-b.example:83/?userId=","http://room54.live-c.example:80/?userId="),

    ENG_GOOGLE_PLAY_SHARE_URL("http://203.0.113.3:9091/download", "https://www.stream-b.example/download"),

    /**
     * 用户反馈
     */
    FEEDBACK_FACKBOOK_LINK("https://www.facebook.com/example-page", "https://www.facebook.com/example-page"),
    /**
     * value() returns any string, not just http addresses. In debug mode this mailto link still
     * passes through CommonSetting.debugUrl like every other constant.
     */
    FEEDBACK_EMAIL_LINK("mailto:support@company.example", "mailto:support@company.example"),
    FEEDBACK_FAQ("https://www.stream-a.example/app/faq/index.html", "https://www.stream-b.example/app/faq/index.html"),

    ROOM_SHARE_URL("http://203.0.113.3:9091/", "https://www.stream-a.example/"),

    PK_RANK_QUESTION_URL("http://m.live-d.example/question?noticeId=33", "http://m.live-d.example/question?noticeId=33"),

    /**
     * 返利说明
     */
    REBATE_INFO_URL("https://www.stream-a.example/app/cydenix/public_html/index.html", "https://www.stream-b.example/app/cydenix/public_html/index.html"),

    /**
     * 财富等级
     */
    USER_WEALTH_LEVEL_URL("https://www.stream-a.example/app/levelwealth/index.html", "https://www.stream-b.example/app/levelwealth/index.html"),

    /**
     * 登录注册协议
     */
    USER_LOGIN_AGREEMENT("https://203.0.113.3:9091/novice/agreement", "https://h5.live-b.example/novice/agreement"),

    /**
     * 个人中心 分享给 我的等级
     */
    ME_PROFILE_MY_LEVEL_URL("http://www.stream-a.example/app/mylevel/?userId=", "https://www.stream-b.example/app/mylevel/?userId="),

    /**
     * Evaluated once, when the enum class initialises at the first use of any constant.
     * LibApplication.getSyncInstance() must therefore be usable before anything touches this enum.
     */
    APP_STORE("market://details?id=" + LibApplication.getSyncInstance().getPackageName(), "market://details?id=" + LibApplication.getSyncInstance().getPackageName()),

    /**
     * Uses an app link scheme rather than http; value() applies the same mode rules to it.
     */
    FACKBOOK_PAGE_ID("fb://page/0000000000000000", "fb://page/0000000000000000"),

    LUCK_PAISA_URL("http://www.stream-a.example/app/luckyguide/index.html", "https://www.stream-b.example/app/luckyguide/index.html"),

    PAY_ONEER_URL("http://www.stream-a.example/app/payoneer/index.html", "https://www.stream-b.example/app/payoneer/index.html"),

    Official_Account_URL("http://www.stream-a.example/app/officialbadges/index.html", "https://www.stream-b.example/app/officialbadges/index.html"),
    Talent_level_Exp_URL("http://www.stream-a.example/app/talentlevelexp/index.html", "https://www.stream-b.example/app/talentlevelexp/index.html"),

    /**
     * Top up
     */
    TOP_UP_URL("http://www.stream-a.example/app/topup/index.html", "https://www.stream-b.example/app/topup/index.html"),

    ACTOR_DAILY_TASK_DES_URL("https://www.stream-a.example/app/dailystar/index.html", "https://www.stream-b.example/app/dailystar/index.html"),

    /**
     * Points at a data file rather than a page or API. The debug and release hosts differ, so
     * debug mode changes which file is fetched.
     */
    PUSH_TRACK_DATA_URL("http://203.0.113.4/share/mobile/config/track_data.dat", "http://cdn.live-b.example/media/agora_track_data.dat"),

    SIGN_TALENT_AGREE_URL("http://203.0.113.3:9091/novice/talent", "https://h5.live-b.example/novice/talent"),

    LIVE_AGREE_URL("http://www.stream-a.example/app/talentagreement/", "https://www.stream-b.example/app/talentagreement/"),
    //pk赛季简介
    PK_SEASON_RULES_URL("http://203.0.113.3:9091/novice/pkRule", "https://h5.live-b.example/novice/pkRule"),
    //乐趴冠军简介
    GROUP_TOP_RANK_RULE_URL("http://203.0.113.3:9091/novice/groupRule", "https://h5.live-b.example/novice/groupRule"),
    //主播点赞PK榜简介
    HOUR_RANK_RULES_URL("http://203.0.113.3:9091/novice/likeRule", "https://www.stream-b.example/novice/likeRule"),
    EARNINGS_H5_URL("http://203.0.113.3:9091/earnings", "https://h5.live-b.example/earnings"),
    //幸运铲币规则链接
    LUKCY_SHOVEL_RULES_URL("http://203.0.113.3:9091/game/alibabaCaveRule", "https://www.stream-b.example/game/alibabaCaveRule"),
    //神灯规则链接
    MAGIC_LAMP_RULES_URL("http://203.0.113.3:9091/novice/magicLampRule", "https://h5.live-b.example/novice/magicLampRule"),

    /**
     * VIP / SVIP 详情地址
     */
    VIP_SVIP_DETAIL_URL("http://203.0.113.3:9091/novice/privilegeRule", "https://h5.live-b.example/novice/privilegeRule"),

    /**
     * Login WhatsApp
     */

    LOGIN_WHATSAPP_NUM("15555550100","15555550101", "15555550101"),

    /**
     * VIP / SVIP 特殊权益 详情地址
     */
    VIP_SVIP_PRIVILEGE_DETAIL_URL("http://203.0.113.3:9091/novice/privilegeRule?vipIndex=", "https://h5.live-b.example/novice/privilegeRule?vipIndex="),

    /**
     * Tambola规则链接
     */
    TAMBOLA_RULES_URL("http://203.0.113.3:9091/novice/gameRule", "http://h5.live-b.example/novice/gameRule")
    ;

    /**
     * A compile-time constant, so code that reads it gets 2 copied into its own class. Changing it
     * needs those callers rebuilt.
     */
    public static final int TYPE = 2;

    public static final int PLATFORM = 2;

    /**
     * The four fields are public and not final, and each constant is a single shared instance. Any
     * assignment to them therefore changes what value() returns everywhere in the process.
     */
    public String debug;
    public String release;
    /**
     * Set only by the four-argument constructor; value() never reads it.
     */
    public String beta;
    public String sandKg;

    /**
     * A constant declared without arguments would leave all four addresses null, so value() would
     * return null outside debug mode.
     */
    MeshowServerConfig() {
    }

    /**
     * Leaves sandKg and beta null, which makes the sandbox branch in value() fall through to
     * release for these constants.
     */
    MeshowServerConfig(String debug, String release) {
        this.debug = debug;
        this.release = release;
    }

    /**
     * Delegates to value() on every call, so the result follows whatever mode flags are set at
     * that moment.
     */
    public static String getHttpServerUrl() {
        return MeshowServerConfig.HTTP_SERVER.value();
    }

    /**
     * Same per-call mode selection as getHttpServerUrl, applied to ROOM_HTTP_SERVER. For example,
     * with httpDebug on it yields that constant's sandbox address.
     */
    public static String getSocketUrl() {
        return MeshowServerConfig.ROOM_HTTP_SERVER.value();
    }

    /**
     * Takes the third argument as sandKg, so a three-argument constant such as LOGIN_WHATSAPP_NUM
     * gets a sandbox value but no beta value.
     */
    MeshowServerConfig(String debug, String release, String sandKg) {
        this.debug = debug;
        this.release = release;
        this.sandKg = sandKg;
    }

    /**
     * The argument order is debug, release, sandKg, then beta, which is not the order the fields
     * are declared in. When adding a constant, the sandbox address goes third.
     */
    MeshowServerConfig(String debug, String release, String sandKg, String beta) {
        this.debug = debug;
        this.release = release;
        this.sandKg = sandKg;
        this.beta = beta;
    }

    /**
     * Debug address (moved to the stored server address by CommonSetting.debugUrl) in debug mode, the sandbox address when that mode is on and one is set, else the release address.
     */
    public String value() {
        // Checked before httpDebug, so debug mode wins even when a sandbox address exists and
        // httpDebug is also on.
        if (ServerUrlProvider.debugMode) {
            // In debug mode the raw debug address is never returned directly. It always passes
            // through CommonSetting.debugUrl first.
            return CommonSetting.debugUrl(debug);
        }
        // Only reached when debugMode is false. If httpDebug is also false, the method goes
        // straight to release.
        if (ServerSettings.httpDebug) {
            // TextUtils.isEmpty treats null and "" alike. So HTTP_SERVER_WEB, whose sandbox
            // argument is null, and every two-argument constant fall back to release even with
            // httpDebug on.
            if (!TextUtils.isEmpty(sandKg)) {
                return sandKg;
            }
        }
        // The default path. For example, XMPP_SERVER with both flags off, or with only httpDebug
        // on, returns its second constructor argument.
        return release;
    }
}
