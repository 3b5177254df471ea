/*
 * Bottom sheet that shows one sect member's profile, live status, income figures and ranks from a
 * SectUserInfoRsp, and passes user actions to a ClickListener. Data is stored through setData or
 * setDatas. onCreate reads it, binds the layout, sets the click handlers and fills the views.
 * setDatas runs onCreate again, so each call rebinds the views and replaces the handlers with ones
 * that use the new data. Dismissal reaches the listener after the framework has handled it.
 */
package com.galmeto.module_sect.ui.pop

import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.PopDataHelpBean
import com.galmeto.module_sect.api.response.SectUserInfoRsp
import com.galmeto.module_sect.databinding.SectPopBottomBinding
import com.galmeto.module_sect.ui.SectDetailActivity
import com.tendcloud.dot.DotOnclickListener
import app.image2.ImageLoader
import app.res.AppUtils
import app.util2.NumberFormatUtils

class SectBottomPop(context: Context, clickListener: ClickListener) : BottomPopupView(context) {
    private val listener = clickListener

    @JvmField
    var data: SectUserInfoRsp? = null

    override fun onDismiss() {
        super.onDismiss()
        listener.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.sect_pop_bottom
    }

    override fun onCreate() {
        // the click handlers keep the data that was shown when they were set
        val data = this.data
        // Returns without binding when no data is set or the content view does not exist yet, so
        // in that case setDatas only stores the data.
        if (data == null || getPopupImplView() == null) {
            return
        }
        val unBinder = SectPopBottomBinding.bind(getPopupImplView())!!

        unBinder.sectTextView2.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // The help action only runs while the label is visible, and the role rules below
            // decide that.
            if (unBinder.sectTextView2.visibility==View.VISIBLE){
                dismiss()
                // Dismisses first, then passes the target's id and role, the viewer's role from
                // SectDetailActivity and the deputy helper counts.
                listener.onHelp(
                    PopDataHelpBean(
                        data!!.data.userId,
                        SectDetailActivity.getRoleType(),
                        data!!.data.roleType,
                        data!!.data.deputyHelperNum,
                        data!!.data.maxDeputyHelperNum
                    )
                )
            }
        })
        unBinder.sectPopBottomRefreshClick.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // One shared animation spins the refresh icon on each tap while the listener reloads
            // this user.
            unBinder.sectPopBottomRefresh.startAnimation(rotateAnimation)
            listener.onRefresh(data!!.data.userId)
        })
        unBinder.avatarImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            ARouter.getInstance().build("/live/NameCard")
                .withLong("userId", data!!.data.userId).navigation()
        })
        unBinder.sectPopLiveView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Without live info the tap does nothing; with it the sheet closes and the room opens
            // from the actor id, room source and screen type.
            if (data!!.data.liveInfo != null) {
                dismiss()
                val liveInfo = data!!.data.liveInfo
                BaseUtils.goRoom(
                    context,
                    liveInfo.actorId,
                    liveInfo!!.roomSource,
                    liveInfo.screenType
                )
            }
        })

        val userInfo = CommonSetting.getInstance().userInfo
        // With no logged-in user the help label keeps its layout visibility. Own profile hides it,
        // a role 1 viewer always sees it, and a role 2 viewer sees it only on a role 3 member. For
        // example, role 2 viewing role 3 shows it and viewing role 2 hides it. Any other role
        // hides it.
        if (userInfo!=null) {
            if(data!!.data.userId==userInfo.userId){
                unBinder.sectTextView2.visibility =View.INVISIBLE
            }else{
                val sectRoleType = userInfo.sectInfo?.roleType
                if (sectRoleType == 1){
                    unBinder.sectTextView2.visibility =View.VISIBLE
                }else if(sectRoleType== 2){
                    if (data!!.data.roleType==3){
                        unBinder.sectTextView2.visibility = View.VISIBLE
                    }else{
                        unBinder.sectTextView2.visibility = View.INVISIBLE
                    }
                }else{
                    unBinder.sectTextView2.visibility = View.INVISIBLE
                }
            }
        }

        unBinder.sectPopLiveView.visibility = if(data!!.data.liveInfo != null) View.VISIBLE else View.INVISIBLE
        val liveInfo = data!!.data.liveInfo
        if (liveInfo!=null){
            // Type 1 shows the playing animation and clears the name; type 2 shows the image with
            // the watched nickname; other types leave these views as they were.
            when(data!!.data.liveInfo.type){
                1->{
                    unBinder.liveTv.text = "正在直播"
                    unBinder.animPlayLayout.visibility = View.VISIBLE
                    unBinder.liveImage.visibility = View.GONE
                    unBinder.liveTvName.text = ""
                }
                2->{
                    unBinder.liveTv.text = "正在观看"
                    unBinder.animPlayLayout.visibility = View.GONE
                    unBinder.liveImage.visibility = View.VISIBLE
                    unBinder.liveTvName.text = liveInfo.nickname
                }
            }
        }

        unBinder.sectPopReward.text =
            "今日收益 ${NumberFormatUtils.formatRankValue(data!!.data.todayIncome)}猫纱"

        unBinder.todayResume.text =
            NumberFormatUtils.formatShortNumber(data!!.data.todayConsume.showMoney)
        unBinder.yesResume.text =
            NumberFormatUtils.formatShortNumber(data!!.data.yesterdayConsume.showMoney)
        unBinder.monthResume.text =
            NumberFormatUtils.formatShortNumber(data!!.data.monthIncome.showMoney)


        val todayHT = unBinder.setTodayHT
        val yesHT = unBinder.setYesT
        val monthHT = unBinder.setMonthHT

        ImageLoader.loadImage(unBinder.avatarImage, data!!.data.portrait)

        val todayConsume = data!!.data.todayConsume
        val yesterdayConsume = data!!.data.yesterdayConsume
        val monthIncome = data!!.data.monthIncome

        // A rank shows only when its entry exists and has non-zero money, e.g. showMoney 0 with
        // rank 5 shows a dash.
        todayHT.text = if (todayConsume != null && todayConsume.showMoney != 0L) todayConsume.rank.toString() else "-"
        yesHT.text = if (yesterdayConsume != null && yesterdayConsume.showMoney != 0L) yesterdayConsume.rank.toString() else "-"
        monthHT.text = if (monthIncome != null && monthIncome.showMoney != 0L) monthIncome.rank.toString() else "-"

        unBinder.sectPopHead.text = data!!.data.nickname

        val meTv = unBinder.tvMe
        val headFlagImage = unBinder.headFlag
        // The self marker appears only when the shown member is the logged-in user.
        meTv.visibility = if (userInfo != null && data!!.data.userId == userInfo.userId) View.VISIBLE else View.INVISIBLE

        // Roles 1 and 2 get their own leader badge, and every other role hides the badge.
        when(data!!.data.roleType){
            1 -> {
                Glide.with(context).load(R.drawable.kk_sect_leader_top1).into(headFlagImage)
                headFlagImage.visibility = View.VISIBLE
            }
            2 ->{
                Glide.with(context).load(R.drawable.kk_sect_leader_top2)
                    .into(headFlagImage)
                headFlagImage.visibility = View.VISIBLE
            }
            else ->{
                headFlagImage.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Makes one counter-clockwise turn in 500 ms at constant speed, pivoting at an absolute 8.5 dp
     * offset on both axes from the view's top-left corner.
     */
    private val rotateAnimation: RotateAnimation = run {
        val rotate = RotateAnimation(
            0f,
            -360f,
            AppUtils.dpToPx(8.5f).toFloat(),
            AppUtils.dpToPx(8.5f).toFloat()
        )
        rotate.interpolator = LinearInterpolator()
        rotate.duration = 500
        rotate
    }

    fun getData(): SectUserInfoRsp? {
        return data
    }

    /**
     * Only stores the data; the views change on the next onCreate.
     */
    fun setData(map: SectUserInfoRsp?) {
        data = map
    }

    fun setDatas(data: SectUserInfoRsp) {
        this.data = data
        onCreate()
    }

    /**
     * Callbacks for the help action, a refresh of one user's data, and dismissal.
     */
    interface ClickListener {
        fun onHelp(bean: PopDataHelpBean)
        fun onRefresh(userId: Long)
        fun onDismiss()
    }

}
