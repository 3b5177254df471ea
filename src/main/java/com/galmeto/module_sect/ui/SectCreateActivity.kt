/*
 * Runs the first step of creating a sect. The user picks or captures an image, types a name and a
 * description, and then moves on to the mark-setting screen. A chosen image is uploaded through
 * UploadManager, and the returned url is kept in sectUrl, cut down to its path when it is
 * absolute. The text watchers keep sectName and sectDesc current. The next button is enabled only
 * while both sectUrl and sectName are non-empty, and onNextClick checks this again before routing.
 * Upload results reach the views through mainHandler, and the view model's create result drives
 * the error label.
 */
package com.galmeto.module_sect.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.annotation.UiThread

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.upload.UploadOption
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonbase.util.imagepicker.AppImagePicker
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectCreateActivityBinding
import com.galmeto.module_sect.utils.SoftKeyBoardListener
import com.galmeto.module_sect.viewmodel.SectCreateViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import com.ypx.imagepicker.bean.ImageItem

import com.galmeto.commonbase.BR
import app.event.CustomEvent
import app.upload.UploadListener
import app.upload.UploadManager
import app.util2.NetworkUtils
import app.util2.PopupUtils
import app.util2.ToastUtils
import app.image2.ImageLoader
import app.res.AppUtils
import app.util3.DebugLogger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Bound to the sect_create_activity layout, with the view model exposed to the binding as
 * BR.viewModel.
 */
@Route(path = "/sect/SectCreateActivity")
@NBSInstrumented
class SectCreateActivity :
    DataBindingBaseActivity<SectCreateActivityBinding, SectCreateViewModel>(
        R.layout.sect_create_activity,
        BR.viewModel
    ) {

    /**
     * Stored image location: a relative url is kept as given, and an absolute http/https url is
     * kept only as its path. It stays empty until an upload succeeds.
     */
    private var sectUrl = ""
    /**
     * Trimmed name text, updated on every edit; it gates the next button together with sectUrl.
     */
    private var sectName = ""
    private var sectIntro = ""
    /**
     * Trimmed description text, forwarded to the next screen but not required to proceed.
     */
    private var sectDesc = ""


    /**
     * The network is checked first because a picked image is uploaded at once. Only onItemPicked
     * leads anywhere: it sends the resolved file path to uploadImage.
     */
    private fun pickImage() {
        DebugLogger.log(logTag, "chooseImage")
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }
        // The cast throws if the context is not an Activity.
        val picker = AppImagePicker.create(getContext() as Activity)
        picker.requestPickPermissions(object : AppImagePicker.PickCallback {
            override fun onSourceSelected(position: Int) {
                DebugLogger.log(logTag, "chooseImage onAction pos = $position")
            }

            override fun onItemPicked(item: ImageItem?) {
                val path = AppImagePicker.resolvePath(getContext(), item)
                DebugLogger.log(logTag, "chooseImage onResult path = " + path)
                uploadImage(path)
            }

            override fun onResult(items: MutableList<ImageItem?>?) {
                DebugLogger.log(logTag, "chooseImage onResult items = $items")
            }

            override fun onCancel() {
                DebugLogger.log(logTag, "chooseImage onCancel")
            }

            override fun onError(msg: String?) {
                DebugLogger.log(logTag, "chooseImage onError msg = $msg")
                ToastUtils.showBottomShortToast(msg)
            }

        })
    }

    /**
     * Handler on the main looper, so view updates triggered by upload callbacks run on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shared by both upload failure paths. Posting moves the toast and the dialog dismissal onto
     * the main looper.
     */
    @UiThread
    private fun onUploadError() {
        mainHandler.post {
            onUploadFailed()
        }
    }

    /**
     * Closes the wait dialog that uploadImage opened.
     */
    private fun onUploadFailed() {
        ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_profile_head_upload_failed))
        viewModel.dismissDialog()
    }

    /**
     * Used to observe the create result; the toolbar itself is configured in initData. Each
     * emitted response shows or hides the error label.
     */
    override fun initToolbar() {
        viewModel.createResultLiveData.observe(this) { response: BaseResponse ->
            showRequestError(response)
        }
    }

    /**
     * Loads the image from the full url, not the stored path. It then hides the plus placeholder
     * and rechecks the button, which can now enable if a name is already set.
     */
    private fun onUploadSucceeded(url: String?) {
        viewModel.dismissDialog()
        ImageLoader.loadImage(binding.urlImage, url)
        binding.plusImage.visibility = View.GONE
        updateNextEnabled()
    }

    @UiThread
    private fun applyUploadedUrl(url: String?) {
        // A null url leaves sectUrl unchanged but still reaches onUploadSucceeded.
        if (url != null) {
            // Non-http urls are stored as they are. For an https url whose path is /a/b.jpg, only
            // /a/b.jpg is stored.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                sectUrl = url
            } else {
                val uri = Uri.parse(url)
                val path = uri.path
                // Throws if the parsed uri has no path.
                sectUrl = path!!
            }
        }
        // sectUrl is assigned before the post, so updateNextEnabled inside onUploadSucceeded sees
        // the new value.
        mainHandler.post { onUploadSucceeded(url) }
    }

    /**
     * Same flow as pickImage, but it goes through requestCropPermissions with at most one item.
     * Errors are only logged here, not shown to the user.
     */
    private fun captureImage() {
        DebugLogger.log(logTag, "startCapture")
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }
        val picker = AppImagePicker.create(getContext() as Activity).setMaxCount(1)
        picker.requestCropPermissions(object : AppImagePicker.PickCallback {
            override fun onSourceSelected(position: Int) {
                DebugLogger.log(logTag, "startCapture onAction pos = $position")
            }

            override fun onItemPicked(item: ImageItem?) {
                val path = AppImagePicker.resolvePath(getContext(), item)
                DebugLogger.log(logTag, "startCapture onResult path = " + path)
                uploadImage(path)
            }

            override fun onResult(items: MutableList<ImageItem?>?) {

            }

            override fun onCancel() {
                DebugLogger.log(logTag, "startCapture onCancel")
            }

            override fun onError(msg: String?) {
                DebugLogger.log(logTag, "startCapture onError")
            }
        })
    }

    /**
     * Opens the wait dialog, and every outcome closes it: success through onUploadSucceeded, and
     * failure or a null response through onUploadFailed.
     */
    private fun uploadImage(filePath: String) {
        DebugLogger.log(logTag, "startUpload filePath = $filePath")
        viewModel.showPleaseWait()
        val avatarUploadOption = UploadOption(2, 2, ".jpg", filePath, object : UploadListener {
            override fun onUploadSuccess(res: JSONObject?) {
                DebugLogger.log(logTag, "startUpload onSuccess response = $res")
                if (res != null) {
                    // optString returns an empty string when the key is missing. In that case
                    // sectUrl becomes empty and the next button stays disabled even though the
                    // dialog closes.
                    val url = res.optString("url")
                    applyUploadedUrl(url)
                } else {
                    onUploadError()
                }
            }

            override fun onProgress(position: Long, total: Long, extra: JSONObject?) {
                DebugLogger.log(
                    logTag,
                    "startUpload onProgress position = $position" + "   Long = $total response = $extra "
                )
            }

            override fun onUploadFailed(error: Throwable?, response: JSONObject?) {
                DebugLogger.log(logTag, "startUpload onFailure error = $error")
                onUploadError()
            }
        })
        UploadManager.getInstance().startUpload(avatarUploadOption)
    }


    /**
     * Wires the title bar, both click handlers, the two text watchers and the keyboard listener.
     */
    override fun initData() {
        binding.titleLayout.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.titleLayout.setLeftClick { view: View? -> onBackClick(view) }
        binding.titleLayout.setTitle("创建门派")
        binding.titleLayout.setTitleSize(20)
        binding.titleLayout.setTitleColor(AppUtils.getColor(R.color.white))
        binding.cardView.setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View? -> showSourcePicker(view) })
        binding.nextButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View? ->
            onNextClick(
                view
            )
        })
        binding.descEditText.addTextChangedListener(descWatcher)
        binding.nameEditText.addTextChangedListener(nameWatcher)
        // When the keyboard hides, a non-blank trimmed name that differs from the view model's
        // sectName is sent to checkSectName. An unchanged name is not checked again.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun onKeyboardHidden() {
                if (binding.nameEditText.text.toString().trim().isNotEmpty()) {
                    if (viewModel.sectName != binding.nameEditText.text.toString().trim()) {
                        viewModel.checkSectName(binding.nameEditText.text.toString().trim())
                    }
                }
            }

            override fun onKeyboardShown(keyboardHeight: Int) {

            }
        })
    }


    /**
     * Requires both an uploaded image and a name; the description does not count.
     */
    private fun updateNextEnabled() {
        binding.nextButton.isEnabled = sectUrl.isNotEmpty() && sectName.isNotEmpty()
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    /**
     * The menu position is passed on, and the item name is ignored.
     */
    private fun showSourcePicker(view: View?) {
        PopupUtils.showBottomMenu(
            getContext(),
            getContext().resources.getStringArray(R.array.user_setting_picker_items)
        ) { pos, name ->
            onSourcePicked(pos)
        }
    }

    /**
     * Position 0 starts capture and 1 starts picking; any other position does nothing.
     */
    private fun onSourcePicked(pos: Int) {
        when (pos) {
            0 -> {
                captureImage()
            }

            1 -> {
                pickImage()
            }
        }
    }

    /**
     * Repeats the enable check so a click cannot route without an image and a name. sectDesc may
     * be an empty string.
     */
    private fun onNextClick(view: View?) {
        if (sectUrl.isNotEmpty() && sectName.isNotEmpty()) {
            ARouter.getInstance().build("/sect/SectCreateSetMarkActivity")
                .withString("sectUrl", sectUrl)
                .withString("sectName", sectName)
                .withString("sectDesc", sectDesc)
                .navigation(getContext())
        }
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Redraws the counter as count/10, with the count in black once there is text and grey when
     * empty, then stores the trimmed name. The count is the raw length, so " ab " shows 4/10 but
     * stores "ab". The 10 is only displayed here, not enforced.
     */
    private val nameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                SpanUtils.with(binding.nameNumText).append(s.length.toString())
                    .setForegroundColor(AppUtils.getColor(R.color.black))
                    .append("/10")
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .create()
            } else {
                SpanUtils.with(binding.nameNumText).append(s.length.toString())
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .append("/10")
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .create()
            }
            sectName = s.toString().trim()
            updateNextEnabled()
        }

        override fun afterTextChanged(s: Editable) {}
    }
    /**
     * Same counter logic with a limit of 150, shown but not enforced here.
     */
    private val descWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                SpanUtils.with(binding.descNumText).append(s.length.toString())
                    .setForegroundColor(AppUtils.getColor(R.color.black))
                    .append("/150")
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .create()
            } else {
                SpanUtils.with(binding.descNumText).append(s.length.toString())
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .append("/150")
                    .setForegroundColor(AppUtils.getColor(R.color.color_999999))
                    .create()
            }
            // updateNextEnabled is not called here, since the description does not gate the
            // button.
            sectDesc = s.toString().trim()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * errorCode 0 hides the label; any other code shows the response's msg.
     */
    private fun showRequestError(response: BaseResponse) {
        if (response.errorCode == 0L) {

            binding.errorText.visibility = View.GONE
        } else {
            binding.errorText.visibility = View.VISIBLE
            binding.errorText.text = response.msg
        }
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    /**
     * Tracing starts before super.onCreate and ends after the soft input mode is set, so the
     * traced span covers both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SectCreateActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Pans the window instead of resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Records the key press before normal key handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            SectCreateActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    // Subscribed on the main thread; no event is handled here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
    }

    /**
     * The begin and end markers bracket super.onRestart, so the recorded time covers it; onResume
     * and onStart follow the same pattern.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SectCreateActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SectCreateActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(SectCreateActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported before super.onStop runs.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(SectCreateActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * Tag passed to every DebugLogger call in this screen.
         */
        const val logTag = "SectCreateActivity"
    }
}
