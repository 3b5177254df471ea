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
import app.login.constants.LoginConstants

/**
 * 启动页: on the first open it shows the user agreement and goes on once it is accepted; on a later
 * open it goes straight on. It keeps the link the app was opened with for the live hall.
 */
@Route(path = "/login/AppStartActivity")
class AppStartActivity : DataBindingBaseActivity<LoginActivityAppStartBinding, AppStartViewModel>(
    R.layout.login_activity_app_start,
    LoginConstants.STATE_VERIFIED
) {

    override fun initData() {
        CommonSetting.getInstance().intentData = intent.data
        if (!CommonSetting.getInstance().isFirstOpen) {
            goMain()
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
        ARouter.getInstance().build("/live/MainAct")
            .withBoolean("bundleUri", CommonSetting.getInstance().intentData != null)
            .navigation(this)
        finish()
    }
}
