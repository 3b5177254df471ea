/*
 * Drives a two-step screen for replacing the account's bound phone. First the user confirms the
 * current number with an SMS code, then enters a new number and its code. View input flows into
 * the view model's LiveData fields: verifyCode holds the new number with spaces removed, and
 * toastMessage holds the new number's code. Observers on those fields and on the step results
 * enable buttons, start resend countdowns and move focus. The new-number field is shown as 3-4-4
 * digit groups while typing, and one timer field serves both resend buttons.
 */
package com.galmeto.module_login.ui.changebind

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.login.constants.LoginConstants
import app.res.AppUtils
import app.util2.ToastUtils
import app.util3.DebugLogger
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.module_login.R
import com.galmeto.module_login.databinding.LoginActivityChangeBindPhoneBinding
import com.galmeto.module_login.viewmodel.changebind.ChangeBindViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener

/**
 * Reached through the ARouter path below; the base class receives the layout and a LoginConstants
 * state value.
 */
@Route(path = "/login/ChangeBindPhone")
@NBSInstrumented
class ChangeBindPhoneActivity :
    BaseTitleActivity<LoginActivityChangeBindPhoneBinding, ChangeBindViewModel>(
        R.layout.login_activity_change_bind_phone,
        LoginConstants.STATE_VERIFIED
    ) {
    /**
     * Holds the one running resend countdown, whichever send button started it; null when none
     * runs.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Only the left title-bar element reacts, closing the screen; other elements are ignored.
     */
    override fun onTitleBarClick(component: TitleBar, view: View) {
        when (component) {
            TitleBar.LEFT -> finish()
            else -> {}
        }
    }

    /**
     * The tracing calls wrap super.onCreate, so the base setup is timed before the title bar is
     * styled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ChangeBindPhoneActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setTitleBarBackground(AppUtils.getColorById(R.color.white))
        setTitle(getString(R.string.login_change_bind_phone))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Shows the same bottom toast for an empty or malformed number, so callers only need to check
     * the returned flag.
     */
    fun isValidPhone(edt: EditText): Boolean {
        // Spaces from the 3-4-4 display format are removed, e.g. "138 1234 5678" becomes
        // "13812345678".
        val phone = edt.text.toString().trim().replace(" ", "")
        return when {
            phone.isEmpty() -> {
                ToastUtils.showBottomShortToast(getString(R.string.login_input_right_phone))
                false
            }
            // Requires exactly 11 digits-or-characters with a leading '1'; "23812345678" or a
            // 10-character entry fails here.
            phone.length != 11 || phone[0] != '1' -> {
                ToastUtils.showBottomShortToast(getString(R.string.login_input_right_phone))
                false
            }
            else -> true
        }
    }

    /**
     * Inserts a space after the 3rd and 7th characters on typing and removes it again on deletion,
     * keeping the cursor after the edit.
     */
    fun createPhoneTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            /**
             * Calling setText from here re-enters this method with count equal to the whole new
             * length (3, 5, 8 or 10), so that nested call falls to the else branch and does
             * nothing.
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when (count) {
                    // count 0 means a deletion; if the text now ends in a group space, that space
                    // is dropped too, e.g. "138 " becomes "138" with the cursor at 3, and "138
                    // 1234 " becomes "138 1234" with the cursor at 8.
                    0 -> {
                        if (s.length == 4) { //手机号码格式显示，重点
                            binding.inputNewPhoneNumEdt.setText(s.subSequence(0, s.length - 1))
                            binding.inputNewPhoneNumEdt.setSelection(3)
                        }
                        if (s.length == 9) {
                            binding.inputNewPhoneNumEdt.setText(s.subSequence(0, s.length - 1))
                            binding.inputNewPhoneNumEdt.setSelection(8)
                        }
                    }
                    // count 1 means one character was added; at length 4 or 9 a space is put
                    // before it, e.g. "1381" becomes "138 1" with the cursor at 5, and "138 12345"
                    // becomes "138 1234 5" with the cursor at 10.
                    1 -> {
                        if (s.length == 4) {
                            val source = s.subSequence(0, s.length - 1).toString() + " " + s.subSequence(
                                s.length - 1, s.length
                            )
                            binding.inputNewPhoneNumEdt.setText(source)
                            binding.inputNewPhoneNumEdt.setSelection(5)
                        }
                        if (s.length == 9) {
                            val source = s.subSequence(0, s.length - 1).toString() + " " + s.subSequence(
                                s.length - 1, s.length
                            )
                            binding.inputNewPhoneNumEdt.setText(source)
                            binding.inputNewPhoneNumEdt.setSelection(10)
                        }
                    }
                    else -> {
                    }
                }
            }
            /**
             * Runs after every change, including the nested setText ones, so verifyCode always
             * carries the digits without spaces.
             */
            override fun afterTextChanged(s: Editable?) {
                viewModel.verifyCode.setValue(binding.inputNewPhoneNumEdt.text.toString().replace(" ", ""))
            }
        }

    }

    /**
     * Observers are registered before the automatic send at the end, so its result can start the
     * first countdown.
     */
    override fun initData() {
        super.initData()

        viewModel.firstStepResult.observe(this) {onVerifyCodeSent(it) }
        // nextStepButton is enabled only while phoneNumber is non-empty; its value is sent as the
        // code for the current number.
        viewModel.phoneNumber.observe(this) { onOldCodeChanged(it) }
        binding.sendVerifyTv.setOnClickListener(DotOnclickListener.getDotOnclickListener {onSendOldCodeClick(it) })
        binding.nextStepButton .setOnClickListener(DotOnclickListener.getDotOnclickListener {onConfirmOldPhoneClick(it) })
        viewModel.secondStepResult.observe(this) {onNewVerifyCodeSent(it) }
        // verifyCode and toastMessage each trigger a check of both values, so confirmBindButton
        // turns on only when the new number and its code are both non-empty.
        viewModel.verifyCode.observe(this) { onNewPhoneChanged(it) }
        viewModel.toastMessage.observe(this) { onNewCodeChanged(it) }
        // The formatting watcher is attached to the new-number field only.
        binding.inputNewPhoneNumEdt.addTextChangedListener(createPhoneTextWatcher())

        // On losing focus, an invalid new number shows a toast through isValidPhone.
        binding.inputNewPhoneNumEdt.setOnFocusChangeListener { v, hasFocus -> onNewPhoneFocusChanged(v,  hasFocus) }
        binding.inputNewSendVerifyTv.setOnClickListener(DotOnclickListener.getDotOnclickListener { onSendNewCodeClick(it) })
        binding.confirmBindButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { onConfirmNewPhoneClick(it) })
        // the new phone's code is read from toastMessage (onNewCodeChanged, onConfirmNewPhoneClick)
        binding.inputNewVerifyCodeEdt.doAfterTextChanged { viewModel.toastMessage.value = it?.toString()?.trim() }


        // Requests a code for the current bound number at once; nothing is sent if userInfo or its
        // phone is null.
        viewModel.userInfo.value?.phone?.let { viewModel.sendSmsCode(it, 4) }
    }


    /**
     * A null or false result leaves the button and focus unchanged.
     */
    private fun onVerifyCodeSent(isSendSuccess: Boolean?) {
        if (isSendSuccess == true) {
            startCountDown(binding.sendVerifyTv)
            requestFocusOn(binding.verifyCodeInputEdt)
        }
    }

    private fun onOldCodeChanged(phone: String?) {
        binding. nextStepButton .isEnabled = !phone.isNullOrEmpty()
    }

    private fun onNewVerifyCodeSent(isSendSuccess: Boolean) {
        if (isSendSuccess) {
            startCountDown(binding.inputNewSendVerifyTv)
            requestFocusOn(binding.inputNewVerifyCodeEdt)
        }
    }

    private fun onNewPhoneChanged(phone: String?) {
        binding.confirmBindButton.isEnabled = !phone.isNullOrEmpty() &&
                viewModel.toastMessage.value.isNullOrEmpty().not()
    }

    private fun onNewCodeChanged(code: String?) {
        binding.confirmBindButton.isEnabled = !code.isNullOrEmpty() &&
                viewModel.verifyCode.value.isNullOrEmpty().not()
    }

    /**
     * Sends a code again to the current bound number, not to anything typed on screen.
     */
    private fun onSendOldCodeClick(view: View) {
        // 获取手机号码
        viewModel.userInfo.value?.phone?.let {
            viewModel.sendSmsCode(it, 4)
        }
    }

    /**
     * Needs both the bound number and the entered code; if either is null, no request is made.
     */
    private fun onConfirmOldPhoneClick(view: View) {
        viewModel.userInfo.value?.phone?.let {phone->
            viewModel.phoneNumber.value?.let {
                viewModel.verifyOldPhone(phone,it,  4)
            }
        }
    }

    private fun onNewPhoneFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            binding.inputNewPhoneNumEdt.text.toString().replace(" ", "")
            if (isValidPhone(binding.inputNewPhoneNumEdt)) {
            }
        }
    }

    /**
     * Validates the field text first, then sends to verifyCode, which the watcher already holds
     * without spaces.
     */
    private fun onSendNewCodeClick(view: View) {
        if (isValidPhone(binding.inputNewPhoneNumEdt)) {
            viewModel.verifyCode.value?.let { phone ->
                viewModel.sendSmsCode(phone, 4)
            }
        }
    }

    /**
     * Binds only after the number passes isValidPhone and both the number and code values are
     * non-null.
     */
    private fun onConfirmNewPhoneClick(view: View) {
        if (isValidPhone(binding.inputNewPhoneNumEdt)) {
            viewModel.verifyCode.value?.let { phone ->
                viewModel.toastMessage.value?.let { code ->
                    viewModel.bindNewPhone(phone, code)
                }
            }
        }
    }

    fun requestFocusOn(view: View) {
        view.requestFocus()
    }


    /**
     * Any earlier countdown is cancelled first, so only one countdown runs across both send
     * buttons.
     */
    fun startCountDown(tv: TextView) {
        DebugLogger.log(getClassName(), "startCountDown ")

        if (countDownTimer != null) {
            cancelCountDown()
        }
        // Sixty seconds with one-second ticks, see ResendCountDownTimer.
        countDownTimer = ResendCountDownTimer(tv, 60 * 1000)
        countDownTimer?.start()
    }

    /**
     * Cancelling does not run onFinish, so the TextView keeps whatever its last tick set.
     */
    fun cancelCountDown() {
        DebugLogger.log(getClassName(), "startCountDown")
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Stops the timer so that ticks do not keep updating views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    /**
     * Each lifecycle and key override reports to the NBS agent around the super call and does not
     * otherwise change behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChangeBindPhoneActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChangeBindPhoneActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChangeBindPhoneActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChangeBindPhoneActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChangeBindPhoneActivity::class.java.name)
        super.onStop()
    }

    /**
     * Turns a TextView into a disabled "resend in N" label until the time runs out, then restores
     * the resend text.
     */
    class ResendCountDownTimer(private val view: TextView, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
        /**
         * Remaining seconds use integer division, e.g. 59500 ms shows 59.
         */
        override fun onTick(millisUntilFinished: Long) {
            view.text = AppUtils.getFormattedString(R.string.login_resend_verify_code_count, millisUntilFinished / 1000)

            // Keeps the button disabled on every tick, so it cannot be tapped during the
            // countdown.
            view.isEnabled = false
        }

        override fun onFinish() {
            view.text = AppUtils.getString(R.string.login_resend_verify_code)
            view.isEnabled = true
        }
    }

}
