/*
 * Shows invite records in a ViewPager of one or two pages, chosen from the summary that the view
 * model loads. initData starts a load with loadFiltered(0, 0, false) and observes listLiveData.
 * Each emission rebuilds the pages through setupTabs once viewModel.totalInfo is set, then
 * switches the view model to content or error. The tab headers and the pager are kept in step both
 * ways: a header click moves the pager and recolours both labels, and a swipe performs a click on
 * the matching header. With no indirect invites, only the direct page exists and a plain title bar
 * replaces the tab bar.
 */
package com.galmeto.module_user.ui.vip

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.common.constants.IdConstants
import app.model.ListDataUiState
import app.res.AppUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonres.widget.adapter.NestedPagerAdapter
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.databinding.UserActivityInvitedBinding
import com.galmeto.module_user.viewmodel.InvitedViewModel
import com.tendcloud.dot.DotOnclickListener.getDotOnclickListener
import com.tendcloud.dot.DotXOnPageChangeListener.getDotOnPageChangeListener

@Route(path = "/user/Invited")
class InvitedActivity :
    DataBindingBaseActivity<UserActivityInvitedBinding, InvitedViewModel>(
        R.layout.user_activity_invited,
        IdConstants.VALUE_TWO
    ) {

    private val colorTabNormal by lazy { AppUtils.getColorById(R.color.user_invite_disable) }
    private val colorTabSelected by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    private var tabTitles: List<String> = mutableListOf()
    /**
     * Pages handed to the adapter, rebuilt from scratch on every setupTabs call.
     */
    private val tabFragments = mutableListOf<Fragment>()

    override fun shouldRegisterListener(): Boolean = true
    override fun getLoadSirTarget(): Any? = binding.viewPager

    override fun initToolbar() {

    }

    @SuppressLint("SetTextI18n")
    private fun setupTabs(
        totalInfo: InviteRsp.DataEntity.TotalInfo,
        inviteRsp: InviteRsp?
    ) {
        tabTitles = mutableListOf(getString(R.string.user_direct_invite), getString(R.string.user_indirect_invite))
        // setupTabs runs on every listLiveData emission, so the old pages and page listeners are
        // cleared first; without this they would pile up with each reload.
        tabFragments.clear()
        binding.viewPager.clearOnPageChangeListeners()
        // There are at most two pages, so a limit of 4 keeps every page attached while the user
        // switches between them.
        binding.viewPager.offscreenPageLimit = 4

        // The arguments are set only when a response exists, so the page gets no "inviteRsp" entry
        // otherwise.
        val f = InvitedDirectFragment().apply {
            if (inviteRsp != null) {
                val bundle = Bundle()
                bundle.putSerializable("inviteRsp", inviteRsp)
                this.arguments = bundle
            }
        }

        tabFragments.add(f)
        // For example, a directInviteCount of 3 gives the direct label followed by "(3)".
        binding.directInviteText.text =
            getString(R.string.user_direct_invite) + "(" + totalInfo.directInviteCount.toString() + ")"
        // A zero indirect count means only one page, so the tab bar is hidden and the simple title
        // bar with a back arrow is shown instead.
        if (totalInfo.indirectInviteCount == 0) {
            binding.titleBarLayout.visibility = View.GONE
            binding.titleBarBinding.rootLayout.visibility = View.VISIBLE
            binding.titleBarBinding.headerTitle.setTextColor(resources.getColor(R.color.black))
            binding.titleBarBinding.headerTitle.text =
                getContext().getString(R.string.user_invite_title)
            val drawable = resources
                .getDrawable(R.mipmap.icon_back_black_arrow)

            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // The third slot of setCompoundDrawables is the right side, so the arrow is drawn
            // after the button text.
            binding.titleBarBinding.headerLeftBtn.setCompoundDrawables(null, null, drawable, null)
            binding.titleBarBinding.headerLeftBtn.setOnClickListener(getDotOnclickListener { view -> onBackArrowClick(view) })
        } else {
            binding.titleBarBinding.rootLayout.visibility = View.GONE
            binding.titleBarLayout.visibility = View.VISIBLE
            // The second page is added only here, so page index 1 exists only when indirect
            // invites are present.
            tabFragments.add(InvitedIndirectFragment())
            binding.indirectInviteText.text =
                getString(R.string.user_indirect_invite) + "(" + totalInfo.indirectInviteCount.toString() + ")"
        }

        // A new adapter is built each time, after the page list is final.
        binding.viewPager.adapter = NestedPagerAdapter(supportFragmentManager, tabFragments)

        binding.directInviteLayout.setOnClickListener(getDotOnclickListener {
                view ->
            onDirectTabClick(view)
        })

        binding.indirectInviteLayout.setOnClickListener(getDotOnclickListener {view ->
            onIndirectTabClick(view)
        })
        binding.viewPager.addOnPageChangeListener(getDotOnPageChangeListener(binding.viewPager, object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes are routed through the header click handlers so the label colours follow the
            // visible page. The handler then calls setCurrentItem for the page that is already
            // selected.
            override fun onPageSelected(position: Int) {
                when(position){
                    0->{
                        binding.directInviteLayout.performClick()
                    }
                    1->{
                        binding.indirectInviteLayout.performClick()
                    }
                }
            }
        }))

    }

    override fun initData() {
        binding.headerLeftImage.setOnClickListener(getDotOnclickListener { view -> onCloseClick(view) })
        // The first load uses sort type 0, page 0 and no load-more, the same as onLoadSirReload.
        viewModel.loadFiltered(0, 0, false)

        viewModel.listLiveData.observe(this) { listData -> onInviteDataChanged(listData) }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onInviteDataChanged(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>?) {
        // Pages are built only once the summary exists. The status update below runs on every
        // emission.
        if (listData != null && viewModel.totalInfo != null) {
            setupTabs(viewModel.totalInfo!!, viewModel.inviteResponse)
        }
        if (listData!!.isSuccess) {
            viewModel.showContent()
        } else {
            // A Kotlin string template turns a null errMessage into the text "null".
            viewModel.showErrorWithHint("${listData.errMessage}")
        }
    }

    private fun onBackArrowClick(view: View) {
        finish()
    }

    /**
     * Page 0 is the direct page, which is always present.
     */
    private fun onDirectTabClick(view: View) {
        val index = 0
        binding.viewPager.setCurrentItem(index, true)
        binding.directInviteText.setTextColor(colorTabSelected)
        binding.indirectInviteText.setTextColor(colorTabNormal)
    }

    /**
     * Page 1 exists only when setupTabs added the indirect page.
     */
    private fun onIndirectTabClick(view: View) {
        val index = 1
        binding.viewPager.setCurrentItem(index, true)
        binding.directInviteText.setTextColor(colorTabNormal)
        binding.indirectInviteText.setTextColor(colorTabSelected)
    }

    override fun onLoadSirReload() {
        // Shows the loading state, then repeats the first request.
        viewModel.showLoading()
        viewModel.loadFiltered(0, 0, false)

    }
}
