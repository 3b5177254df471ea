/*
 * Runs a camera QR scanner and submits each decoded text as a card password. onCreate first builds
 * the DefaultCameraScan on previewView and registers the bindLiveData observer. It then starts the
 * camera, or requests CAMERA with code 134 and starts it in onRequestPermissionsResult once
 * granted. On success the screen returns enjoyCount to its caller through setResult and finishes.
 * On failure it shows a toast and restarts the camera two seconds later. onDestroy releases the
 * scanner.
 */
package com.galmeto.module_user.ui.recharge

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.zxing.Result
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityRechargeScanBinding
import com.galmeto.module_user.viewmodel.RechargeModel
import com.king.zxing.CameraScan
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.DefaultCameraScan
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.LogUtils
import com.king.zxing.util.PermissionUtils
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.AnalyticsTracker
import app.util2.ToastUtils
import app.common.constants.IdConstants
import java.util.HashMap

class ReChargeScanActivity :
    BaseTitleActivity<UserActivityRechargeScanBinding, RechargeModel>(
        R.layout.user_activity_recharge_scan,
        IdConstants.VIEW_MODEL
    ), CameraScan.OnScanResultCallback {

    override fun onTitleBarClick(titleBar: TitleBar, view: View) {
        when (titleBar) {
            TitleBar.LEFT -> {
                finish()
            }
            else -> {}
        }
    }

    /**
     * Stays null until initScanner runs. Later calls use ?. and do nothing while it is null.
     */
    var captureManager: DefaultCameraScan? = null
    fun initScanner() {
        // Needs binding.previewView, so this must run after super.onCreate has set up the binding.
        captureManager = DefaultCameraScan(this, binding.previewView)
        captureManager!!.setOnScanResultCallback(this)
            .setVibrate(true)
        val scanConfig = DecodeConfig()
        // Restricts decoding to QR codes and scans the whole frame.
        scanConfig.setHints(DecodeFormatManager.QR_CODE_HINTS).setFullAreaScan(true)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        // Zoom is adjusted automatically, and pinch or touch zoom is turned off.
        captureManager!!.setNeedTouchZoom(false)
            .setNeedAutoZoom(true)
            .setAnalyzer(MultiFormatAnalyzer(scanConfig))

        // Each call to initScanner adds another observer, so it is called only once, from
        // onCreate.
        viewModel.bindLiveData.observe(this) {
            val props = HashMap<String, Any>()
            // Any non-zero errorCode stops the camera at once and starts it 2000 ms later. startCamera is also what
            // checkCameraPermission calls once CAMERA is granted.
            if (0L != it.errorCode) {
                captureManager?.stopCamera()
                Handler().postDelayed({
                    captureManager?.startCamera()
                }, 2000)
            }
            when {
                0L == it.errorCode -> {
                    // The caller reads this "enjoyCount" extra in its onActivityResult.
                    // ReChargeBindActivity shows a result popup when the value is positive.
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("enjoyCount", it.data.enjoyCount)
                    })
                    EventBusUtils.postEvent(CustomEvent<Any>(28))
                    finish()
                    AnalyticsTracker.trackEvent("enjoy_card_bound", "bound_scan_success")
                }
                // Uses the same code-to-type mapping as ReChargeBindActivity: 10502001 to 10502003
                // give 1, 10502004 gives 2, 10502005 gives 4, and anything else gives 3.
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

    @Synchronized
    override fun onScanResultCallback(result: Result?): Boolean {

        // A null result returns false and submits nothing.
        result ?: let {
            return false;
        }

        // The decoded text is passed through unchanged. Its outcome arrives through the
        // bindLiveData observer set up in initScanner.
        viewModel.submitEnjoyCardPassword(result.text)
        return true;
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 134 must match the request code used in checkCameraPermission. Only CAMERA is requested,
        // so grantResults[0] is its result.
        if (requestCode == 134 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            captureManager?.startCamera()
        }
    }

    fun checkCameraPermission() {
        // Does nothing if captureManager is still null, which is why onCreate calls initScanner
        // before this.
        captureManager?.let {
            val checkPermissionResult = PermissionUtils.checkPermission(
                this,
                Manifest.permission.CAMERA
            )
            if (checkPermissionResult) {
                it.startCamera()
            } else {
                LogUtils.d("checkPermissionResult != PERMISSION_GRANTED")
                PermissionUtils.requestPermission(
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
        // Frees the camera resources held by the scanner.
        releaseScanner()
    }
}
