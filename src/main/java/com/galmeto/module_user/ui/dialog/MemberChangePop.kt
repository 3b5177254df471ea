/*
 * Shows a centered popup announcing a membership change from MemberChangeRsp. data.type 1 gets
 * upgrade styling, and any other value gets downgrade styling. Both paths list the msg entries,
 * show memberName and close through a debounced button. Every dismissal then calls
 * BaseUtils.sendInviteNotice.
 */
package com.galmeto.module_user.ui.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.core.MemberType
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonservice.user.bean.MemberChangeRsp
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserPopMemberChangeBinding
import com.galmeto.module_user.ui.mine.adapter.MemberChangeAdapter
import com.noober.background.drawable.DrawableCreator
import com.tendcloud.dot.DotOnclickListener
import app.ui.DebounceClickListener
import app.res.AppUtils
import com.app.utils.ext.px

class MemberChangePop(context: Context, val memberChangeRsp: MemberChangeRsp) : CenterPopupView(context) {

    /**
     * Created in onCreate with the layout for the chosen branch; it is null before that.
     */
    var adapter: MemberChangeAdapter? = null
    override fun getImplLayoutId(): Int {
        return R.layout.user_pop_member_change
    }

    override fun getPopupWidth(): Int {
        return AppUtils.dpToPx(305f)
    }

    override fun onCreate() {
        // Binds to popupImplView, the view inflated from getImplLayoutId.
        val binding = UserPopMemberChangeBinding.bind(popupImplView)
        binding.upgradeRv.layoutManager = LinearLayoutManager(context)
        val changeDrawable: Drawable
        // Only type 1 counts as an upgrade: white card, PRO_MAX or pro header, "more" text shown.
        // Every other type uses the degrade item layout, a user_FFF3F6 card, the base header and
        // the reminder text.
        if (memberChangeRsp.data.type == 1) {
            adapter = MemberChangeAdapter(R.layout.user_item_member_change_upgrade)
            binding.upgradeRv.adapter = adapter
            // Sets the selected position to data.type; it is set again with the same value after
            // the branch.
            adapter!!.setSelectedPosition(memberChangeRsp.data.type)
            changeDrawable = DrawableCreator.Builder()
                .setCornersRadius(8.px.toFloat())
                .setSolidColor(AppUtils.getColor(R.color.white)).build()
            // The PRO_MAX header is used only when memberType equals MemberType.PRO_MAX.state;
            // every other upgrade gets the pro header.
            if (memberChangeRsp.data.memberType == MemberType.PRO_MAX.state) {
                binding.bgTopIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_bg_member_change_pro_max))
            } else {
                binding.bgTopIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_bg_member_change_pro))
            }
            binding.moreTv.visibility = View.VISIBLE
            binding.userRemind.visibility = View.GONE
            binding.userRemindTitle.text = "恭喜您成为"
            binding.upgradeRv.setPadding(0, 0, 0, 0)
        } else {
            adapter = MemberChangeAdapter(R.layout.user_item_member_change_degrade)
            binding.upgradeRv.adapter = adapter
            adapter!!.setSelectedPosition(memberChangeRsp.data.type)
            changeDrawable = DrawableCreator.Builder()
                .setCornersRadius(8.px.toFloat())
                .setSolidColor(AppUtils.getColor(R.color.user_FFF3F6)).build()
            binding.bgTopIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_bg_member_change_base))
            binding.moreTv.visibility = View.GONE
            binding.userRemind.visibility = View.VISIBLE
            binding.userRemindTitle.text = "很遗憾您降级为"
            // The downgrade list gets 15.px of top and bottom padding, while the upgrade list has
            // none.
            binding.upgradeRv.setPadding(0, 15.px, 0, 15.px)
        }
        binding.userMemberName.text = memberChangeRsp.data.memberName
        // Both branches give the card 8.px corners and differ only in fill color.
        binding.changeLl.background = changeDrawable
        adapter!!.setSelectedPosition(memberChangeRsp.data.type)
        // msg is copied into a new mutable list before the adapter receives it.
        adapter!!.setNewInstance(memberChangeRsp.data.msg.toMutableList())
        // The tap is debounced by DebounceClickListener and wrapped by DotOnclickListener;
        // onSafeClick only dismisses the popup.
        binding.memberChangeBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(object : DebounceClickListener() {
            override fun onSafeClick(v: View) {
                dismiss()
            }
        }))
    }

    /**
     * sendInviteNotice runs after the base dismissal on every close, whether or not the button was
     * used.
     */
    override fun onDismiss() {
        super.onDismiss()
        BaseUtils.sendInviteNotice()
    }
}
