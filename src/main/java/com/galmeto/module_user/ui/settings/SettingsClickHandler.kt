/*
 * Handles the taps on the settings screen: each method either routes to another page, opens a
 * confirm dialog or bottom menu, or calls the profile view model held by viewBinding. WeChat and
 * phone binding branch on the flags in that view model's current user info, and the bottom menus
 * pass the chosen position back into the companion functions, which log it and then route onward
 * or unbind. The LoginService field is filled by ARouter injection in init, and every use of it is
 * null-checked, so logout and WeChat binding are skipped while it is null. The redeem lookup goes
 * through a MineService built from the application's API client.
 */
package com.galmeto.module_user.ui.settings

import android.content.Context
import android.util.ArrayMap
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonres.widget.pop.CustomConfirmPop
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.module_user.R
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.RedeemRsp
import com.galmeto.module_user.databinding.UserActivitySettingsBinding
import app.util2.AnalyticsTracker
import app.util2.PopupUtils
import app.util2.ResultCallback
import app.util2.RouterUtils
import app.util2.ToastUtils
import app.res.AppUtils
import app.util3.DebugLogger
import kotlin.jvm.JvmField

class SettingsClickHandler(
    val context: Context,
    val viewBinding: UserActivitySettingsBinding
) {

    // 需在 inject 之前声明，否则注入的值会被初始化覆盖
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    /**
     * Built once per handler from the shared application client; openExchangePage is its only user
     * here.
     */
    val mineService = MineService(LibApplication.instance.apiServiceManager.client)

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Logout runs before the login page is opened, and the view model is asked to finish the
     * current activity only after that navigation has started.
     */
    fun logout(viewModel: BaseViewModel) {
        loginService?.logout()
        // 跳到登录页
        RouterUtils.navigate(context, "/login/LoginActivity")
        viewModel.finishActivity()
    }

    fun openProfileSetting() {
        RouterUtils.navigateTo("/user/MyProfileSetting")
    }

    /**
     * Sets the ninth row's value from the cached user info: bindWeChat 1 shows the bound text, any
     * other non-null value shows the none text, and a null view model, user info or flag leaves
     * the row unchanged.
     */
    fun refreshWechatBindText() {
        val viewModel = viewBinding.myProfileSettingViewModel
        if (viewModel != null && viewModel.userInfoLiveData?.value != null) {
            val userInfo = viewModel.userInfoLiveData?.value
            if (userInfo != null) {
                userInfo.bindWeChat?.let {
                    if (it == 1) {
                        viewBinding.settingItemNinth.setItemValue(
                            AppUtils.getString(R.string.user_setttings_had_bind)
                        )
                    } else {
                        viewBinding.settingItemNinth.setItemValue(
                            AppUtils.getString(R.string.user_setttings_none)
                        )
                    }
                }
            }
        }
    }

    /**
     * A flag of 1 opens the change/unbind menu; null or any other value starts binding through the
     * login service. Nothing happens while the view model or its user info is missing.
     */
    fun onWechatBindClick() {
        val viewModel = viewBinding.myProfileSettingViewModel
        if (viewModel != null && viewModel.userInfoLiveData?.value != null) {
            val userInfo = viewModel.userInfoLiveData?.value
            if (userInfo != null) {
                val bindState = userInfo.bindWeChat
                if (bindState != null && bindState == 1) {
                    //已经绑了微信，显示解绑和换绑已绑微信号的菜单
                    showChangeWechatBindPop()
                } else {
                    //没绑微信,调用登录组件进行授权绑定
                    loginService?.bindWeChat()
                }
            }
        }
    }

    /**
     * bindPhone null or 0 opens phone login; 1 opens the change-phone menu; any other value
     * matches neither check and does nothing.
     */
    fun onPhoneBindClick() {
        val viewModel = viewBinding.myProfileSettingViewModel
        if (viewModel != null && viewModel.userInfoLiveData?.value != null) {
            val userInfo = viewModel.userInfoLiveData?.value
            if (userInfo != null) {
                if (userInfo.bindPhone == null || userInfo.bindPhone == 0) {
                    //没绑定手机号
                    RouterUtils.openPhoneLogin(2)
                } else {
                    //已经绑了手机号
                    if (userInfo.bindPhone == 1) {
                        //已绑手机号
                        showChangeBindPhonePop()
                    }
                }
            }
        }
    }

    fun showUnbindWechatPop() {
        PopupUtils.showConfirm(
            context,
            AppUtils.getString(R.string.user_unbind_wechat_tip),
            object : CustomConfirmPop.ConfirmCallback {

                override fun onConfirm() {
                    val viewModel = viewBinding.myProfileSettingViewModel
                    // Without a view model on the binding, confirming does nothing.
                    if (viewModel != null) {
                        // The callback gets a Long result code: 0 counts as success, so the row is
                        // refreshed from the user info and a success toast is shown; any other
                        // code shows only the failure toast.
                        viewModel.unbindWeChat {
                            if (it == 0L) {
                                refreshWechatBindText()
                                ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_unbind_wechat_success))
                            } else {
                                ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_unbind_wechat_failed))
                            }
                        }
                    }
                }

                override fun onCancel() {
                }
            }
        )
    }

    fun showChangeBindPhonePop() {
        // Menu positions follow the order of the user_setting_change_bind_phone_items array.
        PopupUtils.showBottomMenu(
            context,
            context.resources.getStringArray(R.array.user_setting_change_bind_phone_items),
            { pos, label -> onBindPhoneItemSelected(pos, label) }
        )
    }

    companion object {

        /**
         * Only position 0 is acted on, opening the change-phone page; other positions and the
         * label are ignored.
         */
        fun onBindPhoneItemSelected(which: Int, item: String?) {
            when (which) {
                0 -> {
                    DebugLogger.info("SettingsClickHandler", "换绑手机号 click")
                    RouterUtils.navigateTo("/login/ChangeBindPhone")
                }
            }
        }

        /**
         * Takes the handler as a parameter because companion functions have no instance; position
         * 0 unbinds and then rebinds, position 1 asks for confirmation first, and other positions
         * are ignored.
         */
        fun onWechatBindItemSelected(handler: SettingsClickHandler, which: Int, item: String?) {
            when (which) {
                0 -> {
                    //更换绑定微信(先解绑原来的，然后尝试调起微信登录授权)
                    DebugLogger.info("SettingsClickHandler", "换绑微信号 click")
                    val viewModel = handler.viewBinding.myProfileSettingViewModel
                    // Rebinding starts only after the unbind returns 0; on any other code the old
                    // binding stays and a toast reports the failure. A null view model skips the
                    // whole change.
                    viewModel?.unbindWeChat {
                        if (it == 0L) {
                            handler.loginService?.bindWeChat()
                        } else {
                            ToastUtils.showBottomShortToast(
                                AppUtils.getString(R.string.user_change_unbind_wechat_failed)
                            )
                        }
                    }
                }
                1 -> {
                    //解绑微信
                    DebugLogger.info("SettingsClickHandler", "解绑微信号 click")
                    handler.showUnbindWechatPop()
                }
            }
        }
    }

    /**
     * 显示更换微信绑定号菜单
     */
    fun showChangeWechatBindPop() {
        // Passes this handler along so the companion function can reach its binding and login
        // service.
        PopupUtils.showBottomMenu(
            context,
            context.resources.getStringArray(R.array.user_setting_change_bind_wechat_items),
            { pos, label -> onWechatBindItemSelected(this, pos, label) }
        )
    }

    fun openExchangePage() {
        // The exchange page opens only after the redeem records request succeeds, and it receives
        // the response's isConvert value as a string under parm.
        mineService.getRedeemRecords(
            ArrayMap<String, Any>(),
            viewBinding.myProfileSettingViewModel,
            object : ResultCallback<RedeemRsp> {
                override fun onResult(detailRsp: RedeemRsp) {
                    ARouter.getInstance()
                        .build("/flutter/Launcher")
                        .withString("uri", "app://m.shop.example/route/exchange")
                        .withString("parm", detailRsp.data.isConvert.toString())
                        .navigation(context)
                }

                override fun onError(
                    errorCode: Long,
                    msg: String,
                    throwable: Throwable,
                    canToastMsg: String
                ) {
                    // Only this error code produces a toast; every other error leaves the screen
                    // unchanged.
                    if (errorCode == 10510034L) {
                        ToastUtils.showBottomShortToastById(R.string.need_new_people)
                    }
                }
            })
    }

    fun openAboutPage() {
        ARouter.getInstance()
            .build("/flutter/Launcher")
            .withString("uri", "app://m.shop.example/route/about")
            .navigation(context)
    }

    /**
     * Navigation is started first, then the set_up / enjoy_card_bound event is recorded.
     */
    fun openRechargeBind() {
        ARouter.getInstance().build("/user/RechargeBind")
            .withInt("router_souce", 2)
            .navigation(context)
        AnalyticsTracker.trackEvent(
            "set_up",
            "enjoy_card_bound"
        )
    }

    fun openSignout() {
        RouterUtils.navigateTo("/user/Signout")
    }
}
