/*
 * Shows one sect's detail screen: sect profile, rank, leaders, anchors, notice, the current user's
 * income bar and two income tabs in a ViewPager linked to a MagicIndicator. onCreate sizes the
 * mask, builds the tabs and click handlers, then starts observing the view model before asking for
 * the reward popup. initData asks for the sect detail and the current user's info. Results come
 * back through LiveData observers into the bind methods. The first user info fills the bottom bar,
 * and later ones open SectBottomPop, which can open SectSetBottomPop, whose buttons call view
 * model actions. EventBus events can close the screen or reload it.
 */
package com.galmeto.module_sect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonbase.widget.BaseFragmentAdapter
import com.galmeto.commonres.widget.view.MyScaleTransitionPagerTitleView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.LeaderListBean
import com.galmeto.module_sect.api.bean.PopDataHelpBean
import com.galmeto.module_sect.api.bean.SectDetailBean
import com.galmeto.module_sect.api.response.RewardPopBean
import com.galmeto.module_sect.api.response.SectUserInfoRsp
import com.galmeto.module_sect.databinding.ActivitySectMemberBinding
import com.galmeto.module_sect.ui.adapter.SectLeaderAdapter
import com.galmeto.module_sect.ui.adapter.SectLiveAdapter
import com.galmeto.module_sect.ui.fragment.SectIncomeFragment
import com.galmeto.module_sect.ui.fragment.SectIncomeTwoFragment
import com.galmeto.module_sect.ui.pop.SectBottomPop
import com.galmeto.module_sect.ui.pop.SectMorePop
import com.galmeto.module_sect.ui.pop.SectRewardPop
import com.galmeto.module_sect.ui.pop.SectSetBottomPop
import com.galmeto.module_sect.viewmodel.SectMemberViewModel
import com.tendcloud.dot.DotOnclickListener
import com.tendcloud.dot.DotXOnPageChangeListener
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.status.StatusConstants
import app.event.CustomEvent
import app.util2.ImageSetter
import app.util2.NumberFormatUtils
import app.util2.RouterUtils
import app.util2.ScreenUtil
import app.image2.ImageLoader
import app.res.AppUtils

@Route(path = "/sect/SectDetailActivity",name = "门派详情")
class SectDetailActivity : BaseTitleActivity<ActivitySectMemberBinding, SectMemberViewModel>(R.layout.activity_sect_member, StatusConstants.CODE_TWO) {

    /**
     * The sect key sent with every view model call and with both income fragments.
     */
    @Autowired(name = "sectId")
    @JvmField
    var sectId: Long = 0

    /**
     * roleType lives in the companion, so it is shared across instances and stays set after this
     * screen is destroyed. It is null until bindSectDetail first runs, and other classes read it
     * through getRoleType.
     */
    companion object {

        private var roleType : Int?= null

        fun getRoleType():Int?{
            return roleType
        }
    }
    /**
     * Becomes true after the first user info with a nickname is bound. From then on, further user
     * info results open the popup instead of rebinding the bottom bar. Event 47 resets it to
     * false.
     */
    private var infoLoaded: Boolean = false
    /**
     * True when the user tapped their own bottom bar. The popup then opens at once without the
     * slide-out, and dismissing it does not slide the bar back in. loadMemberInfo clears it.
     */
    private var pendingShow: Boolean = false
    /**
     * Holds the latest blink timer so onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The first user info that was bound, kept so a tap on the bottom bar can reopen it as a
     * popup.
     */
    private var userInfoRsp: SectUserInfoRsp? = null

    private val sectLeaderAdapter by lazy {
        SectLeaderAdapter()
    }

    private val sectLiveAdapter by lazy {
        SectLiveAdapter()
    }

    /**
     * Order must match titles: index 0 is SectIncomeFragment and index 1 is SectIncomeTwoFragment,
     * because reloadIncomeFragment casts by index.
     */
    private val fragments: MutableList<Fragment> = java.util.ArrayList()

    private val titles = arrayListOf("日消耗", "月收益")

    /**
     * A 2-second timer with an empty onTick. When it finishes it swaps the image to
     * icon_sect_code, so the WeChat icon shows for about 2 seconds before it changes.
     */
    private fun startCodeBlink(iv: ImageView) {
        object : CountDownTimer(2000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                ImageSetter.setImageResource(iv, R.drawable.icon_sect_code)
            }
        }.apply {
            countDownTimer = this
            this.start()
        }
    }


    /**
     * 强制刷新Fragment
     */
    private fun reloadIncomeFragment(index: Int) {
        // Depends on the fragment order set in initTabs: 0 is cast to the daily fragment and any
        // other index to the monthly one.
        if (index == 0) {
            (fragments[index] as SectIncomeFragment).refreshData()
        } else {
            (fragments[index] as SectIncomeTwoFragment).refreshData()
        }
    }

    /**
     * Binds the bottom bar the first time. Every later call goes to the popup path through
     * showUserInfoWithAnim.
     */
    private fun bindUserInfo(info: SectUserInfoRsp) {
        // A response with no nickname is dropped entirely and leaves infoLoaded unchanged.
        if (info.data?.nickname.isNullOrEmpty()) {
            return
        }
        // Member lookups from a leader tap or from the popup's refresh arrive here after the first
        // load, so they show as a popup.
        if (infoLoaded) {
            showUserInfoWithAnim(info)
        } else {
            // Only the first valid response is stored. Later ones are shown but not kept.
            userInfoRsp = info
            binding?.run {
                val infoData = info.data
                ImageLoader.loadCircleImage(avatarImage, infoData.portrait)
                valueText2.text = infoData.nickname
                // Today's income is passed through formatRankValue before the currency word is
                // appended.
                valueText8.text = "今日收益 ${NumberFormatUtils.formatRankValue(infoData.todayIncome)}猫纱"
            }
        }
        infoLoaded = true
    }

    /**
     * Fills every sect section from one SectDetailBean. It also wires click handlers that capture
     * this detail, so each new detail replaces those handlers.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSectDetail(detail: SectDetailBean) {
        // A detail without a sect name is ignored, and roleType keeps its old value.
        if (detail.data?.sectName.isNullOrEmpty()) {
            return
        }
        binding?.run {
            detail.data?.let { sectDetail ->
                roleType = sectDetail.roleType
                ImageLoader.loadRoundedImage(posterImage, sectDetail.sectUrl, AppUtils.dpToPx(9f))
                ImageLoader.loadImage(bgImage, sectDetail.identifyUrl)
                valueText3.text = sectDetail.sectName
                valueText1.text = "${sectDetail.currentNum}/${sectDetail.maxNum}"
                // Rank 0 means not on the list. For example, rank 5 shows "第5名".
                valueText6.text = if (sectDetail.ancestryRank == 0) "暂未上榜" else "第${sectDetail.ancestryRank}名"
                // A gap of 0 hides the line. Rank above 1 shows the gap to the sect above. Rank 0
                // or 1 shows what the next sect needs; for example, rank 1 with 300 gives
                // "下一名追上需300猫纱".
                if (sectDetail.underRankShowMoney == 0L){
                    valueText7.visibility = View.GONE
                }else{
                    valueText7.text = if (sectDetail.ancestryRank > 1) {
                        "距上一名差${sectDetail.underRankShowMoney}猫纱"
                    } else {
                        "下一名追上需${sectDetail.underRankShowMoney}猫纱"
                    }
                    valueText7.visibility = View.VISIBLE
                }

                sectDetail.leaderList?.also {
                    //门主
                    if (sectDetail.leaderList.isNotEmpty()) {
                        // More than three leaders use 4 columns and one to three use 3. For
                        // example, 5 leaders fill two rows, 4 then 1. An empty list leaves the
                        // RecyclerView untouched.
                        if (sectDetail.leaderList.size > 3) {
                            leaderRecyclerView.layoutManager =
                                GridLayoutManager(this@SectDetailActivity, 4)
                        } else {
                            leaderRecyclerView.layoutManager =
                                GridLayoutManager(this@SectDetailActivity, 3)
                        }
                        leaderRecyclerView.adapter = sectLeaderAdapter
                        sectLeaderAdapter.setList(sectDetail.leaderList)
                    }
                }

                //是否有主播（成员）
                if (sectDetail.actorList.isNotEmpty()) {
                    // Anchors scroll horizontally in one row. With no anchors, the section and its
                    // divider are hidden.
                    memberRecyclerView.layoutManager = LinearLayoutManager(this@SectDetailActivity).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    memberRecyclerView.adapter = sectLiveAdapter
                    sectLiveAdapter.setList(sectDetail.actorList)
                    divider1.visibility = View.VISIBLE
                    tabLayout1.visibility = View.VISIBLE
                } else {
                    divider1.visibility = View.GONE
                    tabLayout1.visibility = View.GONE
                }

                //是否有成员申请
                if (sectDetail.roleType == 3 || sectDetail.applyNum == 0) {
                    tabLayout3.visibility = View.GONE
                } else {
                    nameText.text = sectDetail.applyNum.toString()
                    tabLayout3.visibility = View.VISIBLE
                    tabLayout4.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        RouterUtils.navigateTo("/sect/SectApplyListActivity")
                    })
                }


                //公告
                if (sectDetail.notice.isNullOrEmpty()) {
                    tabLayout2.visibility = View.GONE
                } else {
                    valueText5.text = sectDetail.notice
                    valueText4.text = sectDetail.notice
                    // Both views get the full notice. This one-shot pre-draw listener removes
                    // itself, then reads valueText5's line count after layout to decide whether
                    // "展开" is needed (more than 2 lines). It then shows the collapsed valueText4.
                    // Returning false skips the current frame so the next one draws with the new
                    // visibility.
                    valueText5.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            valueText5.viewTreeObserver.removeOnPreDrawListener(this)
                            val canExpand: Boolean = valueText5.lineCount > 2
                            idText.text = "展开"
                            idText.isVisible = canExpand
                            valueText4.visibility = View.VISIBLE
                            valueText5.visibility = View.GONE
                            return false
                        }
                    })
                    tabLayout2.visibility = View.VISIBLE
                }



                //编辑图片
                bgLineImage.setImageResource(if (sectDetail.roleType == 3) R.drawable.icon_sect_more else R.drawable.icon_sect_manager)
                //微信或分享图标
                when (sectDetail.roleType) {
                    // Members see the WeChat icon only when a QR code exists, and it then starts
                    // blinking. Passing resource 0 clears the image. Other roles get the share
                    // icon.
                    3 -> {
                        //普通成员
                        if (sectDetail.wechatQrcode.isNullOrEmpty()) {
                            shareImage.setImageResource(0)
                        } else {
                            shareImage.setImageResource(R.drawable.icon_sect_wx)
                            startCodeBlink(shareImage)
                        }
                    }

                    else -> {
                        shareImage.setImageResource(R.drawable.icon_sect_share_left)
                    }
                }
                //成员加入
                leaderInfoLayout.isVisible = if (sectDetail.roleType == 3) {
                    // For members the entry is visible only with a QR code. For every other role
                    // it is always visible.
                    !sectDetail.wechatQrcode.isNullOrEmpty()
                } else {
                    true
                }
                // A member with a QR code opens the WeChat page with edit type 4 and the QR
                // string. Everyone else, and the member branch with an empty code, opens the share
                // sheet with type 4.
                leaderInfoLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    if (sectDetail.roleType == 3) {
                        if (sectDetail.wechatQrcode.isNotEmpty()) {
                            ARouter.getInstance().build("/sect/SectWechatActivity")
                                .withInt("sectEditType", 4)
                                .withString("sectEditDetail", sectDetail.wechatQrcode)
                                .navigation(this@SectDetailActivity)
                        } else {
                            BaseUtils.shareUtil(this@SectDetailActivity,4)
                        }
                    } else {
                        BaseUtils.shareUtil(this@SectDetailActivity,4)
                    }
                })
                //修改信息
                receiveInfoLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    // Members get the more popup anchored under bgLineImage with no dimmed
                    // background. Other roles open the edit screen.
                    if (sectDetail.roleType == 3) {
                        XPopup.Builder(this@SectDetailActivity)
                            .atView(bgLineImage)
                            .hasShadowBg(false)
                            .asCustom(morePop)
                            .show()
                    } else {
                        RouterUtils.navigate(this@SectDetailActivity, "/sect/SectEditActivity")
                    }
                })

                //门派排行
                memberCountLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    // Does nothing when the rank page URL is null.
                    sectDetail.ancestryRankUrl?.let {
                        RouterUtils.openWeb(this@SectDetailActivity,it,false)
                    }
                })

                // Loads the sect picture again, scaled to 15 by 15, into the small icon.
                ImageLoader.loadScaledImage(sectDetail.sectUrl,dateIconImage,15,15)
            }
        }
    }

    /**
     * Sets divider3's height to the full screen height. It rewrites the existing layout params
     * object and reassigns it so the view requests layout.
     */
    private fun adjustMaskHeight() {
        val screenHeight: Int = ScreenUtil.getScreenHeight(this)
        binding!!.let {
            it.divider3.layoutParams = it.divider3.layoutParams.also { params ->
                params.height = screenHeight
            }
        }
    }


    /**
     * Reuses the single lazy bottomPop: it loads the new data first, then shows it. Its onDismiss
     * handles sliding the bar back in.
     */
    fun showUserInfoPop(data: SectUserInfoRsp) {
        bottomPop.setDatas(data)
        XPopup.Builder(this@SectDetailActivity).asCustom(bottomPop).show()
    }

    /**
     * The reward popup appears only when the response carries a sect name. Otherwise nothing
     * happens.
     */
    private fun showRewardPop(bean: RewardPopBean) {
        bean.data?.sectName?.let {
            XPopup.Builder(this@SectDetailActivity).asCustom(SectRewardPop(this,bean)).show()
        }
    }


    /**
     * If pendingShow is set, the popup opens at once. Otherwise the bottom bar slides down 60dp
     * over 250ms and the popup opens when the animation ends. fillAfter keeps the bar hidden until
     * slideInAnim runs.
     */
    private fun showUserInfoWithAnim(info: SectUserInfoRsp) {
        if (pendingShow) {
            showUserInfoPop(info)
        } else {
            binding!!.bottomLayout1.startAnimation(slideOutAnim)
            slideOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    showUserInfoPop(info)
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })
        }
    }

    /**
     * Each LiveData is observed with this activity as lifecycle owner. Null values are skipped.
     */
    private fun observeViewModel() {
        viewModel?.run {
            sectDetail.observe(this@SectDetailActivity) { sectDetail ->
                sectDetail?.let {
                    bindSectDetail(it)
                }
            }
            userInfo.observe(this@SectDetailActivity) { userInfo ->
                userInfo?.let {
                    bindUserInfo(it)
                }
            }

            rewardPop.observe(this@SectDetailActivity){ rewardPop ->
                rewardPop?.let {
                    showRewardPop(it)
                }
            }
        }
    }

    /**
     * Clears pendingShow so the result takes the slide-out path. The data returns through the
     * userInfo observer into bindUserInfo.
     */
    fun loadMemberInfo(userId: Long) {
        pendingShow = false
        viewModel!!.loadUserInfo(sectId, userId)
    }

    /**
     * Moves the bottom bar from 60dp below back to its place. fillAfter and isFillEnabled keep the
     * end position after the animation.
     */
    private val slideInAnim = TranslateAnimation(
        0f,
        0f,
        AppUtils.dpToPx(60f).toFloat(),
        0f
    ).apply {
        interpolator = FastOutSlowInInterpolator()
        duration = 250
        fillAfter = true
        isFillEnabled = true
    }

    /**
     * The reverse of slideInAnim: it moves the bar 60dp down and keeps it there.
     */
    private val slideOutAnim = TranslateAnimation(
        0f,
        0f,
        0f,
        AppUtils.dpToPx(60f).toFloat()
    ).apply {
        interpolator = FastOutSlowInInterpolator()
        duration = 250
        fillAfter = true
        isFillEnabled = true
    }


    /**
     * onRefresh reloads a user without touching pendingShow. onHelp opens the settings sheet with
     * the given data. onDismiss slides the bar back in only when it was slid out, which happens
     * when pendingShow is false.
     */
    private val bottomPop: SectBottomPop by lazy {
        SectBottomPop(this, object : SectBottomPop.ClickListener {
            override fun onRefresh(userId: Long) {
                viewModel!!.loadUserInfo(sectId, userId)
            }

            override fun onHelp(sectSettingData: PopDataHelpBean) {
                setBottomPop.setDatas(sectSettingData)
                XPopup.Builder(this@SectDetailActivity).asCustom(setBottomPop).show()
            }

            override fun onDismiss() {
                if (!pendingShow) {
                    binding!!.bottomLayout1.startAnimation(slideInAnim)
                }
            }

        })
    }


    /**
     * onClear opens the settings sheet with a fixed PopDataHelpBean. onCopy opens the sect
     * description web page. onShare opens the share sheet with type 4.
     */
    private val morePop: SectMorePop by lazy {
        SectMorePop(this, object : SectMorePop.ClickListener {
            override fun onClear() {
                setBottomPop.setDatas(
                    PopDataHelpBean(
                        0,
                        3,
                        0,
                        0,
                        0
                    )
                )
                XPopup.Builder(this@SectDetailActivity).asCustom(setBottomPop).show()
            }

            override fun onCopy() {
                RouterUtils.openWeb(this@SectDetailActivity,CommonSetting.H5_SECT_DESC,false)
            }

            override fun onShare() {
                BaseUtils.shareUtil(this@SectDetailActivity,4)
            }
        })
    }

    /**
     * Each button maps straight to a view model call with this sectId. onCancel calls quitSect,
     * onTransfer calls removeMember with the chosen user, and onRoleChange calls assignRole.
     */
    private val setBottomPop: SectSetBottomPop by lazy {
        SectSetBottomPop(this, object : SectSetBottomPop.ClickListener {
            override fun onCancel() {
                viewModel!!.quitSect(
                    sectId
                )
            }

            override fun onTransfer(userId: Long) {
                viewModel!!.removeMember(
                    sectId,
                    userId
                )
            }

            override fun onRoleChange(role: Int, userId: Long) {
                viewModel!!.assignRole(
                    sectId,
                    role,
                    userId
                )
            }
        })
    }


    /**
     * Title bar clicks are ignored here. The title text has its own finish handler in initTabs.
     */
    override fun onTitleBarClick(component: BaseTitleActivity.TitleBar, v: View) {
    }

    /**
     * Requests the sect detail and the current user's info, taking the user id from CommonSetting.
     * The results reach bindSectDetail and bindUserInfo through the observers.
     */
    override fun initData() {
        viewModel?.run {
            loadSectDetail(sectId)
            loadUserInfo(sectId, CommonSetting.getInstance().getUserInfo().userId)
        }
    }

    /**
     * Builds both income fragments, the tab strip and every static click handler. Both fragments
     * get sectId under the key "dayType".
     */
    private fun initTabs() {
        //日消耗
        fragments.add(
            RouterUtils.getFragmentWithBundle("/sect/SectIncomeFragment", Bundle().apply {
                putLong("dayType", sectId)
            })
        )
        fragments.add(
            RouterUtils.getFragmentWithBundle("/sect/SectIncomeTwoFragment", Bundle().apply {
                putLong("dayType", sectId)
            })
        )

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 18dp lineWidth instead of the title
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = AppUtils.dpToPx(2f).toFloat()
                indicator.lineWidth = AppUtils.dpToPx(18f).toFloat()
                indicator.roundRadius = AppUtils.dpToPx(2f).toFloat()
                indicator.setColors(ContextCompat.getColor(this@SectDetailActivity, R.color.color_FF2050))
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = MyScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[i]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@SectDetailActivity, R.color.color_999999)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@SectDetailActivity, R.color.color_333333)
                // Tapping a title moves the pager to index i. The page change listener then syncs
                // the indicator.
                simplePagerTitleView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    binding!!.contentPager.currentItem = i
                })
                return simplePagerTitleView
            }
        }

        binding!!.run {
            contentPager.adapter =
                BaseFragmentAdapter(supportFragmentManager, fragments, titles)
            //设置默认选中
            contentPager.currentItem = 0

            magicIndicator.navigator = commonNavigator
            // The listener is wrapped by DotXOnPageChangeListener and forwards every scroll
            // callback to magicIndicator so the indicator follows swipes. Each page selection also
            // refreshes that fragment.
            contentPager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(contentPager,object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {
                    magicIndicator.onPageScrollStateChanged(position)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    magicIndicator.onPageSelected(position)
                    reloadIncomeFragment(position)
                }
            }))


            // The title text works as a back control.
            titleText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                finish()
            })

            // Works only after the first user info has loaded. pendingShow is set so the stored
            // info opens as a popup at once and closing it leaves the bar in place.
            bottomLayout1.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                userInfoRsp?.let {
                    pendingShow = true
                    showUserInfoWithAnim(it)
                }
            })
            bottomLayout2.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                RouterUtils.navigateWithBundle("/sect/SectHomeActivity", Bundle().apply {
                    putLong("sectId",sectId)
                } )
            })
            tabText1.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                RouterUtils.navigate(this@SectDetailActivity,"/sect/SectAllActivity")
            })

            // The label itself holds the state: "展开" means the notice is collapsed, so a tap shows
            // the full text and changes the label to "收起".
            idText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                val isExpand = idText.text.toString() == "展开"
                if (isExpand) {
                    valueText5.visibility = View.VISIBLE
                    valueText4.visibility = View.GONE
                } else {
                    valueText5.visibility = View.GONE
                    valueText4.visibility = View.VISIBLE
                }
                idText.text = if (isExpand) "收起" else "展开"
            })
        }


        // Tapping a leader loads that member's info. It then shows in bottomPop after the bar
        // slides out.
        sectLeaderAdapter.setOnItemClickListener { adapter, _, position ->
            val bean: LeaderListBean = adapter.getItem(position) as LeaderListBean
            loadMemberInfo(bean.userId)
        }
    }

    /**
     * Order matters: the mask and tabs need the binding, and observers are attached before the
     * reward popup request so its result is received.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adjustMaskHeight()
        initTabs()
        observeViewModel()
        loadSectInfo()
    }

    /**
     * Stops the pending blink timer so it cannot touch the image after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.let { it.cancel() }
    }

    /**
     * Requests only the reward popup data. The result reaches showRewardPop through the rewardPop
     * observer.
     */
    private fun loadSectInfo() {
       viewModel!!.loadRewardPop()
    }

    /**
     * Turns on EventBus for this screen, which delivers onMessageEvent.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Returns false for a light status bar. With the transparent color below, the bar sits over
     * the page background.
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    /**
     * Runs on the main thread. A null event is ignored. Type 43 closes the screen. Type 47 clears
     * infoLoaded so the next user info rebinds the bottom bar, then requests both loads again and
     * refreshes the visible income tab. Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        event ?: return
        when (event.type) {
            43 -> {
                finish()
            }
            47 -> {
                //刷新日消耗和月收益接口
                infoLoaded = false
                initData()
                reloadIncomeFragment(binding!!.contentPager.currentItem)
            }
            else -> {
            }
        }
    }
}
