/*
 * Wraps JShare sharing for images and links behind a lazily created singleton. A platform number
 * from 1 to 5 is translated to a WeChat, Moments, Favorite, QQ or QZone name before each share
 * call. shareLink reports its outcome through an internal listener, which logs it and posts a
 * localized string to a handler on the main looper; that handler shows the string as a bottom
 * toast. shareImage instead passes the caller's listener straight through.
 */
package app.login.flags

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.res.AppUtils
import app.util2.ToastUtils
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatFavorite
import cn.jiguang.share.wechat.WechatMoments
import com.galmeto.module_login.R
import app.util3.DebugLogger

/**
 * 分享管理类
 *
 */
class ShareManager private constructor() {

    companion object {
        /**
         * The Holder object is initialized on first access, so JVM class initialization creates
         * the single instance lazily.
         */
        val instance: ShareManager
            get() = Holder.instance
    }

    private object Holder {
        val instance = ShareManager()
    }

    /**
     * 分享状态通知Handler
     */
    private class ShareHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Every message sent by the listener carries a string in obj, so this cast holds for
            // them.
            val content = msg.obj as String
            ToastUtils.showBottomShortToast(content)//toast分享状态
        }
    }

    /**
     * 用来通知ui的status
     */
    private val handler = ShareHandler(Looper.getMainLooper())

    /**
     * 分享的回调状态
     */
    private val listener = object : PlatActionListener {
        override fun onCancel(platform: Platform, action: Int) {
            //分享取消
            handler?.let { handler ->
                val msg = handler.obtainMessage()
                DebugLogger.f("ShareManager", "分享取消")
                // Sending through the main-looper handler keeps the toast on the UI thread
                // whichever thread the callback runs on.
                msg.obj = AppUtils.getString(R.string.login_share_cancel)
                handler.sendMessage(msg)
            }
        }

        override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
            //分享成功
            handler?.let { handler ->
                val msg = handler.obtainMessage()
                DebugLogger.f("ShareManager", "分享成功")
                msg.obj = AppUtils.getString(R.string.login_share_success)
                handler.sendMessage(msg)
            }
        }

        override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {
            //分享失败
            handler?.let { handler ->
                val msg = handler.obtainMessage()
                DebugLogger.f("ShareManager", "分享失败:${error.message}---$errorCode")
                msg.obj = AppUtils.getString(R.string.login_share_failed)
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * 获取分享平台的名字
     */
    private fun getPlatformName(platform: Int): String {
        // Numbers outside 1 to 5 leave the name empty, and it is still passed to the share call.
        var name = ""
        //平台的选择String,可以在极光文档中查看更多说明
        when (platform) {
            1 -> name = Wechat.Name
            2 -> name = WechatMoments.Name
            3 -> name = WechatFavorite.Name
            4 -> name = QQ.Name
            5 -> name = QZone.Name
        }
        return name
    }

    /**
     * 分享图片到图片平台的方式
     */
    fun shareImage(platform: Int, imagePathUrl: String, platActionListener: PlatActionListener) {
        // Type 2 marks an image share; the outcome goes only to platActionListener, not to the
        // internal toast listener.
        val shareParams = ShareParams()

        //分享类型 分享图片
        shareParams.shareType = 2
        // Any value starting with http, which includes https, is treated as a remote URL;
        // everything else is treated as a local file path.
        if (imagePathUrl.startsWith("http") || imagePathUrl.startsWith("https")) {
            shareParams.setImageUrl(imagePathUrl)
        } else {
            shareParams.imagePath = imagePathUrl
        }
        //调用分享方法
        JShareInterface.share(getPlatformName(platform), shareParams, platActionListener)
    }

    /**
     * 分享链接到特定的平台,并且带上标题,内文,以及bitmap的截屏
     */
    fun shareLink(platform: Int, shareUrl: String, shareTitle: String, shareText: String?, bitmap: Bitmap?) {
        val shareParams = ShareParams() //设置分享标题
        shareParams.title = shareTitle
        // A null text or bitmap leaves that parameter unset rather than clearing it.
        if (shareText != null) {
            shareParams.text = shareText
        }
        //分享类型 分享链接
        shareParams.shareType = 3
        //设置链接地址
        shareParams.url = shareUrl
        //分享缩略图
        if (bitmap != null) {
            shareParams.imageData = bitmap
        }
        JShareInterface.share(getPlatformName(platform), shareParams, listener)
    }
}
