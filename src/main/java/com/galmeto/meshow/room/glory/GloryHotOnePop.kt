/*
 * Shows a fixed-width centered popup announcing a gift sent from one user to another. All of its
 * content comes from the GloryHotOneInfo passed in. onCreate binds the inflated layout and writes
 * both nicknames, the gift name and image, and both avatars with their borders. It then branches
 * on isCurrentRoom. Outside the current room, the go-to-room button and the receiver avatar both
 * open the receiver's room, and the send-gift button calls the listener.
 */
package com.galmeto.meshow.room.glory

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.kkcommon.entry.GloryHotOneInfo
import com.galmeto.kkroom.RoomUtil
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.databinding.LivePopGloryHotOneBinding
import com.tendcloud.dot.DotOnclickListener
import app.image2.ImageLoader
import app.res.AppUtils
import app.room.overlay.GiftGuideListener

class GloryHotOnePop constructor(
    context: Context, private val receiveCoinsPop: GloryHotOneInfo,
    private val isCurrentRoom: Boolean,
    val listener: GiftGuideListener?
) :
        CenterPopupView(context) {
    /**
     * The base popup inflates this layout into popupImplView, and onCreate then binds that view.
     */
    override fun getImplLayoutId() = R.layout.live_pop_glory_hot_one

    /**
     * The maximum width and the requested width are the same 307dp value, so the popup always has
     * one fixed width.
     */
    override fun getMaxWidth() =
            AppUtils.getDimensionPixelSize(R.dimen.dp_307)

    override fun getPopupWidth() =
            AppUtils.getDimensionPixelSize(R.dimen.dp_307)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val binding = LivePopGloryHotOneBinding.bind(popupImplView)
        binding.closeIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })
        // A name longer than six characters is cut to its first six plus "...". For example, a
        // nine-character name shows six characters and the ellipsis. Empty names and names of six
        // characters or fewer are written unchanged.
        if (!TextUtils.isEmpty(receiveCoinsPop.sendUser.nickname) && receiveCoinsPop.sendUser.nickname.length > 6) binding.userNameText.text =
                (receiveCoinsPop.sendUser.nickname.substring(0, 6) + "...")
        else
            binding.userNameText.text = receiveCoinsPop.sendUser.nickname
        if (!TextUtils.isEmpty(receiveCoinsPop.receiveUser.nickname) && receiveCoinsPop.receiveUser.nickname.length > 6) binding.anchorNameText.text =
                (receiveCoinsPop.receiveUser.nickname.substring(0, 6) + "...")
        else
            binding.anchorNameText.text = receiveCoinsPop.receiveUser.nickname
        binding.giftNameText.text = "送出【${receiveCoinsPop.prop.propName}】"
        ImageLoader.loadImage(binding.hotGiftImage, receiveCoinsPop.prop.propImg)
        // Both avatars are drawn 53dp wide. The border type and the small border are taken from
        // the same user as the picture.
        binding.userAvatar.setAvatarWithWidth(
                receiveCoinsPop.sendUser.gender,
                AppUtils.getDimensionPixelSize(R.dimen.dp_53),
                receiveCoinsPop.sendUser.portrait
        )
        binding.userAvatar.setAvatarBorder(
                receiveCoinsPop.sendUser.gender,
                receiveCoinsPop.sendUser.avatarBorderType, receiveCoinsPop.sendUser.smallAvatarBorder
        )
        binding.anchorAvatar.setAvatarWithWidth(
                receiveCoinsPop.receiveUser.gender,
                AppUtils.getDimensionPixelSize(R.dimen.dp_53),
                receiveCoinsPop.receiveUser.portrait
        )
        binding.anchorAvatar.setAvatarBorder(
                receiveCoinsPop.receiveUser.gender,
                receiveCoinsPop.receiveUser.avatarBorderType, receiveCoinsPop.receiveUser.smallAvatarBorder
        )
        // In the current room, both action buttons are hidden and get no click handlers, so the
        // close icon is the only way to leave.
        if (isCurrentRoom) {
            binding.bgTopIcon.setImageDrawable(context.getDrawable(R.drawable.glory_hot_one_pop_1))
            binding.gotoRoomButton.visibility = GONE
            binding.sendGiftButton.visibility = GONE
        } else {
            binding.bgTopIcon.setImageDrawable(context.getDrawable(R.drawable.glory_hot_one_pop_2))
            binding.gotoRoomButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                dismiss()
                // The popup is dismissed first. The receiver's room is then opened with the
                // signed-in user's id plus the receiver's room id, source and screen type. The
                // avatar tap below repeats exactly this.
                RoomUtil.openRoom(
                    context,
                    CommonSetting.getInstance().userInfo.userId,
                    receiveCoinsPop.receiveUser.roomId,
                    receiveCoinsPop.receiveUser.roomSource, receiveCoinsPop.receiveUser.screenType
                )
            })
            binding.anchorAvatar.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                dismiss()
                RoomUtil.openRoom(
                    context,
                    CommonSetting.getInstance().userInfo.userId,
                    receiveCoinsPop.receiveUser.roomId,
                    receiveCoinsPop.receiveUser.roomSource, receiveCoinsPop.receiveUser.screenType
                )
            })
            binding.sendGiftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                dismiss()
                // An empty string is passed to onConfirm, so the listener receives no route here.
                listener?.onConfirm("")
            })
            // Only this branch resizes the top background, setting it to 472dp. The current-room
            // branch keeps the layout's own height.
            val params = binding.bgTopIcon.layoutParams
            params.height = AppUtils.getDimensionPixelSize(R.dimen.dp_472)
            binding.bgTopIcon.layoutParams = params
        }
    }
}
