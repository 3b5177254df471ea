/*
 * Shows a won item in a bottom popup and lets the user share it to WeChat. onCreate fills the
 * item's name, price and image, and wires the close, next and share clicks. onShow plays a raw
 * sound through the AVPlayer, logs an analytics event and slides in the share panel. When the
 * slide ends, the background changes according to the member type. A share click logs an event and
 * checks that WeChat is installed and recent enough. If so, it captures the share layout as an
 * image path and passes it to the ARouter-injected ShareService with target code 1 or 2. Closing
 * the popup destroys the player.
 */
package com.galmeto.module_lottery.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.kk.taurus.playerbase.AVPlayer
import com.kk.taurus.playerbase.entity.DataSource
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonres.widget.pop.CustomConfirmPop
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.commonservice.share.ShareService
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.databinding.LotteryPopWinBinding
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tendcloud.dot.DotOnclickListener
import lib.share.core.callback.ShareResultCallBack
import app.res.AppUtils
import app.image2.ImageLoader
import app.util2.AnalyticsTracker
import app.util2.NumberFormatUtils
import app.util2.PopupUtils
import app.util2.ToastUtils

/**
 * 中奖弹窗，展示中奖商品并支持分享到微信
 */
@SuppressLint("ViewConstructor")
class WinLotteryPop(
    context: Context,
     var goods: OrderListResponse.Goods?,
     var size:Int,
     var type:Int) :
    BottomPopupView(context) {
    /**
     * Set in onCreate. Every method that touches views, including captureShareImage and the
     * animation callbacks, relies on onCreate having run first.
     */
    private lateinit var binding: LotteryPopWinBinding

    /**
     * Filled by ARouter injection in init. While it is null, share clicks still log and check
     * WeChat but share nothing.
     */
    @Autowired(name = "/login/service/ShareService")
    @JvmField var shareService: ShareService? = null


    private val wechatUrl: String = "http://weixin.qq.com/m"
    private val wechatPackage: String = "com.tencent.mm"

    /**
     * Three share prompts. updateMemberBackground shows one of them at random for memberType 1.
     */
    private val tips = arrayOf("WoW  天选之子！\n快发给好友炫耀一下", "分享越多，好运越多哦！\n让朋友沾一下", "运气爆棚啦！\n快去朋友圈收割一波点赞吧！")
    /**
     * Started on each onShow with the popup-show sound and released in dismiss.
     */
    val player = AVPlayer()

    init {
        // Injection runs at construction, so shareService is resolved before any click can reach
        // it.
        ARouter.getInstance().inject(this)
    }

    override fun dismiss() {
        super.dismiss()
        // Releases the player after the popup closes, so the show sound does not keep playing.
        player.destroy()
    }
    override fun getPopupWidth(): Int {
        return   LinearLayout.LayoutParams.MATCH_PARENT
    }

    override fun getMaxWidth(): Int {
        return    LinearLayout.LayoutParams.MATCH_PARENT
    }

    override fun getImplLayoutId(): Int {
        return R.layout.lottery_pop_win
    }
    /**
     * Returns true only when the WeChat package is found and its supported API level meets the
     * threshold. Either failure shows a confirm dialog, whose confirm button opens the WeChat web
     * page, and returns false.
     */
    fun isWeChatReady(): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = LibApplication.getSyncInstance().packageManager
                .getPackageInfo(wechatPackage, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is swallowed here, and the null packageInfo is handled below.
            e.printStackTrace()
        }
        if (packageInfo == null) {
            showConfirmDialog(context, AppUtils.getString(R.string.wechat_not_install),
                AppUtils.getString(R.string.wechat_title_tip),
                AppUtils.getString(R.string.wechat_confirm),
                AppUtils.getString(R.string.wechat_donfirm)
            )
            return false
        } else {
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val wxSdkVersion: Int = api.wxAppSupportAPI
            // 微信支持的 SDK 版本过低时提示更新
            if (wxSdkVersion < 570425345) {
                showConfirmDialog(context, AppUtils.getString(R.string.wechat_update_install),
                    AppUtils.getString(R.string.wechat_title_tip),
                    AppUtils.getString(R.string.wechat_confirm),
                    AppUtils.getString(R.string.wechat_donfirm))
                return false
            } else {
                return true
            }
        }
    }

    /**
     * Asks the share layout to capture itself and returns the resulting image path for shareImage.
     */
    fun captureShareImage(): String {
        binding.lotteryWinSharePopLayout.also {
            val imgPath = it.captureLayout(it)
            return imgPath
        }
    }


    override fun onCreate() {
        binding = LotteryPopWinBinding.bind(popupImplView)

        binding.orderGoodsName.text = goods?.goodsName
        // The price is the order_all_money label followed by the formatted sellPrice. formatMoney
        // receives null when goods is null.
        binding.orderSellPrice.text = context.getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(goods?.sellPrice)

        // The image URL is imgPrefix, with null turned into empty by nullToEmpty, followed by
        // goodsImgUrl.
        ImageLoader.loadImage(binding.orderGoodIv, AppUtils.nullToEmpty(goods?.imgPrefix) + goods?.goodsImgUrl)
        // Both buttons are wrapped by DotOnclickListener. Close goes to onDismissClick and next
        // goes to onAgreeClick.
        binding.ivClose.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onDismissClick(v) })
        binding.tvNext.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onAgreeClick(v) })

        // The next button is shown only when size is greater than 1. For example, size 1 or 0
        // hides it.
        if (size <= 1) {
            binding.tvNext.visibility = View.GONE
        } else {
            binding.tvNext.visibility = View.VISIBLE
        }

        // 1 刮下一单，其他 翻下一单
        if (type == 1) {
            binding.tvNext.text = "刮下一单"
        } else {
            binding.tvNext.text = "翻下一单"
        }

        // lotteryTextview shares to a chat session, and layoutShareWx shares to the timeline.
        binding.lotteryTextview.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> shareToSession(v) })
        binding.layoutShareWx.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> shareToTimeline(v) })
        // Fills the layout that captureShareImage later turns into the shared image.
        binding.lotteryWinSharePopLayout.bindGoods(goods)
    }

    override fun onShow() {
        super.onShow()

        val source = DataSource()
        // The sound comes from a raw resource instead of a URL.
        source.rawId = R.raw.win_lottery_pop_show
        player.setDataSource(source)
        player.start()

        val map = HashMap<String,Any>()
        // The current user's memberType is sent as the event parameter.
        map["memberType"] = CommonSetting.getInstance().userInfo?.memberType!!
        AnalyticsTracker.trackEventWithParams("lucky_draw", "popup_show", map)
        bottomPopUpAnimation()
    }

    /**
     * The share panel becomes visible when the enter animation starts, and the member background
     * is applied when it ends.
     */
    private fun bottomPopUpAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) = updateMemberBackground()

            override fun onAnimationStart(animation: Animation?) {
                binding.layoutShare.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        binding.layoutShare.startAnimation(animation)
    }
    /**
     * For memberType 1, shows bg_2 and a random tip in content2 and hides content1. For values
     * above 1 (e.g. 3), shows bg_1 and content1 and hides content2. Values below 1 leave the views
     * as they are.
     */
    fun updateMemberBackground() {
        if (CommonSetting.getInstance().userInfo?.memberType == 1) {
            binding.imgBg.setImageResource(R.drawable.lottery_win_share_pop_bg_2)
            binding.tvLotteryWinSharePopContent2.visibility = View.VISIBLE
            // The range 0..2 covers exactly the three indices of tips.
            binding.tvLotteryWinSharePopContent2.text = tips[(0..2).random()]
            binding.tvLotteryWinSharePopContent1.visibility = View.GONE
        } else if (CommonSetting.getInstance().userInfo?.memberType!! > 1) {
            binding.imgBg.setImageResource(R.drawable.lottery_win_share_pop_bg_1)
            binding.tvLotteryWinSharePopContent1.visibility = View.VISIBLE
            binding.tvLotteryWinSharePopContent2.visibility = View.GONE
        }
    }

    /**
     * Passes negativeRes before positiveRes to showConfirmWithButtons. Only confirm does anything,
     * which is to open the WeChat web page.
     */
    fun showConfirmDialog(context: Context, msgId:String, titleId: String, positiveRes:String, negativeRes: String) {
        PopupUtils.showConfirmWithButtons(
            context, msgId, negativeRes, positiveRes, false, false, object :
                CustomConfirmPop.ConfirmCallback {
                override fun onConfirm() {
                    openWeChatPage()
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Fires an ACTION_VIEW intent for wechatUrl, handled by whatever app opens that link.
     */
    fun openWeChatPage() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(wechatUrl)
        context.startActivity(intent)
    }



    private var dismissListener: OnClickListener? = null
    private var agreeListener: OnClickListener? = null

    /**
     * The caller's listener runs first, then the popup dismisses, which also destroys the player.
     */
    private fun onDismissClick(v:View) {
        dismissListener?.onClick(v)
        dismiss()
    }

    /**
     * Same order as onDismissClick: the listener runs, then the popup closes.
     */
    private fun onAgreeClick(v:View) {
        agreeListener?.onClick(v)
        dismiss()
    }

    /**
     * The click event is logged before the readiness check, so it is counted even when WeChat is
     * missing or outdated. Target code 1 is passed to shareImage.
     */
    private fun shareToSession(view: View) {
        val map = HashMap<String,Any>()
        map["memberType"] = CommonSetting.getInstance().userInfo?.memberType!!
        AnalyticsTracker.trackEventWithParams("lucky_draw", "wechat_session_click", map)

        if (!isWeChatReady()) {
            return
        }
        // The image is captured only after WeChat passes the check and only when shareService is
        // present.
        shareService?.run {
            shareImage(context, 1, captureShareImage(),object :ShareResultCallBack{
                override fun onSuccess() {
                    // Success logs share_success with memberType and shows a toast. Error and
                    // cancel only show a toast.
                    val map = HashMap<String,Any>()
                    map["memberType"] = CommonSetting.getInstance().userInfo?.memberType!!
                    AnalyticsTracker.trackEventWithParams("lucky_draw", "share_success", map)
                    ToastUtils.showBottomLongToast("分享成功")
                }

                override fun onError() {
                    ToastUtils.showBottomLongToast("分享失败")
                }

                override fun onCancel() {
                    ToastUtils.showBottomLongToast("取消分享")
                }
            })
        }
    }

    /**朋友圈*/
    private fun shareToTimeline(view: View) {
        // Mirrors shareToSession, but uses the timeline click event and target code 2.
        val map = HashMap<String,Any>()
        map["memberType"] = CommonSetting.getInstance().userInfo?.memberType!!
        AnalyticsTracker.trackEventWithParams("lucky_draw", "wechat_timeLine_click", map)

        if (!isWeChatReady()) {
            return
        }
        shareService?.run {
            shareImage(context, 2, captureShareImage(),object :ShareResultCallBack{
                override fun onSuccess() {
                    val map = HashMap<String,Any>()
                    map["memberType"] = CommonSetting.getInstance().userInfo?.memberType!!
                    AnalyticsTracker.trackEventWithParams("lucky_draw", "share_success", map)
                    ToastUtils.showBottomLongToast("分享成功")
                }

                override fun onError() {
                    ToastUtils.showBottomLongToast("分享失败")
                }

                override fun onCancel() {
                    ToastUtils.showBottomLongToast("取消分享")
                }
            })
        }
    }



    /**
     * Stored listeners are invoked by onAgreeClick and onDismissClick just before the popup
     * dismisses.
     */
    fun setOnAgreeListener(onAgreeListener:View.OnClickListener?) {
        agreeListener = onAgreeListener
    }

    fun setOnDismissListener(onDismissListener:View.OnClickListener?) {
        dismissListener = onDismissListener
    }
}
