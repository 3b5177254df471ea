/*
 * Handles the actions on the sect edit screen. Most open methods route to another screen with a
 * sectEditType int and a sectEditDetail extra, both read from the view model's sect detail. The
 * WeChat QR action shows an existing code. When there is none, it offers an album pick. The picked
 * image's path is then sent on with type 2. The disband action asks for confirmation in a popup
 * and calls dissolveSect from one of its buttons.
 */
package sect.edit

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.imagepicker.AppImagePicker
import com.galmeto.commonbase.widget.pop.SectNoticePop
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.service.SectService
import com.galmeto.module_sect.databinding.ActivitySectEditBinding
import com.galmeto.module_sect.viewmodel.SectEditViewModel
import com.ypx.imagepicker.bean.ImageItem
import app.util3.DebugLogger
import app.res.AppUtils
import app.util2.NetworkUtils
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.ToastUtils

class SectEditHandler(mContext: Context, mBinding: ActivitySectEditBinding) {
    /**
     * Used for every navigation and network check. chooseImage casts it to Activity, so it must be
     * one.
     */
    private val context =mContext
    private val binding = mBinding
    private var sectService = SectService(LibApplication.getSyncInstance().getApiServiceManager().getClient())
    /**
     * Assigned in init from the binding. The methods use the view model passed in as an argument
     * instead.
     */
    private var viewModel:SectEditViewModel?
    fun openApplyList() {
        RouterUtils.navigateTo("/sect/SectApplyListActivity")
    }
    /**
     * Both this method and openEditNotice open the same screen. Type 0 marks the introduction and
     * type 1 the notice. A missing introduction is passed as null.
     */
    fun openEditIntroduction(viewModel:SectEditViewModel) {
        ARouter.getInstance().build("/sect/SectChangeNoticeActivity")
            .withInt("sectEditType",0)
            .withString("sectEditDetail",viewModel.sectDetailLiveData.value?.data?.introduction).navigation(context)
    }
    /**
     * If the mark's color or lines is missing, the "?: return" exits the method before navigation,
     * so nothing opens.
     */
    fun openSetMark(viewModel:SectEditViewModel) {
        ARouter.getInstance().build("/sect/SectCreateSetMarkActivity")
            .withInt("sectEditType",1)
            .withInt("sectEditColor",viewModel.sectDetailLiveData.value?.data?.identify?.color ?: return)
            .withInt("sectEditLines",viewModel.sectDetailLiveData.value?.data?.identify?.lines ?: return).navigation(context)
    }
    fun openEditNotice(viewModel:SectEditViewModel) {
        ARouter.getInstance().build("/sect/SectChangeNoticeActivity")
            .withInt("sectEditType",1)
            .withString("sectEditDetail",viewModel.sectDetailLiveData.value?.data?.notice).navigation(context)
    }
    /**
     * Requests the picker permissions, then waits for the callbacks. Only onItemPicked navigates
     * on.
     */
    fun chooseImage(viewModel: SectEditViewModel) {
        DebugLogger.log(TAG, "chooseImage")
        AppImagePicker.create(context as Activity).requestPickPermissions(object : AppImagePicker.PickCallback {
            override fun onItemPicked(item: ImageItem?) {
                // The picked image is resolved to a path and passed as the detail with type 2. The
                // target is the same screen that openWechatQrcode opens with type 3.
                val path = AppImagePicker.resolvePath(getContext(), item);
                DebugLogger.log(TAG, "chooseImage onResult path = $path")
                ARouter.getInstance().build("/sect/SectWechatActivity")
                    .withInt("sectEditType",2)
                    .withString("sectEditDetail",path).navigation(getContext())
            }

            override fun onSourceSelected(pos: Int) {
                DebugLogger.log(TAG, "chooseImage onAction pos = $pos")
            }

            override fun onCancel() {
                DebugLogger.log(TAG, "chooseImage onCancel")
            }

            // Picker errors are logged and also shown to the user as a toast.
            override fun onError(msg: String?) {
                DebugLogger.log(TAG, "chooseImage onError msg = $msg");
                ToastUtils.showBottomShortToast(msg)
            }

            // The list callback is only logged. The single-item callback above does the
            // navigation.
            override fun onResult(items: List<ImageItem?>?) {
                DebugLogger.log(TAG, "chooseImage onResult items = $items");
            }

        })
    }
    fun getContext(): Context {
        return context
    }
    /**
     * Builds the popup on the current activity rather than on the stored context.
     */
    fun showDisbandDialog(viewModel:SectEditViewModel) {
        val pop = SectNoticePop(
            LibApplication.getSyncInstance().getCurrentActivity(), "解散门派",
            "门派解散后，将失去标志的展示，以及名门榜的奖励"
        )
        // The button wired through setConfirmAction does nothing. The one wired through
        // setDisagreeAction calls dissolveSect.
        pop.setConfirmAction({ ignoreClick(it) }, "我再考虑一下");
        pop.setDisagreeAction({ disbandSect(viewModel,it) }, "确认解散");
        XPopup.Builder(LibApplication.getSyncInstance().getCurrentActivity())
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .isCenterHorizontal(true)
            .hasShadowBg(true)
            .asCustom(pop).show()
    }
     /**
      * Opens the leader reward page with the query "?s=1" added to the base URL.
      */
     fun openLeaderReward() {
        RouterUtils.openWeb(context,CommonSetting.LEADER_REWARD+"?s=1",false);
    }
    /**
     * An existing QR code is shown read-only with type 3, and the method returns.
     */
    fun openWechatQrcode(viewModel:SectEditViewModel) {
        val wechatQrcode=viewModel.sectDetailLiveData.value?.data?.wechatQrcode
        if(!wechatQrcode.isNullOrEmpty()){
            ARouter.getInstance().build("/sect/SectWechatActivity")
                .withInt("sectEditType",3)
                .withString("sectEditDetail",viewModel.sectDetailLiveData.value?.data?.wechatQrcode).navigation(context)
            return
        }
        // With no network, a toast is shown and no menu opens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showBottomShortToast(AppUtils.getString(R.string.no_network_view_hint))
            return
        }else{
            // The menu has one entry, so position 0 is the album choice.
            PopupUtils.showBottomMenu(context, arrayOf("从手机相册选择"))
            { position, source -> onImageSourceSelected(viewModel, position, source) }
        }
    }
     /**
      * Only position 0 starts the image picker. Other positions do nothing.
      */
     fun onImageSourceSelected(viewModel:SectEditViewModel, position: Int, source: String?) {
        when (position) {
            0 -> chooseImage(viewModel)

        }
    }
    /**
     * Injects ARouter fields first, then caches the binding's view model.
     */
    init {
       ARouter.getInstance().inject(this)
        viewModel=mBinding.viewModel
    }
    companion object {
        private const val TAG = "SettingsClickHandler"
        /**
         * The clicked view is ignored. Only the view model's dissolveSect is called.
         */
        private fun disbandSect(viewModel:SectEditViewModel,view: View) {
            viewModel.dissolveSect()
        }
        private fun ignoreClick(view: View) {
        }
    }
}
