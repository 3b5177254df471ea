/*
 * Shows the user's profile settings, with click handling delegated to the MyProfileClickHandler
 * bound in onCreate. The displayed user info lives in userInfoLiveData. This page only logs that
 * value when it changes, and overwrites it when a type 3 CustomEvent arrives over EventBus.
 */
package com.galmeto.module_user.ui.settings

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityMyProfileSettingBinding
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel

import app.event.CustomEvent
import app.common.constants.IdConstants
import user.profile.MyProfileClickHandler
import app.util3.DebugLogger
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/MyProfileSetting")
class MyProfileSettingActivity :
    BaseTitleActivity<UserActivityMyProfileSettingBinding, MyProfileSettingViewModel>(
        R.layout.user_activity_my_profile_setting,
        IdConstants.VALUE_TWO
    ) {

    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component == TitleBar.LEFT) {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // This logs the LiveData object's string form, not its current value.
        DebugLogger.log(getLogTag(), "initData userInfo ${viewModel.userInfoLiveData}")
        viewModel.userInfoLiveData.observe(this) {
            DebugLogger.log(getLogTag(), "onChanged userInfo = $it")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_settings_my_profile))
        binding.setHandler(MyProfileClickHandler(this, binding))
    }

    override fun usesEventBus(): Boolean = true

    // 用户资料更新事件：刷新本页展示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        event ?: return
        // Only type 3 is handled, and every other event type is ignored.
        if (event.type == 3) {
            // ThreadMode.MAIN delivers the event on the main thread, which LiveData's value setter
            // requires. A type 3 event whose payload is not a UserInfo throws ClassCastException
            // here.
            viewModel.userInfoLiveData.value = (event.t as UserInfo)
        }
    }
}
