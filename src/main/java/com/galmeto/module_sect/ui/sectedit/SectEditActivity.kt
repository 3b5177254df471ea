/*
 * Shows a sect's settings screen and adjusts it to the current user's role. onResume asks the view
 * model to reload the sect detail. The observer set up in initToolbar then sets the title and
 * shows or hides the reward item, logout layout and apply button based on roleType. The title
 * bar's left icon closes the screen and its right icon opens a web page. For roleType 2 the apply
 * button opens a lazily built bottom pop, and confirming it calls quitSect with the current user's
 * sect id.
 */
package com.galmeto.module_sect.ui.sectedit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.EditSectDetailRsp
import com.galmeto.module_sect.databinding.ActivitySectEditBinding
import com.galmeto.module_sect.ui.pop.SectEditBottomPop
import com.galmeto.module_sect.viewmodel.SectEditViewModel

import sect.edit.SectEditHandler

import app.util2.RouterUtils

import app.event.CustomEvent

import com.galmeto.commonbase.BR

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/sect/SectEditActivity")
class SectEditActivity : BaseTitleActivity<ActivitySectEditBinding, SectEditViewModel>(
    R.layout.activity_sect_edit,
    BR.viewModel
) {

    /**
     * Built on first access and then reused by every showSectSetBottomPop call. On confirm, the
     * sect id is read from the shared CommonSetting user info at that moment, not when the pop was
     * created.
     */
    val mSectSetBottomPop: SectEditBottomPop by lazy {
        SectEditBottomPop(this, object : SectEditBottomPop.ClickListener {
            override fun onConfirm() {
                viewModel!!.quitSect(CommonSetting.getInstance().userInfo.sectInfo!!.sectId)
            }

        })
    }

    companion object {}

    override fun onTitleBarClick(component: TitleBar?, view: View?) {
        if (component === TitleBar.LEFT) {
            finish()
        } else if (component === TitleBar.RIGHT) {
            //跳转h5页面
            RouterUtils.openWeb(
                getContext(),
                CommonSetting.H5_SECT_DESC,
                false
            )
        }
    }


    fun showSectSetBottomPop() {
        XPopup.Builder(this)
            .asCustom(mSectSetBottomPop)
            .show()
    }

    @SuppressLint("SetTextI18n")
    override fun initToolbar() {
        // Runs again for each new detail, and onResume requests one, so the visibility below is
        // recomputed every time the screen comes back.
        viewModel.sectDetailLiveData.observe(this) { editSectDetailRsp: EditSectDetailRsp ->
            setTitle(
                editSectDetailRsp.data.sectName
            )
            // roleType 1 shows both sections and leaves applyButton's text and listener as they
            // are.
            if (viewModel.sectDetailLiveData.value?.data?.roleType == 1) {
                binding.rewardItem.visibility = View.VISIBLE
                binding.logoutLayout.visibility = View.VISIBLE

            } else if (viewModel.sectDetailLiveData.value?.data?.roleType == 2) {
                binding.rewardItem.visibility = View.GONE
                binding.logoutLayout.visibility = View.VISIBLE
                // Only roleType 2 relabels the apply button and wires it to the quit confirmation
                // pop.
                binding.applyButton.text = "退出门派"
                binding.applyButton.setOnClickListener { showSectSetBottomPop() }
            } else {
                // Any other roleType, including missing data, hides both sections.
                binding.rewardItem.visibility = View.GONE
                binding.logoutLayout.visibility = View.GONE
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A placeholder that the observer replaces with the sect name once the detail arrives.
        setTitle("门派名")
        binding.listener = SectEditHandler(this, binding)
        setHeaderIcons(
            R.mipmap.icon_back_black_arrow,
            R.drawable.sect_edit_right
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from another screen refreshes the detail and the
        // role-based layout.
        viewModel.loadSectDetail()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun initData() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
    }

}
