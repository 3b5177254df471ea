package com.galmeto.module_login.ui.appstart

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_login.R
import com.galmeto.module_login.databinding.LoginActivityAppStartBinding
import com.galmeto.module_login.ui.pop.UserAgreementPop
import com.galmeto.module_login.viewmodel.appstart.AppStartViewModel
import com.lxj.xpopup.XPopup
import android.view.View
import app.common.AppSetting
import app.image2.ImageLoader
import app.login.constants.LoginConstants

/**
 * 启动页: the splash picture; on the first open it shows the user agreement over it and goes on once
 * it is accepted; on a later open it goes on after a moment, or at once on 跳过. It keeps the link
 * the app was opened with for the live hall.
 */
@Route(path = "/login/AppStartActivity")
class AppStartActivity : DataBindingBaseActivity<LoginActivityAppStartBinding, AppStartViewModel>(
    R.layout.login_activity_app_start,
    LoginConstants.STATE_VERIFIED
) {

    override fun initData() {
        CommonSetting.getInstance().intentData = intent.data
        // the splash picture the app has set; the layout's logo until one is
        val splashUrl = AppSetting.getInstance().splashUrl
        if (!splashUrl.isNullOrEmpty()) {
            ImageLoader.loadImage(binding.splashImage, splashUrl)
        }
        if (!CommonSetting.getInstance().isFirstOpen) {
            // the splash stays a moment; 跳过 goes on at once
            binding.skipText.visibility = View.VISIBLE
            binding.skipText.setOnClickListener { goMain() }
            binding.skipText.postDelayed({ goMain() }, SPLASH_MILLIS)
            return
        }
        val pop = UserAgreementPop(this)
        pop.setOnAgreeListener {
            CommonSetting.getInstance().kkSp.putBoolean("sp_first_open", false)
            goMain()
        }
        // Refusing the agreement leaves the app.
        pop.setOnDismissListener { finish() }
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(pop)
            .show()
    }

    /** The live hall reads the kept link when bundleUri is set. */
    private fun goMain() {
        if (isFinishing) return
        ARouter.getInstance().build("/live/MainAct")
            .withBoolean("bundleUri", CommonSetting.getInstance().intentData != null)
            .navigation(this)
        finish()
    }

    companion object {
        /** How long the splash shows on a later open. */
        const val SPLASH_MILLIS = 3000L
    }
}
