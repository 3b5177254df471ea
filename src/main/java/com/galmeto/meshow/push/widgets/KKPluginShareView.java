/*
 * Builds a row of share-channel icons from an inflated layout and prepares a share payload for the
 * signed-in user's room, so that tapping the WeChat timeline entry can pass that payload to a
 * WXEntryActivity class in the host app. Each constructor stores the context, then runs bindViews,
 * then initShareData. Every row click goes to toggleChannel with an index from 0 to 8, but only
 * indexes 1 and 2 change an icon's selected state, and only a new selection of index 1 starts a
 * share. shareToWechatTimeline checks WeChat through isWechatAvailable and further SDK checks, and
 * calls resetChannelIcon(1) on each failure so the icon goes back to unselected. initShareData
 * registers a link listener with ShareHelper, and releaseShareLink clears it.
 */
package com.galmeto.meshow.push.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkpush.PushSetting;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.util3.StatRemarkReporter;
import app.util3.ShareHelper;
import app.util3.Util;
import app.config2.AppConfigHolder;

import java.util.Locale;

/**
 * 插件分享界面
 */
public class KKPluginShareView extends LinearLayout {

    /**
     * Used for inflating, package lookups, dialogs and starting activities; the dialog button
     * listener reads this field rather than its own context parameter.
     */
    public Context context;

    /**
     * Stays null until the first timeline share attempt, and each attempt replaces it with a new
     * instance.
     */
    public IWXAPI wxApi;

    /**
     * Serves both as the installed-package check in isWechatAvailable and as the id in the store
     * query of the install dialog.
     */
    public final String wechatPackage = "com.tencent.mm";

    /**
     * The selected state of these icons is the only record of a channel choice; indexes 0 to 8 map
     * in field order, from weibo to google.
     */
    public ImageView shareWeiboIcon;
    public ImageView shareWechatCircleIcon;
    public ImageView shareWechatFriendIcon;
    public ImageView shareQqFriendIcon;
    public ImageView shareQqZoneIcon;
    public ImageView shareFacebookIcon;
    public ImageView shareTwitterIcon;
    public ImageView shareInstagramIcon;
    public ImageView shareGoogleIcon;

    /**
     * Built once per view in initShareData, then changed by shareToWechatTimeline (channelType and
     * isToCircle) before it is sent as an intent extra.
     */
    public Share share;

    public int selectedChannel = -1;

    public KKPluginShareView(Context context) {
        super(context);
        // Must come before bindViews, which inflates through this field and not through the
        // parameter.
        this.context = context;
        bindViews();
        initShareData();
    }

    public KKPluginShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
        initShareData();
    }

    public KKPluginShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
        initShareData();
    }

    /**
     * 初始化分享数据
     */
    public final void initShareData() {
        // Fills a new Share from the current AppSetting values: the user id serves as both shareId
        // and roomId, and the nickname feeds RoomInfo, roomName and the title.
        share = new Share();
        share.roomSource = 1;
        share.needCompress = true;
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setNickName(AppSetting.getInstance().getNickName());
        share.mRoomInfo =  roomInfo;
        share.shareType = 1;
        share.shareId = AppSetting.getInstance().getUserId();
        share.shareImageUrl = AppSetting.getInstance().getPortraitUrl();
        share.shareLargeImageUrl = AppSetting.getInstance().getPortrait1280Url();
        // thumbPath is set only for a non-empty URL and is the cache dir plus the URL's hashCode,
        // so the same URL always gives the same file; a negative hash such as -123 gives a name
        // ending in "-123".
        if (!TextUtils.isEmpty(share.shareImageUrl)) {
            share.thumbPath = Global.IMAGE_CACHE_DIR + share.shareImageUrl.hashCode();
        }
        share.roomId = AppSetting.getInstance().getUserId();
        share.roomName = AppSetting.getInstance().getNickName();
        share.roomTheme = AppSetting.getInstance().getRoomTheme();
        // The configured title is a format pattern that takes the nickname as its one argument;
        // Locale.US keeps the result independent of the device locale.
        share.shareTitle = String.format(Locale.US, AppConfigHolder.getInstance().getConfig().getShareRoomTitle(),
                AppSetting.getInstance().getNickName());

        // With an empty URL, thumbPath stays null and both values are passed on unchanged.
        Util.downloadFileAsync(share.shareImageUrl, share.thumbPath);

        // Registered before getDynamicLink so the link requests it starts have a listener to
        // report to.
        ShareHelper.setShareLinkListener(shareLinkListener);
        getDynamicLink();
    }

    private void getDynamicLink() {
        // Requests room links for share types 7 and 8, both keyed by the current user id.
        ShareHelper.shareRoom(7, AppSetting.getInstance().getUserId());
        ShareHelper.shareRoom(8, AppSetting.getInstance().getUserId());
    }

    /**
     * 绑定控件事件
     */
    public final void bindViews() {
        // With attachToRoot true, inflate returns this LinearLayout itself, so each lookup below
        // searches the inflated children.
        View view = LayoutInflater.from(context).inflate(com.galmeto.meshow.push.R.layout.kk_plugin_share_view, this, true);
        shareWeiboIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_weibo_icon);
        shareWechatCircleIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_wechat_circle_icon);
        shareWechatFriendIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_wechat_friend_icon);
        shareQqFriendIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_qq_friend_icon);
        shareQqZoneIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_qq_zone_icon);
        shareFacebookIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_facebook_icon);
        shareTwitterIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_twitter_icon);
        shareInstagramIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_instagram_icon);
        shareGoogleIcon = view.findViewById(com.galmeto.meshow.push.R.id.share_google_icon);

        // The click target is the surrounding layout, not the icon; each listener is wrapped by
        // DotOnclickListener and brackets its toggleChannel call with the instrumentation enter
        // and exit calls.
        view.findViewById(com.galmeto.meshow.push.R.id.share_weibo_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(0);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_wechat_circle_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(1);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_wechat_friend_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(2);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_qq_friend_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(3);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_qq_zone_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(4);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_facebook_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(5);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_twitter_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(6);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_instagram_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(7);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
        view.findViewById(com.galmeto.meshow.push.R.id.share_google_layout).setOnClickListener(
                DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleChannel(8);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
    }

    // 只有微信朋友圈和微信好友会切换选中状态
    public final void toggleChannel(int channelType) {
        // The icon flips first and the share starts only if it is now selected. Example: a first
        // tap on index 1 goes false to true and calls shareToWechatTimeline, which sets it back to
        // false if it fails; after a success, a second tap goes true to false and does nothing
        // else.
        switch (channelType) {
            case 1:
                shareWechatCircleIcon.setSelected(!shareWechatCircleIcon.isSelected());
                if (shareWechatCircleIcon.isSelected()) {
                    shareToWechatTimeline();
                }
                break;
            case 2:
                // shareToWechatFriend has an empty body, so for index 2 only the visual state
                // changes.
                shareWechatFriendIcon.setSelected(!shareWechatFriendIcon.isSelected());
                if (shareWechatFriendIcon.isSelected()) {
                    shareToWechatFriend();
                }
                break;
            // Indexes 0 and 3 to 8 leave every icon unchanged.
            default:
                break;
        }
    }

    /**
     * 获取微博分享按钮
     */
    public ImageView getShareWeiboBtn() {
        // Lets a caller handle the weibo icon itself; resetChannelIcon(0) clears its selection.
        return shareWeiboIcon;
    }

    public void resetChannelIcon(int channelType) {
        // Indexes 5, 6 and any value outside 0 to 8 reach default and change nothing.
        switch (channelType) {
            case 0:
                shareWeiboIcon.setSelected(false);
                break;
            case 1:
                shareWechatCircleIcon.setSelected(false);
                break;
            case 2:
                shareWechatFriendIcon.setSelected(false);
                break;
            case 3:
                shareQqFriendIcon.setSelected(false);
                break;
            case 4:
                shareQqZoneIcon.setSelected(false);
                break;
            case 7:
                shareInstagramIcon.setSelected(false);
                break;
            case 8:
                shareGoogleIcon.setSelected(false);
                break;
            default:
                break;
        }
    }

    public boolean isWechatAvailable() {
        // check if user has wechat
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // leaves packageInfo null for the check below.
            packageInfo = context.getPackageManager().getPackageInfo(wechatPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            // no wechat app
            showWechatDialog(context, R.string.wechat_not_install, R.string.wechat_title_tip,
                    R.string.wechat_confirm, R.string.kk_cancel);
            return false;
        }

        // A separate API instance is created here only to read the supported API level, which is
        // compared as a plain integer against the threshold.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "wx1c3962ffdafc9ec0");
        boolean isWxAppSupportApi = msgApi.getWXAppSupportAPI() >= 570425345;
        if (!isWxAppSupportApi) {
            // Installed but below the level: the same dialog opens with update text and an
            // acknowledge button in place of cancel.
            showWechatDialog(context, R.string.wechat_update_install, R.string.wechat_title_tip,
                    R.string.wechat_confirm, R.string.kk_s_i_know);
            return false;
        }
        // Reached only when the package exists and its API level meets the threshold.
        return true;
    }

    public final boolean shareToWechatTimeline() {
        if (!isWechatAvailable()) {
            // isWechatAvailable has already shown its dialog, so this only returns the icon to
            // unselected.
            resetChannelIcon(1);
            return false;
        }

        // The payload is marked as a timeline share before any launch, so the receiving activity
        // gets it in that state.
        share.channelType = 5;
        share.isToCircle = true;
        wxApi = WXAPIFactory.createWXAPI(context, "wx1c3962ffdafc9ec0");
        // Needs both an installed app and SDK support; if either is missing, a toast is shown and
        // the icon is reset.
        boolean isInstalled = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (!isInstalled) {
            Util.showToastFromRes(context, com.galmeto.meshow.push.R.string.kk_room_share_weixin_none);
            resetChannelIcon(1);
            return false;
        }

        // The app id must register before launch; a failed registration takes the same
        // toast-and-reset path.
        if (wxApi.registerApp("wx1c3962ffdafc9ec0")) {
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            // Levels below this smaller threshold are rejected here.
            if (wxSdkVersion < 553779201) {
                Util.showToastFromRes(context, com.galmeto.meshow.push.R.string.kk_room_share_weixin_none);
                resetChannelIcon(1);
                return false;
            }
            // 跳转到微信登录分享页面
            try {
                // The activity class is looked up by name as the host package plus
                // ".wxapi.WXEntryActivity", so only a host app that ships that class can launch
                // it.
                Intent wxIntent = new Intent(context, Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity"));
                wxIntent.putExtra("loginType", "wechat_share");
                // The Share object can only be passed through putExtra if it is Serializable or
                // Parcelable, and the receiver reads it back under the key "share".
                wxIntent.putExtra("share", share);
                wxIntent.putExtra("isToCircle", true);
                context.startActivity(wxIntent);
                // Reported only after startActivity returns without throwing.
                StatRemarkReporter.insertNormalPage("400", "40004");
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        } else {
            Util.showToastFromRes(context, com.galmeto.meshow.push.R.string.kk_room_share_weixin_none);
            resetChannelIcon(1);
            return false;
        }
        return true;
    }

    // 选中微信好友时不做任何操作
    public final void shareToWechatFriend() {
    }

    public void releaseShareLink() {
        // Removes the listener that initShareData registered through ShareHelper.
        ShareHelper.clearShareLinkListener();
    }

    /**
     * Field initializers run before the constructor body, so this is not null when initShareData
     * registers it; it overrides nothing, so every callback keeps ShareLinkListener's default
     * behavior.
     */
    public ShareHelper.ShareLinkListener shareLinkListener = new ShareHelper.ShareLinkListener() {
    };

    public final void showWechatDialog(Context context, int messageResId, int titleResId,
                                  int okBtnResId, int cancelBtnResId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(messageResId);
        // First tries the store app's market scheme for the WeChat package; if no activity handles
        // it, it opens the same listing as a web page.
        builder.setPositiveButton(okBtnResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // 跳转到Google Play
                    KKPluginShareView.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + wechatPackage)));
                } catch (ActivityNotFoundException e) {
                    // 手机没有Google Play
                    KKPluginShareView.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + wechatPackage)));
                }
            }
        });
        builder.setNegativeButton(cancelBtnResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the caller has already returned false and reset
                // the icon.
                dialog.dismiss();
            }
        });
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        builder.setCancelable(Boolean.FALSE);
        CustomDialog customDialog = builder.create();
        customDialog.show();
    }
}
