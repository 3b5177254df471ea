/*
 * Lets the user edit their nickname and save it through MyProfileSettingViewModel.updateProfile.
 * The title-bar save button starts disabled in onCreate, and observing nicknameLiveData then
 * enables or disables it. The save handler checks again for an empty value before calling the view
 * model, and closes the page only from the success callback.
 */
package com.galmeto.module_user.ui.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivityChangeNicknameBinding
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel
import com.noober.background.drawable.DrawableCreator
import com.tendcloud.dot.DotOnclickListener

import app.util2.ToastUtils
import app.res.AppUtils
import app.common.constants.IdConstants
import app.callback.ActionCallback

@Route(path = "/user/ChangeNickName")
class ChangeNickNameActivity :
    BaseTitleActivity<UserActivityChangeNicknameBinding, MyProfileSettingViewModel>(
        R.layout.user_activity_change_nickname,
        IdConstants.VALUE_TWO
    ) {

    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component == TitleBar.LEFT) {
            finish()
        } else if (component == TitleBar.RIGHT) {
            // 保存昵称
            if (TextUtils.isEmpty(viewModel.nicknameLiveData.value)) {
                ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_nickname_empty))
                return
            }
            // Only the nickname is supplied. finish is called only inside the callback, so the
            // page stays open if the callback never runs.
            viewModel.updateProfile(viewModel.nicknameLiveData.value, null, null, null, object : ActionCallback {
                override fun invoke() {
                    finish()
                }
            })
        }
    }

    override fun initData() {
        super.initData()

        // 保存按钮：昵称非空且与原值不同时才可用
        viewModel.nicknameLiveData.observe(this) {
            it?.let {
                // Example: with a stored nickname of "Tom", input "Tom" disables saving, "Tom2"
                // enables it, and "" disables it. If no user info is stored, any non-empty input
                // enables it, because the comparison is against null.
                rightButton.isEnabled = if (TextUtils.isEmpty(it)) {
                    false
                } else {
                    it != CommonSetting.getInstance().getUserInfo()?.nickname
                }
            } ?: run { rightButton.isEnabled = false }
        }

        binding.clearButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            binding.nicknameInput.setText("")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderIconsAndTexts(R.mipmap.icon_back_black_arrow, "", 0, AppUtils.getString(R.string.save))
        // Builds a text colour list so the save text is black while enabled and grey while
        // disabled.
        setRightTextColorState(
            DrawableCreator.Builder().setEnabledTextColor(AppUtils.getColorById(R.color.black))
                .setUnEnabledTextColor(AppUtils.getColorById(R.color.color_999999)).buildTextColor()
        )
        setTitle(getString(R.string.user_change_nick_name))
        // Starts disabled so nothing can be saved before nicknameLiveData first emits.
        rightButton.isEnabled = false
    }
}
