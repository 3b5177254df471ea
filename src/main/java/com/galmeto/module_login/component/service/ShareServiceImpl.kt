/*
 * Offers sharing to other modules as the router service at /login/service/ShareService. Images go
 * through WeChatShare when it says it can share them, and through ShareManager otherwise. Links
 * always go through ShareManager. ShareResultListener turns the share SDK's complete, cancel and
 * error callbacks into the matching ShareResultCallBack calls, dropping the platform, action and
 * error details. init is empty, so no setup call is needed first.
 */
package com.galmeto.module_login.component.service

import android.content.Context
import android.graphics.Bitmap
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonservice.share.ShareService
import app.login.flags.ShareManager
import lib.share.core.callback.ShareResultCallBack
import app.share.WeChatShare

@Route(path = "/login/service/ShareService", name = "分享服务")
class ShareServiceImpl: ShareService {
    override fun init(context: Context?) {

    }

    class ShareResultListener(private val shareResultCallBack: ShareResultCallBack) : PlatActionListener {

        override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
            shareResultCallBack.onSuccess();
        }

        override fun onCancel(p0: Platform?, p1: Int) {
            shareResultCallBack.onCancel();
        }

        override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {
            shareResultCallBack.onError()
        }

    }

    /**
     * shareResultCallBack is passed only on the ShareManager path; when WeChatShare takes the
     * image, no success, cancel or error reaches the callback.
     */
    override fun shareImage(context: Context, shareType: Int, imagePathUrl: String, shareResultCallBack: ShareResultCallBack) {
        if (WeChatShare.getInstance().canShareImage(context)) {
            // shareType is lowered by one for WeChatShare but passed unchanged to ShareManager;
            // for example, 2 reaches WeChatShare as 1.
            WeChatShare.getInstance().shareImage(context, imagePathUrl, shareType - 1);
        } else {
            ShareManager.instance.shareImage(shareType, imagePathUrl, ShareResultListener(shareResultCallBack));
        }
    }

    override fun shareWebLink(shareType: Int, shareUrl: String, shareTitle: String, shareContent: String?, shareImageBmp: Bitmap?) {
        ShareManager.instance.shareLink(shareType, shareUrl, shareTitle, shareContent, shareImageBmp);
    }
}
