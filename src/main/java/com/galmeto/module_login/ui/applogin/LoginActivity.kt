/*
 * Login screen offering WeChat and phone login, with the login work itself handed to the
 * LoginService the router injects. initData wires both buttons through DotOnclickListener wrappers
 * and builds the agreement line, whose clickable titles open the hosted terms. The activity closes
 * itself on one EventBus event type, turns the back key into an app exit, and forwards deep links
 * that arrive in new intents. Each lifecycle override wraps its super call in calls to the
 * instrumentation agent.
 */
package com.galmeto.module_login.ui.applogin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.scheme.GalmetoLinkHelper
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.module_login.R
import com.galmeto.module_login.databinding.LoginActivityLoginBinding
import com.galmeto.module_login.viewmodel.applogin.LoginViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import app.util3.DebugLogger
import app.common.status.StatusConstants
import app.event.CustomEvent
import app.res.AppUtils
import app.ui.UiFlags
import app.util2.RouterUtils
import app.util2.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/login/LoginActivity")
@NBSInstrumented
class LoginActivity : DataBindingBaseActivity<LoginActivityLoginBinding, LoginViewModel>(
    R.layout.login_activity_login,
    StatusConstants.CODE_TWO
) {


    //-----------------------代理------------------------
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    /**
     *微信登录
     */
    fun onWeChatLoginClicked(view: View) {
        // Only WeChat login is gated on the agreement box; phone login below skips that check.
        // loginService!! throws if injection left the field null.
        if (binding.loginCheckbox.isChecked) {
            loginService!!.loginWeChat()
        } else {
            ToastUtils.showBottomShortToast("请勾选并同意底部协议")
        }
    }

    /**
     * 跳转用户协议
     *
     * @param view
     */
    fun openUserAgreement(view: View) {
        // Both agreement handlers open hosted pages through RouterUtils with this activity's
        // context and are reached from the click spans built in initData.
        RouterUtils.openUrl(getContext(), "https://h5.app.example/my/agreement")
    }

    /**
     * 跳转隐私协议
     *
     * @param view
     */
    fun openPrivacyPolicy(view: View) {
        RouterUtils.openUrl(getContext(), "https://h5.app.example/my/privacy")
    }

    /**
     * 手机号登录
     *
     * @param view
     */
    fun onPhoneLoginClicked(view: View) {
        loginService!!.phoneLogin()
    }

    override fun initData() {
        DebugLogger.e("act----onCreate")

        //测试环境默认勾选协议
        if (CommonSetting.getInstance().isDebugServer) {
            // Because the box starts ticked on a debug server, onWeChatLoginClicked goes straight
            // to loginService without showing the toast.
            binding.loginCheckbox.isChecked = true
        }
        binding.loginBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { view -> onWeChatLoginClicked(view) })
        // Builds the rule line from gray plain text and two accent-colored clickable titles that
        // call openUserAgreement and openPrivacyPolicy.
        SpanUtils.with(binding.ruleTv)
            .append("注册/登录即代表您已阅读并同意")
            .setForegroundColor(AppUtils.getColorById(R.color.buttonGray))
            .append("《用户协议》")
            .setClickSpan(AppUtils.getColorById(R.color.ye_theme_colorAccent), false) { view ->
                openUserAgreement(
                    view
                )
            }
            .append("和")
            .setForegroundColor(AppUtils.getColorById(R.color.buttonGray))
            .append("《隐私政策》")
            .setClickSpan(AppUtils.getColorById(R.color.ye_theme_colorAccent), false) { view ->
                openPrivacyPolicy(
                    view
                )
            }
            .create()
        binding.phoneLoginIv.setOnClickListener(DotOnclickListener.getDotOnclickListener { view -> onPhoneLoginClicked(view) })
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            LoginActivity::class.java.name
        )
        // Back always asks for an app exit and then still passes the key to super, so the default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.exitApp()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread. An event of type 1 clears the debug panel flag and finishes this
     * screen; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>) {
        when (event.type) {
            1 -> {
                UiFlags.showDebugPanel = false
                finish()
            }
            else -> {
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // The routeUrl extra is handled before the intent data, so if both are present, both
            // are navigated in that order. Navigation uses the application instance, not this
            // activity.
            if (!TextUtils.isEmpty(intent.getStringExtra("routeUrl"))) {
                GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                    .setUri(Uri.parse(intent.getStringExtra("routeUrl"))).navigation()
            }
            if (intent.data != null) {
                GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(intent.data)
                    .navigation()
            }
        }
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end mark follows it, so the base class's
        // creation work falls inside the measured span.
        NBSTraceEngine.startTracing(LoginActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }


    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Unlike the other overrides, onStop reports only before the super call and records no end
        // mark.
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity::class.java.name)
        super.onStop()
    }

}
