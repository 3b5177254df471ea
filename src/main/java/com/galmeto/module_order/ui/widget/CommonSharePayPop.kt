/*
 * A bottom popup that builds a payment poster for one order and lets the user send it to WeChat or
 * save it as an image. onCreate fills a three-column share grid and starts a chain: loadOrderInfo
 * fetches the order, loadQrCode fetches a payment code for it, and populateView fills the poster
 * layout with the user portrait, the amount, the first goods item and a QR code with a logo. A
 * grid click snapshots that layout through captureLayout and saveBitmap into a JPEG file. For the
 * two WeChat items it first checks WeChat and then hands the path to the injected shareService;
 * for the third it saves into the camera folder. While shown, the popup also listens on the event
 * bus and closes on event type 25.
 */
package com.galmeto.module_order.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.ArrayMap
import android.widget.ImageView
import android.widget.TextView

import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonres.widget.adapter.CommonShareAdapter
import com.galmeto.commonres.widget.pop.CustomConfirmPop
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.commonres.widget.view.round.RoundedImageView
import com.galmeto.commonservice.order.bean.OrderInfoBean
import com.galmeto.commonservice.share.ShareService
import com.galmeto.module_order.R
import com.galmeto.module_order.api.response.QrCodeBean
import com.galmeto.module_order.api.service.OrderService
import com.noober.background.view.BLTextView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tendcloud.dot.DotOnclickListener

import app.shared.res.widget.share.ShareItem
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ToastUtils
import app.util2.NumberFormatUtils
import app.util2.PopupUtils
import app.util2.ResultCallback
import app.image2.ImageLoader
import app.res.AppUtils
import app.res.DimenUtils
import lib.share.core.callback.ShareResultCallBack

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * orderNo starts the fetch chain in onCreate, money is what the poster displays in both amount
 * lines, and paymentMode and openAppId are only sent with the QR code request.
 */
class CommonSharePayPop constructor(context: Context, val orderNo: String, val money: BigDecimal, val paymentMode: Int, val openAppId: String) :
    BottomPopupView(context) {
    /**
     * ARouter.inject in init looks the service up by this path; if it stays null, the two WeChat
     * items do nothing when clicked.
     */
    @Autowired(name = "/login/service/ShareService")
    @JvmField
    var shareService: ShareService? = null

    var layoutRoot: PercentRelativeLayout? = null

    private val shareUrl = "http://weixin.qq.com/m"//微信链接
    private val weChatPackage = "com.tencent.mm"//微信包名
    private val orderService = OrderService(LibApplication.getSyncInstance().apiServiceManager.client)
    /**
     * Path of the most recent captured JPEG, or empty when capture or writing failed; each share
     * or save click overwrites it.
     */
    var bitmapUrl: String = ""

    /**
     * Runs during construction, so shareService is already set before any click can reach it.
     */
    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Returns the app's external files folder plus "/shareData/", with a trailing slash, and
     * creates it with mkdirs if needed. It returns empty when external storage isn't mounted or
     * the folder can't be created. Only the WeChat share items use this folder.
     */
    private fun getAppUrl(): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return ""
        }
        val dir = context.getExternalFilesDir(null).toString() + "/shareData/"
        if (File(dir).exists()) {
            return dir
        }
        val dirFile = File(context.getExternalFilesDir(null).toString() + "/shareData/")
        if (!dirFile.exists()) {
            val isMkdirOk = dirFile.mkdirs()
            if (!isMkdirOk) {
                return ""
            }
        }
        return dir
    }

    /**
     * Same pattern as getAppUrl, but for the shared DCIM/Camera folder, which only the save item
     * uses.
     */
    private fun getDCIM(): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return ""
        }
        val dir = Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
        if (File(dir).exists()) {
            return dir
        }
        val dirFile = File(Environment.getExternalStorageDirectory().path + "/DCIM/Camera/")
        if (!dirFile.exists()) {
            val isMkdirOk = dirFile.mkdirs()
            if (!isMkdirOk) {
                return ""
            }
        }
        return dir
    }


    override fun getImplLayoutId(): Int = R.layout.common_share_pay_pop


    /**
     * Returns true only when the WeChat package is installed and the SDK reports an API level at
     * or above the fixed minimum. Otherwise it shows a dialog (not installed, or needs update)
     * whose confirm opens shareUrl, and returns false. Both WeChat items call this before
     * capturing anything.
     */
    fun isWeChatAvailable(): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo =
                LibApplication.getSyncInstance().packageManager.getPackageInfo(weChatPackage, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (packageInfo == null) {
            showWeChatDialog(
                context,
                AppUtils.getString(R.string.wechat_not_install),
                AppUtils.getString(R.string.wechat_title_tip),
                AppUtils.getString(R.string.wechat_confirm),
                AppUtils.getString(R.string.wechat_donfirm)
            )
            return false
        } else {
            val api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER")
            if (api.wxAppSupportAPI < 0x22000001) {
                showWeChatDialog(
                    context,
                    AppUtils.getString(R.string.wechat_update_install),
                    AppUtils.getString(R.string.wechat_title_tip),
                    AppUtils.getString(R.string.wechat_confirm),
                    AppUtils.getString(R.string.wechat_donfirm)
                )
                return false
            }
        }
        return true
    }

    /**
     * A network error is dropped silently, leaving the poster empty. A result with no data or no
     * goods shows a toast. Only an order with at least one goods item moves on to loadQrCode.
     */
    fun loadOrderInfo(orderNo: String) {
        val params = ArrayMap<String, String>()
        params["orderNo"] = orderNo
        orderService.loadOrderInfo(params, null, object : ResultCallback<OrderInfoBean> {
            override fun onError(
                errorCode: Long,
                msg: String,
                throwable: Throwable,
                canToastMsg: String
            ) {

            }

            override fun onResult(orderInfoBean: OrderInfoBean) {
                if (orderInfoBean.data == null || orderInfoBean.data.goodsList == null || orderInfoBean.data.goodsList.size == 0) {
                    ToastUtils.showBottomLongToast("获取订单信息失败")
                    return
                }
                loadQrCode(orderInfoBean)
            }
        })
    }

    /**
     * Sends the order number taken from the fetched order, not the constructor's, together with
     * paymentMode and openAppId. Errors are dropped, so populateView runs only when both requests
     * succeed.
     */
    fun loadQrCode(orderInfoBean: OrderInfoBean) {
        val params = ArrayMap<String, String>()
        params["orderNo"] = orderInfoBean.data.orderNo
        params["paymentMode"] = paymentMode.toString()
        params["openAppId"] = openAppId
        orderService.loadQrCode(params, null, object : ResultCallback<QrCodeBean> {
            override fun onResult(qrCodeBean: QrCodeBean) {
                populateView(orderInfoBean, qrCodeBean)
            }

            override fun onError(
                errorCode: Long,
                msg: String,
                throwable: Throwable,
                canToastMsg: String
            ) {
            }
        })
    }

    /**
     * Only goodsList[0] is shown, so any further items are left off the poster. Both amount lines
     * use the constructor's money, not a total taken from the order.
     */
    fun populateView(orderInfoBean: OrderInfoBean, qrCodeBean: QrCodeBean) {
        // layoutRoot is only assigned here. The share and save clicks do nothing until this has
        // run.
        layoutRoot = findViewById(R.id.layout_share_bmp)
        val imgPoster: CircleImageView = findViewById(R.id.img_poster)
        val tvAmount: TextView = findViewById(R.id.tv_amount)
        val imgQrCode: ImageView = findViewById(R.id.img_qr_code)
        val imgGoodsPoster: RoundedImageView = findViewById(R.id.img_goods_poster)
        val tvGoodsName: TextView = findViewById(R.id.tv_goods_name)
        val tvGoodsMark: TextView = findViewById(R.id.tv_goods_mark)
        val tvGoodsAmount: TextView = findViewById(R.id.tv_goods_amount)
        val tvCount: TextView = findViewById(R.id.tv_count)

        ImageLoader.loadImage(
            imgPoster,
            CommonSetting.getInstance().userInfo.portrait
        )

        // The currency sign gets a 14 size and the formatted money follows it.
        SpanUtils.with(tvAmount)
            .append("¥")
            .setFontSize(DimenUtils.dimenOf(14))
            .append(NumberFormatUtils.formatMoney(money))
            .create()

        val item: OrderInfoBean.DataBean.ListBean =
            orderInfoBean.data.goodsList[0]
        // The full image URL is the order's imgPrefix joined directly to the item's relative
        // goodsImgUrl.
        ImageLoader.loadImage(
            imgGoodsPoster,
            orderInfoBean.data.imgPrefix + item.goodsImgUrl
        )
        tvGoodsName.text = item.goodsName
        tvGoodsMark.text = item.specification
        tvCount.text = AppUtils.getFormattedString(R.string.order_goods_count, item.goodsCount)

        SpanUtils.with(tvGoodsAmount)
            .append("合计")
            .setFontSize(DimenUtils.dimenOf(12))
            .append("¥")
            .setFontSize(DimenUtils.dimenOf(12))
            .setBold()
            .append(NumberFormatUtils.formatMoney(money))
            .setFontSize(DimenUtils.dimenOf(15))
            .setBold()
            .create()

        // Can be null if decoding fails; it is passed on as the logo, with 0.2 as the last
        // argument.
        val logo: Bitmap? =
            BitmapFactory.decodeResource(resources, R.mipmap.order_pay_qrcode_icon)

        // Uses the QR view's current pixel width and height as the code size, so the view's
        // laid-out size decides the bitmap size.
        imgQrCode.setImageBitmap(
            AppUtils.createQrCode(
                qrCodeBean.data.codeUrl,
                imgQrCode.width,
                imgQrCode.height,
                "UTF-8",
                "H",
                "1",
                Color.BLACK,
                Color.WHITE,
                logo, 0.2F
            )
        )

    }


    /**
     * Registers for events, builds a three-column grid with items of type 0, 1 and 2, wires the
     * clicks and then starts the order fetch.
     */
    override fun onCreate() {
        super.onCreate()
        EventBusUtils.registerIfNeeded(this)
        val shareRv: RecyclerView = findViewById(R.id.share_rv)
        val tvCancel: BLTextView = findViewById(R.id.tv_cancel)
        val layoutManager = GridLayoutManager(context, 3)
        shareRv.layoutManager = layoutManager
        val adapter = CommonShareAdapter(R.layout.view_item_common_share)
        shareRv.adapter = adapter
        val shareItemList = ArrayList<ShareItem>()
        shareItemList.add(ShareItem(0, context.getString(R.string.share_wechat), R.drawable.share_wechat_icon))
        shareItemList.add(ShareItem(1, context.getString(R.string.share_friend), R.drawable.icon_share_friends))
        shareItemList.add(ShareItem(2, context.getString(R.string.product_save_bitmap), R.drawable.share_down_load_qr_code_icon))
        // post queues setList to run after onCreate returns, on the view's message queue.
        post {
            adapter.setList(shareItemList)
        }


        // Type 0 shares with scene code 1, type 1 with scene code 2, and type 2 saves to the
        // gallery; any other type is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val shareItem: ShareItem? = adapter.getItem(position)
            if (shareItem == null) {
                ToastUtils.showBottomLongToast("分享异常")
                return@setOnItemClickListener
            }
            when (shareItem.type) {
                0 -> {//微信好友
                    if (!isWeChatAvailable()) {
                        return@setOnItemClickListener
                    }
                    if (shareService != null) {
                        // The ?: return leaves the click early while populateView hasn't run yet.
                        // Here false sends the image to the shareData folder, and an empty path is
                        // still passed to shareImage.
                        bitmapUrl = captureLayout(layoutRoot ?: return@setOnItemClickListener,false)
                        // Success, error and cancel all dismiss the popup.
                        shareService!!.shareImage(
                            context,
                            1,
                            bitmapUrl,
                            object : ShareResultCallBack {
                                override fun onSuccess() {
                                    dismiss()
                                }

                                override fun onError() {
                                    dismiss()
                                }

                                override fun onCancel() {
                                    dismiss()
                                }
                            })
                    }
                }
                // Same flow as type 0, but shareImage gets scene code 2.
                1 -> {
                    if (!isWeChatAvailable()) {
                        return@setOnItemClickListener
                    }
                    if (shareService != null) {
                        bitmapUrl = captureLayout(layoutRoot ?: return@setOnItemClickListener,false)
                        shareService!!.shareImage(
                            context,
                            2,
                            bitmapUrl,
                            object : ShareResultCallBack {
                                override fun onSuccess() {
                                    dismiss()
                                }

                                override fun onError() {
                                    dismiss()
                                }

                                override fun onCancel() {
                                    dismiss()
                                }
                            })
                    }
                }
                2 -> {
                    // true saves into DCIM/Camera. The toast appears only for a non-empty path, so
                    // a failed save shows nothing.
                    bitmapUrl = captureLayout(layoutRoot ?: return@setOnItemClickListener,true)
                    if (!TextUtils.isEmpty(bitmapUrl)) {
                        ToastUtils.showBottomLongToast("保存成功")
                    }
                }
            }
        }

        tvCancel.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })

        // Called last, after the listeners are set, so the click handlers exist before the poster
        // can be filled.
        loadOrderInfo(orderNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.dispatch(this)
    }


    /**
     * Runs on the main thread. A null event is ignored, and only type 25 does anything: it closes
     * the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        if (event == null) return
        when (event.type) {
            25 -> {
                dismiss()
            }
            else -> {}
        }
    }



    /**
     * 截图
     */
    fun captureLayout(rootView: PercentRelativeLayout,isSave:Boolean): String {
        // Draws the poster layout at its current size into a new bitmap and hands it to
        // saveBitmap. It returns the written file path, or empty if the bitmap or the file failed.
        var bitmap: Bitmap? = null
        try {
            // On API 26+ RGBA_F16 uses 8 bytes per pixel against 4 for ARGB_8888. For example, a
            // 1080×1920 layout takes 1080×1920×8 = 16,588,800 bytes (about 16.6 MB) instead of
            // about 8.3 MB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.RGBA_F16)
            } else {
                bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            }
            // createBitmap throws when width or height is 0 (view not yet laid out). The catch
            // then leaves bitmap null and "" is returned.
            val mCanvas = Canvas(bitmap)
            // Paints the view tree as it is now, so images that are still loading are captured as
            // they currently look.
            rootView.draw(mCanvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (bitmap == null) {
            return ""
        }

        return saveBitmap(bitmap,isSave)
    }

    /**
     * Writes bmp as a JPEG at quality 100 into DCIM/Camera when isSave is true, otherwise into
     * shareData, and returns the file path. The file name is System.currentTimeMillis plus ".jpg",
     * so two saves in the same millisecond get the same name.
     */
    @SuppressLint("WrongThread")
    fun saveBitmap(bmp: Bitmap,isSave: Boolean): String {
        //保存图片到SDCard
        val dir = if (isSave){
            File(getDCIM())
        }else {
            File(getAppUrl())
        }

        // The folder getters normally create the folder already; mkdir makes only the last path
        // level.
        if (!dir.exists()) {
            dir.mkdir()
        }

        val tmpFile = System.currentTimeMillis().toString() + ".jpg"

        val file = File(dir, tmpFile)

        try {
            val fos = FileOutputStream(file)
            // compress reports failure through its return value, not an exception; the stream is
            // flushed and closed before ok is checked.
            val ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            if (!ok) {
                return ""
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        if (isSave){
            // The scan request names the saved file.
            val intent = Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)
            )

            context.sendBroadcast(intent)
        }

        return file.path
    }


    /**
     * The String parameters carry text already resolved by AppUtils.getString. Confirm calls
     * openWeChat, and cancel just closes the dialog.
     */
    fun showWeChatDialog(
        context: Context,
        msgId: String,
        titleId: String,
        positiveRes: String,
        negativeRes: String
    ) {
        PopupUtils.showConfirmWithButtons(
            context,
            msgId,
            negativeRes,
            positiveRes,
            false,
            false,
            object : CustomConfirmPop.ConfirmCallback {
                override fun onConfirm() {
                    openWeChat()
                }

                override fun onCancel() {
                }
            })


    }

    /**
     * Opens shareUrl with ACTION_VIEW and lets the system choose which app handles the link.
     */
    private fun openWeChat() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val url = shareUrl
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

}
