/*
 * Shows the About page, where four rows each open a fixed web page through RouterUtils, and hides
 * a server switch behind rapid taps on the page background. initData wires the rows and onCreate
 * sets the title. onTouchEvent keeps its tap state in two fields across events.
 */
package com.galmeto.module_user.ui.settings

import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityAboutBinding
import com.galmeto.module_user.viewmodel.settings.AboutViewModel
import com.tendcloud.dot.DotOnclickListener

import app.util2.RouterUtils
import app.common.constants.IdConstants

@Route(path = "/user/About")
class AboutActivity :
    BaseTitleActivity<UserActivityAboutBinding, AboutViewModel>(R.layout.user_activity_about, IdConstants.VALUE_TWO) {

    /**
     * Time of the first tap in the current burst. Only a reset updates it, so the one-second
     * window is measured from that tap, not from the latest one.
     */
    var lastTapTime: Long = 0L
    var tapCount: Int = 0

    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component == TitleBar.LEFT) {
            finish()
        }
    }

    // 一秒内连续点击页面切换服务器
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val now = System.currentTimeMillis()
            // Example: taps at 0, 150, 300, 450, 600 and 750 ms. The first resets the count, and
            // the next five raise it to 5 and switch the server, all within 1000 ms of the first
            // tap.
            if (now - lastTapTime > 1000) {
                lastTapTime = now
                tapCount = 0
            } else {
                tapCount += 1
                if (tapCount == 5) {
                    // Clearing the count means five more taps inside the window are needed to
                    // switch again.
                    tapCount = 0
                    BaseUtils.changeServer(context2)
                }
            }
        }
        // Activity.onTouchEvent only receives touches that no child view consumed, so taps on the
        // link rows are not counted.
        return super.onTouchEvent(event)
    }

    override fun initData() {
        super.initData()
        binding.platformAgreement.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openAgreement()
        })
        binding.privacyAgreement.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openPrivacyPolicy()
        })
        binding.intelligence.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openMaterials()
        })
        binding.policy.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openNewPolicy()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_settings_about))
        LibApplication.getInstance().prepare()
    }

    private fun openAgreement() {
        RouterUtils.openUrl(this, "https://h5.example/app/my/agreement")
    }

    private fun openPrivacyPolicy() {
        RouterUtils.openUrl(this, "https://h5.example/app/my/privacy")
    }

    private fun openMaterials() {
        RouterUtils.openUrl(this, "https://h5.example/about/materials")
    }

    private fun openNewPolicy() {
        RouterUtils.openUrl(this, "https://h5.example/about/new/policy")
    }

}
