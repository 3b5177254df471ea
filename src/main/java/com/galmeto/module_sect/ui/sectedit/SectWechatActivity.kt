/*
 * Shows a sect's QR image, lets the user replace it from the gallery and saves it to the device.
 * onCreate chooses the header and first action from sectEditType. Types 3 and 4 display
 * sectEditDetail, type 2 treats it as a local file path and uploads it, and every type except 4
 * gets a right-hand change button. A picked image goes through pickImage, uploadImage and
 * handleUploadUrl, which posts to the main thread, hides the wait dialog, shows the result and
 * saves the URL path with saveSectInfo. showImage also keeps the decoded bitmap in qrBitmap for
 * the save button.
 */
package com.galmeto.module_sect.ui.sectedit

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.annotation.UiThread

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.upload.UploadOption
import com.galmeto.commonbase.util.imagepicker.AppImagePicker
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectActivityWechatBinding
import com.galmeto.module_sect.viewmodel.SectEditViewModel
import com.noober.background.drawable.DrawableCreator
import com.ypx.imagepicker.bean.ImageItem

import app.util3.DebugLogger
import app.util2.NetworkUtils
import app.util2.PopupUtils
import app.util2.ToastUtils
import app.res.AppUtils
import app.image2.ImageLoader
import app.upload.UploadManager
import app.upload.UploadListener
import app.constants.IntConstants

import kotlin.jvm.JvmField

import org.json.JSONObject

@Route(path = "/sect/SectWechatActivity")
class SectWechatActivity :
    BaseTitleActivity<SectActivityWechatBinding, SectEditViewModel>(R.layout.sect_activity_wechat, IntConstants.THIRD) {

    private val pageTag = "SectWechatActivity"

    @JvmField
    @Autowired(name = "sectEditType")
    var sectEditType = -1

    /**
     * Null until Glide finishes decoding a shown image; while it is null, the save button captures
     * the image view instead.
     */
    var qrBitmap: Bitmap? = null

    @JvmField
    @Autowired(name = "sectEditDetail")
    var sectEditDetail = ""
    /**
     * Holds only the path part of an http(s) upload URL, or the raw value otherwise; empty means
     * there is nothing to save.
     */
    var imageUrl: String = ""

    override fun onTitleBarClick(component: TitleBar?, view: View?) {
        if (component === TitleBar.LEFT) {
            finish()
        } else if (component === TitleBar.RIGHT) {
            // The menu has a single entry, so only position 0 starts the picker.
            PopupUtils.showBottomMenu(
                getContext(),
                arrayOf(getString(R.string.take_photo_grallery))
            ) { position: Int, text: String ->
                if (position == 0) {
                    pickImage()
                }
            }
        }
    }

    /**
     * UI work from upload callbacks is posted through this main-looper handler, whatever thread
     * the callback runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun pickImage() {
        DebugLogger.log(pageTag, "chooseImage")
        // Checked before requesting picker permissions, so the picker never opens without a
        // network and the user gets a toast instead.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }
        AppImagePicker.create(getContext() as Activity)
            .requestPickPermissions(object : AppImagePicker.PickCallback {
                override fun onSourceSelected(position: Int) {
                    DebugLogger.log(pageTag, "chooseImage onAction pos = $position")
                }

                override fun onCancel() {
                    DebugLogger.log(pageTag, "chooseImage onCancel")
                }

                override fun onError(msg: String?) {
                    DebugLogger.log(pageTag, "chooseImage onError msg = $msg")
                    ToastUtils.showBottomShortToast(msg)
                }

                // Only a single picked item starts an upload; onResult only logs.
                override fun onItemPicked(resultItem: ImageItem?) {
                    val path = AppImagePicker.resolvePath(getContext(), resultItem)
                    DebugLogger.log(pageTag, "chooseImage onResult path = $path")
                    uploadImage(path)
                }

                override fun onResult(items: MutableList<ImageItem>?) {
                    DebugLogger.log(pageTag, "chooseImage onResult items = $items")
                }
            })
    }

    fun showImage(image: Any?) {
        // The image is loaded twice: once into the view for display, and once as a bitmap kept in
        // qrBitmap. Both callbacks return false so Glide carries on with its normal handling, and
        // a failed load leaves qrBitmap as it was.
        ImageLoader.loadImage(binding.imageView, image)
        Glide.with(getContext()).asBitmap().load(image).listener(object :
            RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Bitmap>,
                isFirstResource: Boolean,
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                qrBitmap = resource
                return false
            }
        }).submit()
    }

    @UiThread
    fun notifyUploadFailed() {
        // Posted so the toast and the dialog dismissal run on the main looper.
        mainHandler.post {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_profile_head_upload_failed))
            viewModel.dismissDialog()
        }
    }

    @UiThread
    fun handleUploadUrl(url: String?) {
        url?.let {
            imageUrl = if (it.startsWith("http:") || it.startsWith("https:")) {
                val uri = Uri.parse(it)
                uri.path as String
            } else {
                it
            }
        }
        mainHandler.post {
            viewModel.dismissDialog()
            // The full url is displayed, while only the stripped path is saved.
            showImage(url as Any)
            // Skipped when imageUrl is empty, for example when the response has no url field and
            // optString returns an empty string.
            if (!TextUtils.isEmpty(imageUrl)) {
                viewModel.saveSectInfo("", "", imageUrl, 3)
            }
        }
    }

    /**
     * 上传指定路径的图片
     */
    fun uploadImage(filePath: String) {
        DebugLogger.log(pageTag, "startUpload filePath = $filePath")
        // The wait dialog shown here is dismissed in both the success path (handleUploadUrl) and
        // the failure path (notifyUploadFailed).
        viewModel.showPleaseWait()
        val uploader = UploadManager.getInstance()
        val option = UploadOption(
            2,
            2,
            ".jpg",
            filePath,
            object : UploadListener {
                override fun onUploadSuccess(response: JSONObject?) {
                    DebugLogger.log(pageTag, "startUpload onSuccess response = $response")
                    // A null response counts as a failure.
                    response?.let {
                        handleUploadUrl(it.optString("url"))
                    } ?: notifyUploadFailed()
                }

                override fun onProgress(position: Long, size: Long, response: JSONObject?) {
                    DebugLogger.log(
                        pageTag,
                        "startUpload onProgress position = $position   Long = ${size} response = $response "
                    )
                }

                override fun onUploadFailed(error: Throwable?, response: JSONObject?) {
                    DebugLogger.log(pageTag, "startUpload onFailure error = $error")
                    notifyUploadFailed()
                }
            })
        uploader.startUpload(option)
    }

    override fun initData() {
        super.initData()
        binding.customButton.setOnClickListener {
            // Copied to a local so the null check can smart-cast the mutable property.
            val bitmap = qrBitmap
            if (bitmap != null) {
                AppUtils.saveBitmap(bitmap)
            } else {
                AppUtils.saveViewAsImage(binding.imageView)
            }
            // The success toast appears right after either save call, whatever that call does.
            ToastUtils.showBottomShortToast(getString(R.string.user_profile_save_success))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Type 4 gets only the back button; every other type also gets right-hand text that opens
        // the picker menu.
        if (sectEditType == 4) {
            setLeftButtonIconAndText(R.mipmap.icon_back_black_arrow, "")
        } else {
            setHeaderIconsAndTexts(
                R.mipmap.icon_back_black_arrow,
                "",
                0,
                getString(R.string.sect_change)
            )
        }
        // Uses black for both enabled and disabled states, so the right-hand text keeps its color
        // whatever its enabled state.
        val colorStateList = DrawableCreator.Builder()
            .setEnabledTextColor(
                AppUtils.getColorById(R.color.black)
            )
            .setUnEnabledTextColor(
                AppUtils.getColorById(R.color.black)
            )
            .buildTextColor()
        setTitle(getString(R.string.sect_wechat_qr))
        setRightTextColorState(colorStateList)
        // Type 2 uploads sectEditDetail as a file path right away, which also saves it through
        // handleUploadUrl. Any other type shows nothing until the user picks an image.
        if (sectEditType == 3 || sectEditType == 4) {
            showImage(sectEditDetail)
        } else if (sectEditType == 2) {
            uploadImage(sectEditDetail)
        }

    }


    override fun shouldRegisterListener(): Boolean {
        return true
    }
}
