package com.galmeto.module_user.ui.recharge

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.zxing.Result
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityRechargeScanBinding
import com.galmeto.module_user.viewmodel.RechargeModel
import e.q.a.l_2
import e.q.a.m
import e.q.a.n
import e.q.a.o
import e.q.a.r.d_2
import e.q.a.s.a_2
import e.q.a.s.b_2
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.AnalyticsTracker
import app.util2.ToastUtils
import app.common.binding.BindingIds
import java.util.HashMap

/**
 * Scans a code from the camera preview and submits its text as the card password. On success it
 * returns enjoyCount to the caller via setResult.
 */
class ReChargeScanActivity :
    BaseTitleActivity<UserActivityRechargeScanBinding, RechargeModel>(
        R.layout.user_activity_recharge_scan,
        BindingIds.viewModelId
    ), l_2.a_2 {

    override fun onTitleBarClick(titleBar: TitleBar, view: View) {
        when (titleBar) {
            TitleBar.LEFT -> {
                finish()
            }
            else -> {}
        }
    }

    var captureManager: o? = null
    fun initScanner() {
        // initScanner runs in onCreate before checkCameraPermission. That method does nothing
        // while captureManager is null.
        captureManager = o(this, binding.previewView)
        captureManager!!.g(this)
            .h(true)
        val scanConfig = m()
        scanConfig.o(n.c).n(true)
            .m(0)
            .l(0)
        captureManager!!.A(false)
            .f(true)
            .e(d_2(scanConfig))

        viewModel.bindLiveData.observe(this) {
            val props = HashMap<String, Any>()
            // Any non-zero errorCode calls C() at once and a() 2000 ms later. a() is also what
            // checkCameraPermission calls once CAMERA is granted.
            if (0L != it.errorCode) {
                captureManager?.C()
                Handler().postDelayed({
                    captureManager?.a()
                }, 2000)
            }
            when {
                0L == it.errorCode -> {
                    // ReChargeBindActivity.onActivityResult shows its popup only when this count
                    // is above 0.
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("enjoyCount", it.data.enjoyCount)
                    })
                    EventBusUtils.postEvent(CustomEvent<Any>(28))
                    finish()
                    // finish() only schedules closing the activity, so this tracking call still
                    // runs.
                    AnalyticsTracker.trackEvent("enjoy_card_bound", "bound_scan_success")
                }
                // Uses the same codes, toasts and "type" values as ReChargeBindActivity.
                10502001L == it.errorCode -> {
                    ToastUtils.showCenterLongToast(this, "无效的密码")
                    props.put("type", 1)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
                10502002L == it.errorCode -> {
                    ToastUtils.showCenterLongToast(this, "无效的密码")
                    props.put("type", 1)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
                10502003L == it.errorCode -> {
                    ToastUtils.showCenterLongToast(this, "无效的密码")
                    props.put("type", 1)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
                10502004L == it.errorCode -> {
                    ToastUtils.showCenterLongToast(this, "密码已使用")
                    props.put("type", 2)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
                10502005L == it.errorCode -> {
                    ToastUtils.showCenterShortToast(this, "错误次数过多请稍后重试")
                    props.put("type", 4)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
                else -> {
                    ToastUtils.showCenterShortToast(this, it.msg)
                    props.put("type", 3)
                    AnalyticsTracker.trackEventWithParams("enjoy_card_bound", "bound_button_failure", props)
                }
            }
        }
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.tvExit.setOnClickListener {
            finish()
        }
    }

    fun releaseScanner() {
        captureManager?.release()
    }

    /**
     * Synchronized on the activity so that overlapping results submit one at a time. Every
     * non-null result is submitted, including repeats of the same text.
     */
    @Synchronized
    override fun d0(result: Result?): Boolean {

        result ?: let {
            return false;
        }

        viewModel.submitEnjoyCardPassword(result.text)
        return true;
    }

    override fun onStart() {
        super.onStart()
    }

    fun checkCameraPermission() {
        captureManager?.let {
            val checkPermissionResult = b_2.a(
                this,
                Manifest.permission.CAMERA
            )
            if (checkPermissionResult) {
                it.a()
            } else {
                a_2.a("checkPermissionResult != PERMISSION_GRANTED")
                b_2.b(
                    this,
                    Manifest.permission.CAMERA,
                    134
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScanner()
        checkCameraPermission()
    }

    override fun initData() {
        super.initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe, so it does nothing if initScanner never created the manager.
        releaseScanner()
    }
}
