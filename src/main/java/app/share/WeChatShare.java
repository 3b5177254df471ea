/*
 * Shares a local image file to WeChat through the WeChat open SDK from a lazily created singleton.
 * isTimelineSupported creates the IWXAPI on its first call and checks the installed app's API
 * level, and canShareImage adds an Android 7.0 check. shareImage turns the path into a
 * FileProvider content URI that the WeChat package may read, wraps it in an image message and
 * sends it with the given scene. shareImage uses api without creating it, so one of the support
 * checks must run first.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.res.AppUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShare {

    public static WeChatShare instance;
    public IWXAPI api;

    public static final int THUMB_SIZE = AppUtils.dpToPx(30.0F);

    public static synchronized WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }
        return instance;
    }

    public final String buildTransactionId(String type) {
        // The ternary covers the whole concatenation: null gives the bare millisecond time, and
        // any other type is used as a prefix, so the "" that shareImage passes gives the same bare
        // digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    public final boolean isAndroidNougatOrAbove() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        return currentapiVersion >= Build.VERSION_CODES.N;
    }

    public final boolean isTimelineSupported(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "");
        }
        return api.getWXAppSupportAPI() >= 654314752;
    }


    public final String getShareFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            String authority = "com.galmeto.kkcxlive.fileprovider";
            Uri uriForFile = FileProvider.getUriForFile(context, authority, file);
            // Read and write grants go to the WeChat package so it can open the content URI; a
            // null or missing file returns null with no grant.
            context.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return uriForFile.toString();
        } else {
            return null;
        }
    }

    public boolean canShareImage(Context context) {
        return isTimelineSupported(context) && isAndroidNougatOrAbove();
    }

    public void shareImage(Context context, String file, int scene) {
        String imageFileUri = getShareFileUri(context, new File(file));
        // 初始化一个WXImageObject对象，填写分享的图片路径
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imageFileUri);

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("");
        req.message = msg;
        // 发送到聊天界面 —— WXSceneSession 发送到聊天界面 —— WXSceneTimeline 发送到朋友圈 —— WXSceneFavorite 添加到微信收藏
        req.scene = scene;

        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }
}
