/*
 * Lets the user choose a flag color and pattern for a sect, shows a live preview, and captures
 * that preview as a PNG. It uploads the PNG and then either creates a new sect or updates an
 * existing sect's style. initData builds both horizontal pickers and wires the commit button. That
 * button's path runs captureView, saveAsPng, startUpload, the upload listener, onUploadSuccess or
 * postUploadFailure, and then the view model. The view model's answer comes back through the
 * resultLiveData observer set in initToolbar, which navigates and finishes. editType == 1 switches
 * every stage to edit mode, and the adapters' selectedPosition values and logoPath carry the
 * choice between stages.
 */
package com.galmeto.module_sect.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.upload.UploadOption
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonbase.util.imagepicker.AppImagePicker
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.FlagSelectBean
import com.galmeto.module_sect.databinding.SectCreateSetMarkActivityBinding
import com.galmeto.module_sect.ui.adapter.FlagColorAdapter
import com.galmeto.module_sect.ui.adapter.FlagPatternAdapter
import com.galmeto.module_sect.viewmodel.SectCreateViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ToastUtils
import app.upload.UploadListener
import app.upload.UploadManager
import app.constants.IntConstants
import app.res.AppUtils
import app.util3.DebugLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/sect/SectCreateSetMarkActivity")
@NBSInstrumented
class SectCreateSetMarkActivity :
    DataBindingBaseActivity<SectCreateSetMarkActivityBinding, SectCreateViewModel>(
        R.layout.sect_create_set_mark_activity, IntConstants.THIRD) {

    @JvmField
    @Autowired(name = "sectUrl")
    var sectUrl: String=""

    @JvmField
    @Autowired(name = "sectName")
    var sectName: String=""

    @JvmField
    @Autowired(name = "sectDesc")
    var sectDesc: String=""

    /**
     * A value of 1 means the screen edits an existing sect. Any other value, including the default
     * 0, means a new sect is being created.
     */
    @JvmField
    @Autowired(name = "sectEditType")
    var editType: Int=0

    /**
     * A pattern index that is preselected only in edit mode. It is used both as the adapter's
     * selectedPosition and as the argument to getPatternDrawable.
     */
    @JvmField
    @Autowired(name = "sectEditLines")
    var editLines: Int=0

    /**
     * A color index that is preselected only in edit mode, in the same way editLines is for
     * patterns.
     */
    @JvmField
    @Autowired(name = "sectEditColor")
    var editColor: Int=0

    var colorRecycler: RecyclerView? = null
    /**
     * Loaded from a string array resource in initData. Each entry becomes one color item.
     */
    var colorNames: Array<String>? = null
    var colorAdapter = FlagColorAdapter()
    /**
     * The adapter is given this same list before initData adds one bean per color name to it.
     */
    var colorItems = mutableListOf<FlagSelectBean>()

    var patternRecycler: RecyclerView? = null
    var patternAdapter = FlagPatternAdapter()
    var patternItems = mutableListOf<FlagSelectBean>()
    /**
     * Holds the five pattern drawables in the same order that getPatternDrawable maps indices, so
     * an item's position picks the matching preview.
     */
    var patternResIds: Array<Int>? = null

    /**
     * Bound to the main looper so that upload callbacks can hand their UI work to the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the value sent to the view model as the logo. It is set in onUploadSuccess and stays
     * unchanged when the upload returns a null URL.
     */
    var logoPath: String = ""

    companion object {
        const val TAG = "SectCreateSetMarkActivity"
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun initToolbar() {
        // Runs on every result from the view model. When editType is 1, the existing sect is saved
        // and its detail page opens if the stored sect id is nonzero. Any other value means a new
        // sect, and the list screen opens while it awaits review. Both paths close this screen. A
        // failed request shows the server's message and leaves the screen open.
        viewModel.resultLiveData.observe(this) {
            if (it.errorCode != 0L) {
                ToastUtils.showBottomShortToast(it.msg)
                return@observe
            }
            if (editType == 1) {
                ToastUtils.showBottomShortToast("保存成功")
                // Requires the cached user info to carry a sectInfo, because the !! throws when it
                // is null.
                if (CommonSetting.getInstance().userInfo.sectInfo!!.sectId != 0L) {
                    ARouter.getInstance().build("/sect/SectDetailActivity")
                        .withLong("sectId", CommonSetting.getInstance().userInfo.sectInfo!!.sectId)
                        .navigation(LibApplication.getInstance())
                }
                // Posted only on the edit path, after the optional navigation to the detail page.
                EventBusUtils.post(CustomEvent<Any?>(47))
            } else {
                ARouter.getInstance().build("/sect/SectAllActivity")
                    .withInt("sectAllType", 2)
                    .navigation(LibApplication.getInstance())
                ToastUtils.showBottomLongToast("提交成功，请耐心等待审核")
            }
            finish()
        }
    }

    /**
     * Maps a color index to its flag drawable. Indices 0 to 6 each have their own drawable, and
     * any other index falls back to group_flag_0. For example, editColor 9 shows flag 0 while
     * colorAdapter.selectedPosition stays 9 and is sent as 9.
     */
    fun getColorFlagDrawable(position: Int): Drawable {
        return when (position) {
            0 -> BaseUtils.getDrawable(R.drawable.group_flag_0)
            1 -> BaseUtils.getDrawable(R.drawable.group_flag_1)
            2 -> BaseUtils.getDrawable(R.drawable.group_flag_2)
            3 -> BaseUtils.getDrawable(R.drawable.group_flag_3)
            4 -> BaseUtils.getDrawable(R.drawable.group_flag_4)
            5 -> BaseUtils.getDrawable(R.drawable.group_flag_5)
            6 -> BaseUtils.getDrawable(R.drawable.group_flag_6)
            else -> BaseUtils.getDrawable(R.drawable.group_flag_0)
        }
    }

    /**
     * Maps a pattern index 0 to 4 to its drawable. Any other index shows
     * group_pattern_transparent0.
     */
    fun getPatternDrawable(position: Int): Drawable {
        return when (position) {
            0 -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent0)
            1 -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent1)
            2 -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent2)
            3 -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent3)
            4 -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent4)
            else -> BaseUtils.getDrawable(R.drawable.group_pattern_transparent0)
        }
    }

    /**
     * Order matters here. The defaults are set up first and the edit-mode block at the end
     * overrides them, so a reordering would let index 0 replace the preselected edit values.
     */
    override fun initData() {
        binding.titleLayout.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.titleLayout.setLeftClick { onBackPressed() }
        binding.titleLayout.setTitle("设置标志")
        binding.titleLayout.setTitleSize(20)
        binding.titleLayout.setTitleColor(AppUtils.getColorById(R.color.white))

        // The number of entries in this array sets how many color items appear. Only the first
        // seven get distinct previews.
        colorNames = resources.getStringArray(R.array.kk_create_flag_color)
        colorRecycler = binding.colorRecyclerView
        colorRecycler?.let { recycler ->
            val colorLayoutManager = LinearLayoutManager(this)
            colorLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recycler.layoutManager = colorLayoutManager
            recycler.adapter = colorAdapter
        }
        // A tap records the selected index, refreshes the preview and enables commit. This is what
        // re-enables the button after edit mode disables it.
        colorAdapter.setOnItemClickListener { _, _, position ->
            colorAdapter.selectedPosition = position
            binding.flagImage.setImageDrawable(getColorFlagDrawable(position))
            binding.commitButton.isEnabled = true
        }
        colorAdapter.setNewInstance(colorItems)


        patternRecycler = binding.patternRecyclerView
        patternRecycler?.let { recycler ->
            val patternLayoutManager = LinearLayoutManager(this)
            patternLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recycler.layoutManager = patternLayoutManager
            recycler.adapter = patternAdapter
        }


        // Each color item starts with status 0.
        colorNames!!.forEach {
            val pBean = FlagSelectBean()
            pBean.colors = it
            pBean.status = 0
            colorItems.add(pBean)
        }
        patternResIds = arrayOf(
            R.drawable.group_pattern_transparent0,
            R.drawable.group_pattern_transparent1,
            R.drawable.group_pattern_transparent2,
            R.drawable.group_pattern_transparent3,
            R.drawable.group_pattern_transparent4
        )
        // Pattern items are built in the same order as patternResIds, so the item at position n
        // shows drawable n.
        patternResIds!!.forEach {
            val pBean = FlagSelectBean()
            pBean.resource = it
            pBean.status = 0
            patternItems.add(pBean)
        }
        // Works the same way as the color listener, but for the pattern layer of the preview.
        patternAdapter.setOnItemClickListener { _, _, position ->
            patternAdapter.selectedPosition = position
            binding.flagPatternImage.setImageDrawable(getPatternDrawable(position))
            binding.commitButton.isEnabled = true
        }
        patternAdapter.setNewInstance(patternItems)

        // The preview starts at index 0 for both layers until a tap or edit mode changes it.
        binding.flagImage.setImageDrawable(getColorFlagDrawable(0))
        binding.flagPatternImage.setImageDrawable(getPatternDrawable(0))

        // Renders the composed flag view to a bitmap and saves it as a PNG in the image cache
        // directory, named by the current time in milliseconds. It uploads the file only if the
        // save succeeds.
        binding.commitButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            var bmp = AppUtils.captureView(binding.flagView)
            var path = AppImagePicker.getCacheDir(this) + System.currentTimeMillis() + ".png"
            if (AppUtils.saveAsPng(bmp, path)) {
                startUpload(path)
            } else {
                // A failed save shows a toast and leaves the screen open with nothing uploaded.
                ToastUtils.showBottomShortToast("网络错误，请重新提交")
            }
        })

        // Edit mode preselects the stored color and pattern and disables commit until the user
        // taps a new item. It also relabels the button and hides the two detail texts.
        if (editType == 1) {
            colorAdapter.selectedPosition = editColor
            binding.flagImage.setImageDrawable(getColorFlagDrawable(editColor))

            patternAdapter.selectedPosition = editLines
            binding.flagPatternImage.setImageDrawable(getPatternDrawable(editLines))

            binding.commitButton.isEnabled = false
            binding.commitButton.text = "保存"

            binding.tvDetail1.visibility = View.GONE
            binding.tvDetail2.visibility = View.GONE
        }
    }

    /**
     * Shows the wait dialog, then hands the file to UploadManager. The listener only routes
     * results, and postUploadFailure and onUploadSuccess post their UI work to the main thread.
     */
    fun startUpload(filePath: String) {
        DebugLogger.log(TAG, "startUpload filePath = $filePath")
        viewModel.showPleaseWait()
        UploadManager.getInstance().startUpload(
            UploadOption(
                2,
                2,
                ".png",
                filePath,
                object : UploadListener {
                    override fun onUploadSuccess(response: JSONObject?) {
                        DebugLogger.log(TAG, "startUpload onSuccess response = $response")
                        // A success callback with a null response is treated the same as a
                        // failure.
                        if (response != null) {
                            // The qualified call reaches the activity's onUploadSuccess instead of
                            // the listener's own method of the same name.
                            this@SectCreateSetMarkActivity.onUploadSuccess(response.optString("url"))
                        } else {
                            postUploadFailure()
                        }
                    }

                    // Progress is only logged, and the wait dialog stays up.
                    override fun onProgress(position: Long, total: Long, response: JSONObject?) {
                        DebugLogger.log(TAG, "startUpload onProgress position = ${position}   total = ${total} response = ${response} ")
                    }

                    override fun onUploadFailed(error: Throwable?, response: JSONObject?) {
                        DebugLogger.log(TAG, "startUpload onFailure error = $error")
                        postUploadFailure()
                    }

                })
        )
    }

    /**
     * 上传失败
     */
    @UiThread
    fun postUploadFailure() {
        // Shows the failure toast and dismisses the wait dialog. No view model request is made, so
        // the screen stays open for another try.
        handler.post {
            ToastUtils.showBottomShortToast(
                AppUtils.getString(R.string.user_profile_head_upload_failed)
            )
            viewModel.dismissDialog()
        }
    }

    /**
     * 准备更新logo
     * @param onlineUrl 网络地址
     */
    @UiThread
    fun onUploadSuccess(onlineUrl: String?) {
        // An http or https URL is reduced to its path component, which drops the scheme, host and
        // query. Any other string is kept whole. The cast requires the parsed URL to have a path.
        if (onlineUrl != null) {
            if (onlineUrl.startsWith("http:") || onlineUrl.startsWith("https:"))
                logoPath = Uri.parse(onlineUrl).path as String
            else
                logoPath = onlineUrl
        }
        // Dismisses the dialog, then sends the selected indices together with logoPath. The result
        // of this request reaches the resultLiveData observer.
        handler.post {
            viewModel.dismissDialog()
            if (editType == 1) {
                viewModel.updateSectStyle(
                    logoPath,
                    colorAdapter.selectedPosition,
                    patternAdapter.selectedPosition
                )
            } else {
                viewModel.createSect(
                    sectName,
                    sectUrl,
                    sectDesc,
                    logoPath,
                    colorAdapter.selectedPosition,
                    patternAdapter.selectedPosition
                )
            }
        }
    }

    /**
     * Tracing starts before super.onCreate and closes after it, so the measurement covers the base
     * class setup.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key press and then defers to the default handling, so the return value is
     * unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    // No events are handled on this screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>) {
    }

    /**
     * Begin and end markers surround super.onRestart so that the call is timed.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Begin and end markers surround super.onResume so that the call is timed.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports the start to the state monitor before super.onStart and records the end after it.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the state monitor before the superclass handles it.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name);
        super.onStop();
    }
}
