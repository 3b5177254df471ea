/*
 * Lets the user bind a card with a password, either typed into etInput or scanned, and shows the
 * outcome. Every submission goes through viewModel.submitEnjoyCardPassword. Typed passwords come
 * back through bindLiveData, which initData observes, and lead to a ReChangeResultPop (mode 100)
 * or an error toast. Scanning needs the CAMERA permission. Without it, the user gets a popup that
 * links to the app's settings page, and no permission request is made. A scan-screen result comes
 * back through onActivityResult as an "enjoyCount" extra, which is the extra ReChargeScanActivity
 * sets, and opens the same popup in mode 101.
 */
package com.galmeto.module_user.ui.recharge

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop
import com.galmeto.customerservice.OfficialWeChatPop
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityRechargeBindBinding
import com.galmeto.module_user.ui.dialog.ReChangeResultPop
import com.galmeto.module_user.viewmodel.RechargeModel
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.AnalyticsTracker
import app.util2.PopupUtils
import app.util2.ToastUtils
import app.common.constants.IdConstants
import app.common.service.ServiceChatLauncher
import java.util.HashMap
import kotlin.jvm.JvmField
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/user/RechargeBind")
class ReChargeBindActivity :
    BaseTitleActivity<UserActivityRechargeBindBinding, RechargeModel>(R.layout.user_activity_recharge_bind, IdConstants.VIEW_MODEL),
    ReChangeResultPop.ReScanAgainCallBack {

    /**
     * Set by the ARouter syringe from the "router_souce" extra, so the key must match that string
     * exactly. Stays 0 if nothing injects it, and is sent as "type" on the browse event.
     */
    @Autowired(name = "router_souce")
    @JvmField
    var routerSource: Int = 0


    /**
     * Only the left (back) button is handled here. The right header icon gets its own listener in
     * onCreate.
     */
    override fun onTitleBarClick(titleBar: TitleBar, view: View) {
        when (titleBar) {
            TitleBar.LEFT -> {
                AnalyticsTracker.trackEvent("enjoy_card_bound", "back_button")
                finish()
            }
            else -> {}
        }
    }

    /**
     * Called from ReChangeResultPop so the user can scan again without returning to this screen.
     */
    override fun onReScanAgain() {
        viewModel.openScanner()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_recharge_bind))
        // Logs routerSource as it stands when onCreate runs, so any injection must already have
        // happened by this point.
        AnalyticsTracker.trackEventWithParams("enjoy_card_bound",
            "browse",
            HashMap<String, Any>().apply {
                put("type", routerSource)
            })
        setHeaderIconsAndTexts(
            R.mipmap.icon_back_black_arrow, "",
            R.drawable.user_recharge_bind_server, ""
        )
        // rightButton is the header icon set just above (user_recharge_bind_server).
        rightButton.setOnClickListener {
            AnalyticsTracker.trackEvent("enjoy_card_bound", "customer_service")
            ServiceChatLauncher.open(this@ReChargeBindActivity, object : OfficialWeChatPop.Callback {})
        }
        binding.tvBind.setOnClickListener {
            AnalyticsTracker.trackEvent("enjoy_card_bound", "bound_button")
            // Sends the raw text with no trimming. The response arrives later through
            // bindLiveData, not as a return value.
            viewModel.submitEnjoyCardPassword(binding.etInput.text.toString())
        }
        binding.etInput.clearFocus()
        binding.imgSean.setOnClickListener {
            AnalyticsTracker.trackEvent("enjoy_card_bound", "scan")
            // Only checks the permission. The camera itself is opened by whatever
            // viewModel.openScanner does.
            if(hasCameraPermission()) {
                viewModel.openScanner()
            } else {
                AnalyticsTracker.trackEvent("enjoy_card_bound", "camera_without_permission_pop")
                PopupUtils.showConfirmWithTitleButtons(
                    this@ReChargeBindActivity,
                    "无法访问相机", "你未开启“允许示例优选访问相机”选项", "知道了", "去设置", false, false, object : CustomConfirmWithTitlePop.ConfirmCallback {
                        override fun onCancel() {
                            AnalyticsTracker.trackEvent("camera_without_permission_pop", "know_info")
                        }

                        override fun onConfirm() {
                            // Opens this package's system app-details page, where the user can
                            // grant the camera permission by hand.
                            val appDetailetail = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            appDetailetail.data = uri
                            // startActivity throws if no activity can handle the intent. The
                            // exception is only printed, and go_set_up is still tracked.
                            try {
                                startActivity(appDetailetail)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            AnalyticsTracker.trackEvent("camera_without_permission_pop", "go_set_up")
                        }

                    }
                )
            }
        }
    }

    fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)
    }

    override fun initData() {
        super.initData()
        binding.etInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the field's current text rather than s. For example, deleting the last
                // character disables tvBind and typing one character enables it again.
                binding.tvBind.isEnabled = !binding.etInput.text.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
                // Fires after every edit, including the setText("") that clears the field after a
                // successful bind, so that also logs enter_password.
                AnalyticsTracker.trackEvent("enjoy_card_bound", "enter_password")
            }
        })
        viewModel.bindLiveData.observe(this) {
            val props = HashMap<String, Any>()
            // An errorCode of 0 means success. If data is null, no popup or success event follows,
            // but the input is still cleared.
            if (0L == it.errorCode) {
                if (it.data != null) {
                    // The popup passes this activity as its ReScanAgainCallback, which leads to
                    // onReScanAgain.
                    XPopup.Builder(this@ReChargeBindActivity)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ReChangeResultPop(this@ReChargeBindActivity, 100,
                                it.data.enjoyCount, this)
                        ).show()
                    // The scan screen posts the same event code 28 on success.
                    EventBusUtils.postEvent(CustomEvent<Any>(28))
                    AnalyticsTracker.trackEvent("enjoy_card_bound", "bound_button_success")
                }
                binding.etInput.setText("")
            } else if (10502001L == it.errorCode) {
                ToastUtils.showCenterLongToast(this, "无效的密码")
                props.put("type", 1)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            } else if (10502002L == it.errorCode) {
                ToastUtils.showCenterLongToast(this, "无效的密码")
                props.put("type", 1)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            } else if (10502003L == it.errorCode) {
                ToastUtils.showCenterLongToast(this, "无效的密码")
                props.put("type", 1)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            } else if (10502004L == it.errorCode) {
                ToastUtils.showCenterLongToast(this, "密码已使用")
                props.put("type", 2)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            } else if (10502005L == it.errorCode) {
                ToastUtils.showCenterShortToast(this, "错误次数过多请稍后重试")
                props.put("type", 4)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            } else {
                ToastUtils.showCenterShortToast(this, it.msg)
                props.put("type", 3)
                AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any RESULT_OK result whose extras hold enjoyCount is
        // handled here.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            val enjoyCount = data.getExtras()!!.getLong("enjoyCount", 0L);
            // A missing or zero enjoyCount reads as 0, so no popup is shown. For example,
            // enjoyCount=5 shows a mode-101 popup for 5.
            if(enjoyCount > 0) {
                XPopup.Builder(this@ReChargeBindActivity)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        ReChangeResultPop(
                            this@ReChargeBindActivity, 101, enjoyCount, this
                        )
                    ).show()
            }
        }
    }

    override fun onBackPressed() {
        // The event is logged after super, which has already started finishing the activity.
        super.onBackPressed()
        AnalyticsTracker.trackEvent("enjoy_card_bound", "back_right_slide")
    }

    override fun isFeatureEnabled(): Boolean {
        return true
    }
}
