/*
 * Fills a header view with the first actor of a top-actor response and routes taps on its banner.
 * The binding is inflated into this layout when it is built. setNewData then writes the names,
 * gift text, images and the visibility of the play animation and mode label. Each call also
 * replaces the banner's click listener with one bound to the newly shown actor. A tap opens the
 * live room, a name card route, or asks the owning LiveFragment to request room info.
 */
package com.galmeto.module_live.ui.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.image2.ImageLoader
import app.res.AppUtils
import app.util3.Util
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.live.bean.GetTopActorRsp
import com.galmeto.kkroom.RoomUtil
import com.galmeto.module_live.R
import com.galmeto.module_live.databinding.LiveHotHeaderBinding
import com.galmeto.module_live.ui.main.LiveFragment
import com.tendcloud.dot.DotOnclickListener

class LiveHotHeader(context: Context, val liveFragment: LiveFragment) :
    RelativeLayout(context) {

    /**
     * Property initializers run before the init block, so binding is ready when initViews is
     * called.
     */
    var binding: LiveHotHeaderBinding =
        LiveHotHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initViews()
    }

    @SuppressLint("SetTextI18n")
    fun setNewData(getTopActorRsp: GetTopActorRsp) {
        // Only the first actor is shown. A null list throws on the non-null assertion, and an
        // empty list throws on index 0.
        val actor = getTopActorRsp.data.list!![0]
        binding.roomName.text = "主播：${actor.actorNickname}"
        // Nicknames over 6 characters are cut, e.g. "abcdefgh" becomes "abcdef...".
        if (!TextUtils.isEmpty(actor.userNickname) && actor.userNickname.length > 6) {
            binding.liveUserName.text = (actor.userNickname.substring(0, 6) + "...")
        } else {
            binding.liveUserName.text = actor.userNickname
        }
        // Prop names over 5 characters are cut, e.g. "ABCDEFG" becomes "送出【ABCDE...】".
        if (!TextUtils.isEmpty(actor.propName) && actor.propName.length > 5) {
            binding.giftNameText.setText("送出【" + actor.propName.substring(0, 5) + "...】")
        } else {
            binding.giftNameText.text = "送出【${actor.propName}】"
        }

        ImageLoader.loadImage(
            binding.liveHotGift,
            actor.propImg
        )
        // An empty or null poster falls back to the default anchor drawable, with the same 4dp
        // corner radius.
        if (TextUtils.isEmpty(actor.poster)) {
            ImageLoader.loadRoundedImage(
                binding.hotImage,
                context.getDrawable(R.drawable.live_anchor_head_default),
                AppUtils.getDimensionPixelSize(R.dimen.dp_4)
            )
        } else {
            ImageLoader.loadRoundedImage(
                binding.hotImage,
                actor.poster,
                AppUtils.getDimensionPixelSize(R.dimen.dp_4)
            )
        }

        ImageLoader.loadAvatar(binding.liveUserHead, actor.userPortrait)

        // The listener captures this call's actor, so a tap acts on the data shown last.
        binding.headerBanner.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onActorClick(actor, view = it)
        })

        // The play animation is hidden only when liveType is exactly 0.
        if (actor.liveType == 0) {
            binding.animPlayLayout.visibility = View.GONE
        } else {
            binding.animPlayLayout.visibility = View.VISIBLE
        }

        // The label is hidden explicitly, so an image from earlier data does not stay visible.
        if (!TextUtils.isEmpty(actor.modeLabelPath)) {
            binding.liveModeLabel.visibility = View.VISIBLE
            ImageLoader.loadImage(binding.liveModeLabel, actor.modeLabelPath)
        } else {
            binding.liveModeLabel.visibility = View.GONE
        }
    }

    fun initViews() {

    }

    // Live actors open their room; otherwise the name card, or the fragment when there is a video.
    private fun onActorClick(actor: GetTopActorRsp.Actor, view: View) {
        if (actor.liveType > 0) {
            RoomUtil.openRoom(
                context,
                CommonSetting.getInstance().userInfo.userId,
                actor.roomId,
                actor.roomSource.toInt(),
                actor.screenType,
                Util.getChannelAction("0", "")
            )
        } else {
            // A video value of 0 routes to the name card with actorId. Any other value leaves the
            // lookup to the fragment.
            if (actor.video == 0) {
                ARouter.getInstance()
                    .build("/live/NameCard")
                    .withLong("userId", actor.actorId)
                    .navigation()
            } else {
                liveFragment.requestRoomInfo(actor.actorId, actor.roomId)
            }
        }

    }

}
