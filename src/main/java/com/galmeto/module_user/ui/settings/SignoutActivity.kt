/*
 * Shows the account sign-out screen and carries out the unregistration. initData wires the two
 * buttons through DotOnclickListener wrappers to the companion functions: cancel finishes the
 * activity and confirm asks the view model to unregister the account. When that call returns 0,
 * the injected LoginService logs out; for any result a pop-up is shown whose callback routes to
 * the login page.
 */
package com.galmeto.module_user.ui.settings

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivitySignOutBinding
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel
import com.tendcloud.dot.DotOnclickListener
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.common.constants.IdConstants
import kotlin.jvm.JvmField

@Route(path = "/user/Signout")
class SignoutActivity : BaseTitleActivity <UserActivitySignOutBinding,
        MyProfileSettingViewModel>(
    R.layout.user_activity_sign_out,
    IdConstants.VIEW_MODEL,
) {

    /**
     * Every use is null-checked, so a missing service only skips the logout.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    /**
     * Only the left title-bar button is handled, closing the screen; other title-bar clicks are
     * ignored.
     */
    override fun onTitleBarClick(title: BaseTitleActivity.TitleBar?, view: View?) {
        if (title == BaseTitleActivity.TitleBar.LEFT) {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Both listeners pass the activity itself, since the companion functions have no instance
        // of their own.
        binding.cancelSignoutBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
            onBackClick(this, view) })
        binding.confirmSignoutBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
            onSignoutClick(this, view) })
    }

    companion object {

        fun onBackClick(activity: SignoutActivity, view: View?) {
                activity.finish()
        }

        fun onSignoutClick(activity: SignoutActivity, view: View?) {
            val viewModel = activity.viewModel
            // The pop-up is shown for every result code, and only a 0 code logs out first.
            viewModel.unregisterAccount {
                if (it == 0L) {
                    activity.loginService?.logout()
                }
                PopupUtils.showIKnownPopOptions(
                    activity,
                    activity.getString(R.string.user_signout_pop_title),
                    activity.getString(R.string.user_signout_pop_content),
                        { art -> RouterUtils.navigate(activity.context2, "/login/LoginActivity")},
                    false,
                    false)
            }
        }
    }

    /**
     * Returns true unconditionally; what that enables is decided by BaseTitleActivity.
     */
    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_settings_signout))
    }
}
