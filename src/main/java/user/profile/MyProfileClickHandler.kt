/*
 * Handles taps on the profile settings screen: changing the avatar by camera or gallery, picking a
 * gender, and opening the nickname page. For the avatar, showSetupPicker leads to captureImage or
 * chooseImage, which check the network and open AppImagePicker. The picked path goes to
 * uploadImage, which shows the loading dialog and starts an upload. The upload's listener ends in
 * postAvatarUrl or postUploadFailure, which close the dialog and either update the view model or
 * show a toast.
 */
package user.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import app.res.AppUtils
import app.upload.UploadListener
import app.upload.UploadManager
import app.util2.NetworkUtils
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.ToastUtils
import com.galmeto.commonbase.upload.UploadOption
import com.galmeto.commonbase.util.imagepicker.AppImagePicker
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityMyProfileSettingBinding
import com.ypx.imagepicker.bean.ImageItem
import app.util3.DebugLogger
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 *
 *
 * 我的资料页面的点击处理类
 *
 */
class MyProfileClickHandler(
    val context: Activity,
    val viewBinding: UserActivityMyProfileSettingBinding
) {
    /**
     * Bound to the main looper so that upload callbacks, whatever thread they arrive on, touch the
     * dialog and binding on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 点击更换图片
     */
    fun chooseImage() {
        DebugLogger.log("MyProfileClickHandler", "chooseImage")
        // The network is checked before the picker opens because the chosen image is uploaded
        // right away; without a network the picker never opens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }
        AppImagePicker.create(context)
            .requestPickPermissions(object : AppImagePicker.PickCallback {
                override fun onSourceSelected(action: Int) {
                    DebugLogger.log("MyProfileClickHandler", "chooseImage onAction pos = $action")
                }

                // Only this callback leads to an upload; onResult below just logs its list.
                override fun onItemPicked(item: ImageItem?) {
                    val path = AppImagePicker.resolvePath(context, item)
                    DebugLogger.log("MyProfileClickHandler", "chooseImage onResult path = $path")
                    uploadImage(path)
                }

                override fun onResult(items: List<ImageItem>?) {
                    DebugLogger.log("MyProfileClickHandler", "chooseImage onResult items = $items")
                }

                override fun onCancel() {
                    DebugLogger.log("MyProfileClickHandler", "chooseImage onCancel")
                }

                override fun onError(msg: String?) {
                    DebugLogger.log("MyProfileClickHandler", "chooseImage onError msg = $msg")
                    ToastUtils.showBottomShortToast(msg)
                }
            })
    }

    /**
     * 点击昵称见面进入修改昵称页面
     */
    fun openChangeNickName() {
        RouterUtils.navigateTo("/user/ChangeNickName");
    }

    @UiThread
    fun postUploadFailure() {
        mainHandler.post {
            dismissLoadingDialog()
            ToastUtils.showBottomShortToast(
                AppUtils.getString(R.string.user_profile_head_upload_failed)
            )
        }
    }

    @UiThread
    fun postAvatarUrl(url: String?) {
        // The dialog is closed even when the binding has no view model, and in that case the url
        // is not applied.
        mainHandler.post {
            dismissLoadingDialog()
            // The url goes in the second updateProfile slot and the other slots are null;
            // showGenderPicker uses the third slot for its index.
            viewBinding.myProfileSettingViewModel?.updateProfile(
                null,
                url,
                null,
                null,
                null
            )
        }
    }

    /**
     * 点击更改性别
     */
    fun showGenderPicker(currentSex: Int) {
        // currentSex sets the first selection, and the chosen index is passed on unchanged. The
        // order of user_setting_gender_items therefore decides the values that updateProfile
        // receives.
        PopupUtils.showOptionPicker(
            context,
            context.resources.getStringArray(R.array.user_setting_gender_items),
            currentSex
        ) { index, _ ->
            viewBinding.myProfileSettingViewModel?.updateProfile(null, null, index, null, null)
        }
    }

    /**
     * 更换头像
     */
    fun showSetupPicker() {
        PopupUtils.showBottomMenu(
            context,
            context.resources.getStringArray(R.array.user_setting_picker_items)
        ) { index, _ ->
            when (index) {
                0 -> captureImage()
                1 -> chooseImage()
            }
        }
    }

    fun captureImage() {
        DebugLogger.log("MyProfileClickHandler", "startCapture")
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }
        AppImagePicker.create(context)
            .setMaxCount(1)
            .requestCropPermissions(object : AppImagePicker.PickCallback {
                override fun onSourceSelected(action: Int) {
                    DebugLogger.log("MyProfileClickHandler", "startCapture onAction pos = $action")
                }

                override fun onItemPicked(item: ImageItem?) {
                    val path = AppImagePicker.resolvePath(context, item)
                    DebugLogger.log("MyProfileClickHandler", "startCapture onResult path = $path")
                    uploadImage(path)
                }

                override fun onResult(items: List<ImageItem?>?) {
                }

                override fun onCancel() {
                    DebugLogger.log("MyProfileClickHandler", "startCapture onCancel")
                }

                override fun onError(msg: String?) {
                    DebugLogger.log("MyProfileClickHandler", "startCapture onError")
                }

            })
    }

    /**
     * 上传头像
     */
    fun uploadImage(filePath: String) {
        DebugLogger.log("MyProfileClickHandler", "startUpload filePath = $filePath")
        // The dialog is shown before the upload and closed only by postAvatarUrl or
        // postUploadFailure, so every ending path below must reach one of them; onProgress only
        // logs.
        showLoadingDialog(context)
        UploadManager.getInstance().startUpload(
            UploadOption(0, 2, ".jpg", filePath, object : UploadListener {
                override fun onProgress(position: Long, total: Long, response: JSONObject?) {
                    DebugLogger.log(
                        "MyProfileClickHandler",
                        "startUpload onProgress position = $position   Long = $total response = $response "
                    )
                }

                override fun onUploadSuccess(response: JSONObject?) {
                    DebugLogger.log("MyProfileClickHandler", "startUpload onSuccess response = $response")
                    if (response != null) {
                        // optString returns an empty string when the response has no url key, and
                        // that empty string is still posted as the avatar url.
                        val url = response.optString("url")
                        postAvatarUrl(url)
                    } else {
                        postUploadFailure()
                    }
                }

                override fun onUploadFailed(error: Throwable?, response: JSONObject?) {
                    DebugLogger.log("MyProfileClickHandler", "startUpload onFailure error = $error")
                    postUploadFailure()
                }
            })
        )
    }

    companion object {
        /**
         * Held in the companion object, so all instances share this one dialog reference.
         */
        private var loadingDialog: AlertDialog? = null

        @JvmStatic
        fun showLoadingDialog(context: Context?) {
            DebugLogger.log("MyProfileClickHandler", "showLoadingDialog")
            // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
            // One cancelled with the back key is no longer showing, so it is replaced.
            if (loadingDialog?.isShowing == true) {
                return
            }
            loadingDialog = AlertDialog.Builder(context).create()
            // A ColorDrawable built without arguments is transparent, which removes the default
            // dialog background behind the custom layout.
            loadingDialog?.window?.setBackgroundDrawable(ColorDrawable())
            // The back key can cancel the dialog, but touches outside it cannot.
            loadingDialog?.setCancelable(true)
            loadingDialog?.show()
            // The content view is set after show() because an AlertDialog installs its own layout
            // when first shown, and that layout would replace a view set earlier.
            loadingDialog?.setContentView(R.layout.user_loading_alert)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }

        @JvmStatic
        fun dismissLoadingDialog() {
            try {
                if (loadingDialog != null) {
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // The reference is cleared whether or not the dialog was still showing. If
                    // dismiss throws, this line is skipped and the old reference stays until the
                    // next call.
                    loadingDialog = null
                }
            } catch (e: java.lang.Exception) {
                DebugLogger.log("MyProfileClickHandler", "dismissLoadingDialog: " + e.message)
            }
        }
    }
}
