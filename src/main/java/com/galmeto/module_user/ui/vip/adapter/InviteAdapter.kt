/*
 * Binds each invite entry to a row: the avatar, the name, member days with the registration date,
 * a colored membership badge, the earnings amounts, and optional rows for the people this user
 * invited and for the person who invited them. The fragment sets the image prefix before it adds
 * data, and every avatar URL is that prefix plus the portrait path. Because rows are recycled,
 * convert first forces the earnings groups visible and then hides whatever the entry lacks. It
 * then measures the amounts that are shown to choose which one the divider lines up with, and
 * applies ConstraintSet changes row by row. The constructor type decides whether the inviter row
 * can appear.
 */
package com.galmeto.module_user.ui.vip.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.image2.ImageLoader
import app.res.AppUtils
import app.res.DimenUtils
import app.util2.NumberFormatUtils
import app.util2.RxUtils
import app.util2.TimeFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.databinding.UserItemInviteBinding
import com.galmeto.module_user.ui.dialog.IndirectInviteDialog
import com.noober.background.drawable.DrawableCreator

class InviteAdapter(private val type: Int) :
    BaseQuickAdapter<InviteRsp.DataEntity.ListEntity, BaseViewHolder>(
        R.layout.user_item_invite
    ), LoadMoreModule {

    /**
     * Shared by all rows and set before the matching data is bound, so every avatar is resolved
     * against the current prefix.
     */
    private var imgPrefix: String? = null
    fun setImgPrefix(imgPrefix: String?) {
        this.imgPrefix = imgPrefix
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, data: InviteRsp.DataEntity.ListEntity) {
        // Wraps the row view that is already inflated, so the binding and the holder lookups below
        // work on the same views.
        val binding = UserItemInviteBinding.bind(holder.itemView)
        ImageLoader.loadAvatar(
            holder.getView<CircleImageView>(R.id.invite_head),
            AppUtils.nullToEmpty(imgPrefix) + data.portrait
        )
        // The description format string is filled with the member days and the registration time
        // as formatted by TimeFormatter.
        holder.setText(R.id.invite_name, data.nickname).setText(
            R.id.invite_desc, String.format(
                context.getString(R.string.user_invite_member_day),
                data.memberDays,
                TimeFormatter.formatDate(context, data.registerTime)
            )
        )

        val drawableCreator = DrawableCreator.Builder().setCornersRadius(AppUtils.dpToPx(2f).toFloat())
        val tvInviteMember = holder.itemView.findViewById<TextView>(R.id.invite_member)
        // Codes 2 and 3 get their own label and colors; any other value, including an unknown
        // code, falls back to the base badge.
        when(data.memberType){
            2 ->{
                drawableCreator.setSolidColor(AppUtils.getColorById(R.color.color_FF6207_10))
                tvInviteMember.setText(R.string.user_pro)
                tvInviteMember.setTextColor(AppUtils.getColorById(R.color.color_FF4907))
            }
            3 ->{
                drawableCreator.setSolidColor(AppUtils.getColorById(R.color.color_FF093E_10))
                tvInviteMember.setText(R.string.user_pro_max)
                tvInviteMember.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
            }
            else ->{
                drawableCreator.setSolidColor(AppUtils.getColorById(R.color.color_FF7D00_10))
                tvInviteMember.setText(R.string.user_base)
                tvInviteMember.setTextColor(AppUtils.getColorById(R.color.color_FF7D00))
            }
        }
        // A new drawable is built on every bind, so one row's badge color cannot carry over to
        // another row.
        tvInviteMember.background = drawableCreator.build()
        //cps收入
        binding.totalGroup.visibility = View.VISIBLE
        binding.activityGroup.visibility = View.VISIBLE
        binding.selfconsumeGroup.visibility = View.VISIBLE
        binding.orderGroup.visibility = View.VISIBLE
        binding.vLine.visibility = View.VISIBLE
        // An UNSPECIFIED spec makes each amount text report its natural width, whatever the
        // current layout pass is.
        val order = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED)
        // These widths stay 0 for amounts that are not shown, so those amounts never win the
        // comparison below.
        var orderWidth = 0//订单收入宽度
        var activityWidth = 0//活动达标收入宽度
        var selfConsumeWidth = 0//自消达标收入宽度
        // A null or zero order amount hides the whole order group.
        if (data.orderCpsAmount !=null && data.orderCpsAmount.toDouble() != 0.0){
            holder.setText(R.id.tv_order_count, "已下" + data.orderCount + "单")
            binding.tvOrderAmount.text = "¥" + NumberFormatUtils.formatMoney(data.orderCpsAmount)
            binding.tvOrderAmount.measure(order,order)
            orderWidth = binding.tvOrderAmount.measuredWidth
        }else{
            binding.orderGroup.visibility = View.GONE
        }
        // When there is an activity amount, the activity row shows it, and a nonzero self-consume
        // amount gets its own row beneath it.
        if (data.indirectActivityCpsAmount !=null && data.indirectActivityCpsAmount.toDouble() != 0.0){
            if(data.inviteCount !=0) {//邀请达标人数
                holder.setText(R.id.tv_activity_count, "邀请达标人数" + data.inviteCount + "人")
                binding.tvActivityCount.visibility = View.VISIBLE
            }else{
                binding.tvActivityCount.visibility = View.GONE
            }
            binding.tvActivityAmount.text = "¥" + NumberFormatUtils.formatMoney(data.indirectActivityCpsAmount)
            binding.tvActivityAmount.measure(order,order)
            activityWidth = binding.tvActivityAmount.measuredWidth
            if (data.selfConsumeCpsAmount !=null && data.selfConsumeCpsAmount.toDouble() != 0.0) {
                binding.userTextview5.visibility = View.INVISIBLE
                binding.selfconsumeGroup.visibility = View.VISIBLE
                binding.tvSelfconsumeAmount.text = "¥" + NumberFormatUtils.formatMoney(data.selfConsumeCpsAmount)
                binding.tvSelfconsumeAmount.measure(order,order)
                selfConsumeWidth = binding.tvSelfconsumeAmount.measuredWidth
            }else{
                binding.selfconsumeGroup.visibility = View.GONE
                binding.userTextview5.visibility = View.GONE
            }
        }else{
            if (data.selfConsumeCpsAmount !=null && data.selfConsumeCpsAmount.toDouble() != 0.0) {
                binding.selfconsumeGroup.visibility = View.GONE
                binding.userTextview5.visibility = View.GONE
                binding.tvActivityCount.visibility = View.VISIBLE
                binding.tvActivityCount.text = "自消达标"
                binding.tvActivityAmount.text = "¥" + NumberFormatUtils.formatMoney(data.selfConsumeCpsAmount)
                binding.tvActivityAmount.measure(order,order)
                activityWidth = binding.tvActivityAmount.measuredWidth
            }else{
                binding.activityGroup.visibility = View.GONE
                binding.selfconsumeGroup.visibility = View.GONE
                binding.userTextview5.visibility = View.GONE
                binding.tvActivityCount.visibility = View.GONE
            }
        }
        val constraintSet =  ConstraintSet()
        constraintSet.clone(binding.blConstraintLayout)
        // The divider's right edge is pinned to the left side of the widest amount. For example,
        // order 80px, activity 120px and self-consume 0 picks the activity amount; on a tie order
        // wins, then activity, and when all widths are 0 order is chosen.
        if(orderWidth >= activityWidth && orderWidth >= selfConsumeWidth){
            constraintSet.connect(binding.rightLine.id ,ConstraintSet.RIGHT,binding.tvOrderAmount.id,ConstraintSet.LEFT)
        }else if(activityWidth >= orderWidth && activityWidth >= selfConsumeWidth){
            constraintSet.connect(binding.rightLine.id ,ConstraintSet.RIGHT,binding.tvActivityAmount.id,ConstraintSet.LEFT)
        }else{
            constraintSet.connect(binding.rightLine.id ,ConstraintSet.RIGHT,binding.tvSelfconsumeAmount.id,ConstraintSet.LEFT)
        }
        constraintSet.applyTo(binding.blConstraintLayout)
        // A null or zero total hides the whole earnings block and overrides the choices above;
        // otherwise the total is drawn as a currency sign sized by toPx(12) followed by the amount
        // in bold.
        if (data.totalCpsAmount !=null && data.totalCpsAmount.toDouble() != 0.0) {
            SpanUtils.with(binding.tvTotalAmount).append("¥")
                .setFontSize(DimenUtils.toPx(12))
                .append(NumberFormatUtils.formatMoney(data.totalCpsAmount)).setBold()
                .create()
        }else{
            binding.totalGroup.visibility = View.GONE
            binding.activityGroup.visibility = View.GONE
            binding.selfconsumeGroup.visibility = View.GONE
            binding.orderGroup.visibility = View.GONE
            binding.vLine.visibility = View.GONE
            binding.userTextview5.visibility = View.GONE
            binding.tvActivityCount.visibility = View.GONE
        }

        //他邀请的人
        if (data.directInviteCount != 0){
            binding.vLine.visibility = View.VISIBLE
            binding.inviteeRl.visibility = View.VISIBLE
            binding.inviteeTv.text = "他邀请的人(${data.directInviteCount})"
            // The click listener is throttled with a 500 ms window.
            RxUtils.getInstance().setThrottledClickListener(binding.inviteeRl, 500) {
                // 处理点击事件
                showInviteDialog(data)
            }
            val constraintSet1 =  ConstraintSet()
            constraintSet1.clone(binding.blConstraintLayout)
            // The row is placed below userTextview4 when that view is visible, and directly below
            // the divider otherwise.
            if (binding.userTextview4.visibility ==  View.VISIBLE){
                constraintSet1.connect(binding.inviteeRl.id ,ConstraintSet.TOP,binding.userTextview4.id,ConstraintSet.BOTTOM)
            }else{
                constraintSet1.connect(binding.inviteeRl.id ,ConstraintSet.TOP,binding.vLine.id,ConstraintSet.BOTTOM)
            }
            constraintSet1.applyTo(binding.blConstraintLayout)
        }else{
            binding.inviteeRl.visibility = View.GONE
        }
        //邀请他的人
        if (type == 1 && data.inviterInfo != null){
            binding.vLine.visibility = View.VISIBLE
            binding.inviteePeopleRl.visibility = View.VISIBLE
            ImageLoader.loadAvatar(
                binding.invitePeopleHead,
                AppUtils.nullToEmpty(imgPrefix) + data.inviterInfo.portrait
            )
            binding.inviteePeopleTv.text = data.inviterInfo.nickname
        }else{
            binding.inviteePeopleRl.visibility = View.GONE
            // Type 2 keeps the divider visible even without an inviter row, which brings it back
            // if the total branch hid it.
            if (type ==2){
                binding.vLine.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Outside taps and back presses do not dismiss the dialog; it gets the entry's user id as text
     * along with its direct invite count.
     */
    private fun showInviteDialog(data: InviteRsp.DataEntity.ListEntity){
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(IndirectInviteDialog(context,data.userId.toString(),data.directInviteCount)).show()
    }

}
