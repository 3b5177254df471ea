/*
 * Runs a phone screen in four modes: 1 and 4 log in with an SMS code, 2 binds a phone number, and
 * 3 takes an invitation code. The screen swaps which views are shown and which click handlers are
 * attached for each mode. onCreate attaches the phone formatter, then switchMode installs the
 * confirm and send-code handlers. Those handlers validate the input and call LoginViewModel, and
 * the LiveData observers set up in initToolbar react to the results. The companion object runs a
 * one-key verification flow with no activity instance, shares one static loading dialog, and falls
 * back to RouterUtils.openPhoneLogin with mode 2 or 4.
 */
package com.galmeto.module_login.ui.applogin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_login.R
import com.galmeto.module_login.databinding.LoginActivityInputPhoneNumberBinding
import com.galmeto.module_login.ui.pop.PhoneBindPop
import com.galmeto.module_login.viewmodel.applogin.LoginViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import com.alibaba.android.arouter.launcher.ARouter
import app.util3.DebugLogger
import app.login.constants.LoginConstants
import app.login.flags.LoginManager
import app.login.verify.OneKeyLoginHelper
import app.res.AppUtils
import app.ui.UiFlags
import app.util2.RouterUtils
import app.util2.RxUtils
import app.util2.ToastUtils

/**
 * The layout resource and LoginConstants.STATE_VERIFIED are passed to the base activity, which
 * supplies binding and viewModel.
 */
@Route(path = "/login/InputPhoneNumberActivity")
@NBSInstrumented
class InputPhoneNumberActivity : BaseTitleActivity<LoginActivityInputPhoneNumberBinding, LoginViewModel>(
    R.layout.login_activity_input_phone_number,
    LoginConstants.STATE_VERIFIED
) {

   /**
    * Picks the layout and handlers in switchMode: 1 and 4 are login, 2 is bind, 3 is invite code.
    * It is read from the modeType extra by the ARouter injector and defaults to 1.
    */
   @Autowired(name = "modeType")
    @JvmField
    var mode = 1

    /**
     * Holds the field's digits with spaces removed. The watcher refreshes it after every edit, and
     * the focus listener slices it into groups.
     */
    private var phoneNumber: String = ""
    private val maxTapCount: Int = 5
    private val tapWindowMillis = 1000L
    /**
     * Holds the last five tap times in uptime milliseconds, starting at zero. Title taps and logo
     * taps write to the same array, so they count together.
     */
    private val tapTimes = LongArray(maxTapCount)
    /**
     * Kept so onDestroy can cancel it. Each successful SMS send replaces it with a new timer.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Only the left button acts, and every branch ends in finish(). In mode 2 with the debug panel
     * flag set, LoginActivity is opened through ARouter first.
     */
    override fun onTitleBarClick(left: BaseTitleActivity.TitleBar?, title: View?) {
        if (left == BaseTitleActivity.TitleBar.LEFT) {
            if ((mode == 3 || mode == 2 || mode == 1 || mode == 4) && "com.galmeto.user" != BaseUtils.packageName()) {
                finish()
            }
            if (mode == 2 && UiFlags.showDebugPanel) {
                ARouter.getInstance().build("/login/LoginActivity").navigation()
            }
            finish()
        }
    }

    /**
     * The phone check runs first and shows its own toast if it fails. A code that is blank after
     * trimming shows a toast and returns false.
     */
    fun isCodeInputValid(): Boolean {
        if (!isPhoneValid()) return false
        var code = binding.verificationCodeEt.text.toString()
        code = code.trim().toString()
        if (code.isEmpty()) {
            ToastUtils.showBottomShortToast("请输入验证码")
            return false
        }
        return true
    }

    /**
     * Spaces are removed first, so a formatted 138 0013 8000 is checked as 13800138000. A number
     * passes only when it has 11 characters and the first is 1. Mode 3 returns false at once with
     * no toast; any other failure shows a toast.
     */
    fun isPhoneValid(): Boolean {
        if (mode == 3) return false
        val number = binding.phoneEt.text.toString()
            .trim()
            .replace(" ", "")

        return when {
            number.length == 11 && number[0] == '1' -> true
            else -> {
                ToastUtils.showBottomShortToast(getString(R.string.login_input_right_phone))
                false
            }
        }
    }

    /**
     * Inserts spaces after the third and seventh digits, giving a 3 4 4 layout. Keeps the confirm
     * button enabled only while the field holds text.
     */
    fun createPhoneTextWatcher(): TextWatcher {
        return object : TextWatcher {
            /**
             * Reads the field, not s, so the value matches whatever setText wrote inside
             * onTextChanged.
             */
            override fun afterTextChanged(s: Editable?) {
                phoneNumber = binding.phoneEt.text.toString().replace(" ", "")
                binding.confirmBtn.setEnabled(phoneNumber.isNotEmpty())
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted: 0 is a deletion and 1 is a
                // single typed character. Pastes, with larger counts, are left unformatted.
                when (count) {
                    0 -> {
                        // Deleting the digit after the first space leaves 138 followed by a space
                        // (length 4). The trailing space is dropped, and the cursor goes to 3.
                        if (s.length == 4) {
                            val text = "${s.subSequence(0, s.length - 1)}"
                            binding.phoneEt.setText(text)
                            binding.phoneEt.setSelection(3)
                        }
                        // Deleting the eighth digit leaves 138 0013 followed by a space (length
                        // 9). This becomes 138 0013, with the cursor at 8.
                        if (s.length == 9) {
                            val text = "${s.subSequence(0, s.length - 1)}"
                            binding.phoneEt.setText(text)
                            binding.phoneEt.setSelection(8)
                        }
                    }
                    1 -> {
                        // Typing the fourth digit turns 1380 into 138 0, with the cursor at 5. The
                        // setText fires this watcher again with count 5, which matches no branch,
                        // so it does not loop.
                        if (s.length == 4) {
                            val text = "${s.subSequence(0, s.length - 1)} ${
                                s.subSequence(s.length - 1, s.length)
                            }"
                            binding.phoneEt.setText(text)
                            binding.phoneEt.setSelection(5)
                        }
                        // Typing the eighth digit turns 138 00138 (length 9) into 138 0013 8, with
                        // the cursor at the end, 10.
                        if (s.length == 9) {
                            val text = "${s.subSequence(0, s.length - 1)} ${
                                s.subSequence(s.length - 1, s.length)
                            }"
                            binding.phoneEt.setText(text)
                            binding.phoneEt.setSelection(10)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // A successful send disables the send-code text and starts the 60-second countdown. It
        // then moves focus and the keyboard to the code field.
        viewModel.smsSentLiveData.observe(this) { success ->
            if (success) {
                binding.sendCodeTv.isEnabled = false
                startCountdown()
                binding.verificationCodeEt.requestFocusFromTouch()
                AppUtils.toggleSoftInput(getContext(), binding.verificationCodeEt, true)
            }
        }
        viewModel.loginResultLiveData.observe(this) { }
        // A non-null check result opens PhoneBindPop with the returned nickname and type. Outside
        // touch and back are disabled, so the popup closes only through its agree or dismiss
        // handlers.
        viewModel.mobileHasBindLiveData.observe(this) { response ->
            if (response != null) {
                val phoneBindPop = PhoneBindPop(
                    getContext(),
                    response.data.nickname,
                    response.data.type
                )
                phoneBindPop.setOnAgreeListener(
                    getOnBindDialogAgree(
                        response.data.type,
                        response.data.phoneNum
                    )
                )
                phoneBindPop.setOnDismissListener(getOnBindDialogDismiss())
                XPopup.Builder(getContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(phoneBindPop).show()
            }
        }
    }

    /**
     * Attaches the formatting watcher and gives the phone field focus. When focus leaves, the
     * number is validated, with a toast on failure. A valid 11-digit number is rewritten as three
     * groups.
     */
    fun initPhoneInput() {
        binding.phoneEt.addTextChangedListener(createPhoneTextWatcher())
        //防止第一次获取焦点加重判断
        binding.phoneEt.requestFocus()
        binding.phoneEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val number = binding.phoneEt.text.toString().replace(" ", "")
                val isValid = isPhoneValid()
                if (!isValid) return@OnFocusChangeListener
                if (number.length == 11) {
                    // Slices the space-free phoneNumber, so 13800138000 becomes 138 0013 8000.
                    val n1 = phoneNumber.substring(0, 3)
                    val n2 = phoneNumber.substring(3, 7)
                    val n3 = phoneNumber.substring(7)
                    val s = "$n1 $n2 $n3"
                    binding.phoneEt.setText(s)
                }
            }
        }
    }

    /**
     * Tracing starts before super.onCreate, and the activity-create instrumentation ends after
     * mode setup. In every mode except bind mode 2, the stored WeChat session is cleared.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        initPhoneInput()
        switchMode(mode)
        if (mode != 2) {
            LoginManager.getInstance().clearWechatSession()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Back in any of modes 1 to 4 finishes the screen. The key is still passed on to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 3 || mode == 2 || mode == 1 || mode == 4) {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Counts down 60 seconds in one-second ticks, showing the seconds left in gray. On finish, the
     * label and accent color come back and the control is enabled again; the SMS observer had
     * disabled it.
     */
    fun startCountdown() {
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.sendCodeTv.text = "重发验证码（${millisUntilFinished / 1000}）"
                binding.sendCodeTv.setTextColor(AppUtils.getColorById(R.color.buttonGray))
            }

            override fun onFinish() {
                binding.sendCodeTv.text = "获取验证码"
                binding.sendCodeTv.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
                binding.sendCodeTv.isEnabled = true
            }
        }.start()
    }

    /**
     * Stores the mode and hides logo and title, then shows the fields and binds the confirm button
     * for each mode. After the when, a code-field watcher and a throttled send-code listener are
     * attached. addTextChangedListener appends, so each call adds one more watcher.
     */
    fun switchMode(modeType: Int) {
        mode = modeType
        binding.logoIv.visibility = View.GONE
        binding.titleTv.visibility = View.GONE
        when (modeType) {
            2 -> {
                binding.titleTv.text = "请绑定手机号"
                binding.titleTv.visibility = View.VISIBLE
                binding.confirmBtn.text = "绑定"
                binding.phoneEt.visibility = View.VISIBLE
                binding.inviteCodeLayout.visibility = View.GONE
                binding.sendCodeLayout.visibility = View.VISIBLE
                binding.otherLoginTv.visibility = View.GONE
                binding.logoIv.visibility = View.GONE
                binding.confirmBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { onBindClicked() })
            }

            // Mode 1 shows the title and no logo. Mode 4 shows the logo and keeps the title's
            // space as invisible. Both get the hidden five-tap server switch and the agreement
            // line.
            1, 4 -> {
                binding.titleTv.text = "请输入手机号"
                binding.titleTv.setOnClickListener(DotOnclickListener.getDotOnclickListener { onHiddenTapTitle() })
                binding.logoIv.setOnClickListener(DotOnclickListener.getDotOnclickListener { onHiddenTapHeader() })
                binding.confirmBtn.text = "登录"
                binding.phoneEt.visibility = View.VISIBLE
                binding.inviteCodeLayout.visibility = View.GONE
                binding.sendCodeLayout.visibility = View.VISIBLE
                // On a debug server the agreement box starts checked.
                if (CommonSetting.getInstance().isDebugServer) {
                    binding.agreementCb.isChecked = true
                }
                binding.confirmBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { onLoginClicked() })
                if(modeType == 1){
                    binding.otherLoginTv.visibility = View.GONE
                    binding.logoIv.visibility = View.GONE
                    binding.titleTv.visibility = View.VISIBLE
                }else{
                    binding.otherLoginTv.visibility = View.GONE
                    binding.otherLoginTv.setOnClickListener(DotOnclickListener.getDotOnclickListener { onOtherLoginClicked() })
                    binding.logoIv.visibility = View.VISIBLE
                    binding.titleTv.visibility = View.INVISIBLE
                }
                // The starting enable state follows the watcher's rule: the button is enabled once
                // the field holds any non-space character.
                binding.confirmBtn.setEnabled(
                    binding.phoneEt.text.toString().trim().replace(" ", "").isNotEmpty()
                )
                // Builds the agreement line as gray text plus two accent-colored links, each
                // opening a page through RouterUtils.openUrl.
                SpanUtils.with(binding.agreementTv)
                    .append("注册/登录即代表您已阅读并同意")
                    .setForegroundColor(AppUtils.getColorById(R.color.buttonGray))
                    .append("《用户协议》")
                    .setClickSpan(AppUtils.getColorById(R.color.ye_theme_colorAccent), false) {
                        RouterUtils.openUrl(getContext(), "https://h5.portal.example/app/my/agreement")
                    }
                    .append("和")
                    .setForegroundColor(AppUtils.getColorById(R.color.buttonGray))
                    .append("《隐私政策》")
                    .setClickSpan(AppUtils.getColorById(R.color.ye_theme_colorAccent), false) {
                        RouterUtils.openUrl(getContext(), "https://h5.portal.example/app/my/privacy")
                    }
                    .create()
                binding.agreementTv.visibility = View.VISIBLE
                binding.agreementCb.visibility = View.VISIBLE
            }

            // Invite mode reuses verificationCodeEt as the invite field, clears it and sets a new
            // hint. The confirm button is enabled only while that field is not blank.
            3 -> {
                binding.titleTv.text = "邀请码"
                binding.titleTv.visibility = View.VISIBLE
                binding.confirmBtn.text = "认证会员"
                binding.phoneEt.visibility = View.GONE
                binding.otherLoginTv.visibility = View.GONE
                binding.inviteCodeLayout.visibility = View.VISIBLE
                binding.verificationCodeEt.setText("")
                binding.verificationCodeEt.visibility = View.VISIBLE
                binding.verificationCodeEt.hint = "请输入邀请码"
                binding.sendCodeLayout.visibility = View.GONE
                binding.logoIv.visibility = View.GONE
                binding.confirmBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { onInviteCodeClicked() })
                binding.confirmBtn.isEnabled = binding.verificationCodeEt.text.toString().trim().replace(" ", "").isNotEmpty()
            }
        }
        binding.verificationCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // modeType was captured when the watcher was created, so only watchers added in
                // mode 3 change the button.
                if (modeType == 3) {
                    binding.confirmBtn.isEnabled =
                        binding.verificationCodeEt.text.toString().trim().replace(" ", "").isNotEmpty()
                }
            }
        })
        // Taps are throttled to 500 ms. modeType is captured to choose between the bind check and
        // the SMS send.
        RxUtils.getInstance().setThrottledClickListener(binding.sendCodeTv, 500) { onSendCodeClicked(modeType) }
    }

    /******************************以下是点击事件处理方法***************************************/


    private fun onLoginClicked() {
        // The agreement box must be checked before any input is validated.
        if (!binding.agreementCb.isChecked) {
            ToastUtils.showBottomShortToast("请勾选并同意底部协议")
            return
        }
        if (!isCodeInputValid()) return
        val account = binding.phoneEt.text.toString().replace(" ","")
        val code = binding.verificationCodeEt.text.toString()
        // Sends the space-free number and the trimmed code with an empty loginToken.
        viewModel.login(
            loginToken = "",
            phoneNum = account,
            verifyCode = code.trim()
        )
    }
    private fun onOtherLoginClicked(){
        val loginManager = LoginManager.getInstance()
        loginManager.authorizeWechat(this,false, true)
    }

    /**
     * Makes the same request as onLoginClicked but skips the agreement check.
     */
    private fun onBindClicked() {
        if (!isCodeInputValid()) return
        val account = binding.phoneEt.text.toString().replace(" ","")
        val code = binding.verificationCodeEt.text.toString()
        viewModel.login(
            loginToken = "",
            phoneNum = account,
            verifyCode = code.trim()
        )    }

    /**
     * A blank code shows a toast. Otherwise the trimmed code goes to bindInvitationCode.
     */
    private fun onInviteCodeClicked() {
        val inviteCode = binding.verificationCodeEt.text.toString()
        if (inviteCode.trim().isEmpty()) {
            ToastUtils.showBottomShortToast("请输入邀请码")
            return
        }
        val code = binding.verificationCodeEt.text.toString()
        viewModel.bindInvitationCode(code.trim())
    }

    /**
     * Mode 2 first asks whether the number is already bound, and the popup's agree handler may
     * send the SMS later. Modes 1 and 4 send the SMS at once with the constant 8. Mode 3 never
     * gets here, because isPhoneValid returns false.
     */
    private fun onSendCodeClicked(modeType: Int) {
        if (!isPhoneValid()) return

        if (modeType == 2) {
            viewModel.checkMobileHasBind(binding.phoneEt.text.toString().replace(" ", ""))
        } else if (modeType == 1 || modeType == 4) {
            viewModel.sendSmsCode(
                binding.phoneEt.text.toString().replace(" ", ""),
                8
            )
        }
    }

    /**
     * For type 1, agree clears the WeChat session and switches to mode 1. It fills the returned
     * mobile, split 3 4 4 when it has 11 characters. Any other type sends the SMS to the number in
     * the field.
     */
    private fun getOnBindDialogAgree(type: String, mobile: String): View.OnClickListener {
        return View.OnClickListener {
            if ("1" == type) {
                if ("1" == type) {
                    LoginManager.getInstance().clearWechatSession()
                }
                switchMode(1)
                if (mobile!!.length == 11) {
                    val n1 = mobile.substring(0, 3)
                    val n2 = mobile.substring(3, 7)
                    val n3 = mobile.substring(7)
                    val s = n1 + " " + n2 + " " + n3
                    binding.phoneEt.setText(s)
                } else {
                    binding.phoneEt.setText(mobile)
                }
            } else {
                viewModel.sendSmsCode(
                    binding.phoneEt.text.toString().replace(" ", ""),
                    8
                )
            }
        }
    }

    /**
     * Clears the number and returns focus and the keyboard to it, so a different number can be
     * entered.
     */
    private fun getOnBindDialogDismiss(): View.OnClickListener {
        return View.OnClickListener  {
            binding.phoneEt.setText("")
            binding.phoneEt.requestFocus()
            AppUtils.toggleSoftInput(getContext(), binding.phoneEt, true)
        }
    }
    /**
     * 1 秒内点击标题 5 次切换服务器
     */
    private fun onHiddenTapTitle() {
        // Shifts the times left and appends now, so index 0 holds the fifth-latest tap. Taps at
        // 100, 300, 500, 700 and 900 ms pass, since 100 >= 900 - 1000, and the server is changed.
        // With fewer than five taps, a zero slot fails once uptime is over one second.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1);
        tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis();
        if (tapTimes[0] >= SystemClock.uptimeMillis() - tapWindowMillis) {
            BaseUtils.changeServer(getContext());
        }
    }

    /**
     * 1 秒内点击头部图标 5 次切换服务器
     */
    private fun onHiddenTapHeader() {
        // Uses the same window check on the shared array, so mixed title and logo taps also count.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
        tapTimes.set(tapTimes.size - 1, SystemClock.uptimeMillis())
        if (tapTimes.get(0) >= SystemClock.uptimeMillis() - tapWindowMillis) {
            BaseUtils.changeServer(getContext())
        }
    }

    /**
     * The lifecycle overrides below wrap their super calls with the tracing agent's begin and end
     * hooks.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InputPhoneNumberActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InputPhoneNumberActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InputPhoneNumberActivity::class.java.name)
        super.onStop()
    }

    /**
     * Cancels the countdown so its ticks stop writing to this screen's views after destroy.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InputPhoneNumberActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    companion object {

        /**
         * Static, so the companion flows, which have no activity instance, can close the dialog
         * that startOneKeyLogin or startAuthLogin opened.
         */
        private var loadingDialog: AlertDialog? = null

        @JvmStatic
        fun dismissLoadingDialog() {
            // Dismisses only while the dialog is showing, then always drops the reference.
            // Exceptions are logged instead of thrown.
            try {
                // Exceptions from dismiss are logged rather than thrown.
                if (loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
                loadingDialog = null
            } catch (e: Exception) {
                DebugLogger.log("tag", "dismissLoadingDialog: " + e.message)
            }
        }

        @JvmStatic
        fun showLoadingDialog(context: Context?) {
            // Returns for a null context and for an activity that is finishing or destroyed. A
            // dialog already showing is kept. Otherwise a new one is built for this context, its
            // layout is set after show(), and it closes on back but not on outside touch.
            if (context != null) {
                if (context is Activity) {
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                if (loadingDialog == null) {
                    loadingDialog = AlertDialog.Builder(context).create()
                } else if (loadingDialog!!.isShowing) {
                    return
                } else {
                    loadingDialog = AlertDialog.Builder(context).create()
                }
                loadingDialog?.window?.setBackgroundDrawable(ColorDrawable())
                loadingDialog?.setCancelable(true)
                loadingDialog?.show()
                loadingDialog?.setContentView(R.layout.login_loading_alert)
                loadingDialog?.setCanceledOnTouchOutside(false)
            }
        }

        @JvmStatic
        fun loginByOneKey() {
            // Each callback first dismisses the loading dialog. Codes 6000 and 7000 open mode 2
            // and check the token's binding. Code 6002 only dismisses, and all other codes open
            // mode 2.
            OneKeyLoginHelper.showBindPhoneAuth(
                LibApplication.getAppContext()
            ) { code, loginToken, _ ->
                dismissLoadingDialog()
                when (code) {
                    6000, 7000 -> {
                        RouterUtils.openPhoneLogin(2)
                        val loginManager = LoginManager.getInstance()
                        loginManager.checkPhoneHasBind(LibApplication.getAppContext(), loginToken)
                    }
                    6002 -> {
                        dismissLoadingDialog()
                    }
                    2016 -> {
                        RouterUtils.openPhoneLogin(2)
                    }
                    else -> {
                        RouterUtils.openPhoneLogin(2)
                    }
                }
            }
        }

        @JvmStatic
        fun loginByAuth() {
            // Codes 6000 and 7000 log in with the token. Code 2016 shows a network toast and opens
            // mode 4. Other codes except 6002 are logged and open mode 4.
            OneKeyLoginHelper.showOtherPhoneLogin(
                LibApplication.getAppContext()
            ) { code, loginToken, _ ->
                dismissLoadingDialog()
                when (code) {
                    6000, 7000 -> {
                        val loginManager = LoginManager.getInstance()
                        loginManager.login(loginToken, "", "")
                    }
                    6002 -> {
                        dismissLoadingDialog()
                    }
                    2016 -> {
                        ToastUtils.showBottomShortToast("当前网络异常，请使用其他登录方式")
                        RouterUtils.openPhoneLogin(4)
                    }
                    else -> {
                        DebugLogger.error("jiguang:" + code + "系统正忙，请使用其他登录方式")
                        RouterUtils.openPhoneLogin(4)
                    }
                }
            }
        }

        @JvmStatic
        fun fallbackOneKeyLogin() {
            // Runs pre-login again. Code 7000 goes on to loginByOneKey; anything else, null
            // included, opens mode 2 and closes the dialog.
            OneKeyLoginHelper.preLogin(
                LibApplication.getAppContext()
            ) { code: Int?, content: String? ->
                if (code == 7000) {
                    loginByOneKey()
                } else {
                    RouterUtils.openPhoneLogin(2)
                    dismissLoadingDialog()
                }
            }
        }

        @JvmStatic
        fun fallbackAuthLogin() {
            // Same as fallbackOneKeyLogin, but continues to loginByAuth and falls back to mode 4.
            OneKeyLoginHelper.preLogin(
                LibApplication.getAppContext()
            ) { code: Int?, content: String? ->
                if (code == 7000) {
                    loginByAuth()
                } else {
                    RouterUtils.openPhoneLogin(4)
                    dismissLoadingDialog()
                }
            }
        }

        @JvmStatic
        fun startOneKeyLogin(context: Context?) {
            // Shows the dialog if a context is given. When verification is already enabled, it
            // goes straight to loginByOneKey. If verification can be enabled now, it logs in
            // directly when pre-login has passed, or runs pre-login first. Otherwise it closes the
            // dialog and opens mode 2.
            if (context != null) {
                showLoadingDialog(context)
            }
            if (!OneKeyLoginHelper.isVerifyEnabled()) {
                if (OneKeyLoginHelper.checkVerifyEnabled(LibApplication.getAppContext())) {
                    if (OneKeyLoginHelper.isPreLoginPassed()) {
                        loginByOneKey()
                    } else {
                        fallbackOneKeyLogin()
                    }
                } else {
                    dismissLoadingDialog()
                    RouterUtils.openPhoneLogin(2)
                }
            } else {
                loginByOneKey()
            }
        }

        @JvmStatic
        fun startAuthLogin(context: Context?) {
            // Makes the same decision as startOneKeyLogin with the auth variants and mode 4, after
            // first clearing the WeChat session.
            val loginManager = LoginManager.getInstance()
            loginManager.clearWechatSession()
            if (context != null) {
                showLoadingDialog(context)
            }
            if (!OneKeyLoginHelper.isVerifyEnabled()) {
                if (OneKeyLoginHelper.checkVerifyEnabled(LibApplication.getAppContext())) {
                    if (OneKeyLoginHelper.isPreLoginPassed()) {
                        loginByAuth()
                    } else {
                        fallbackAuthLogin()
                    }
                } else {
                    dismissLoadingDialog()
                    RouterUtils.openPhoneLogin(4)
                }
            } else {
                loginByAuth()
            }
        }
    }
}
