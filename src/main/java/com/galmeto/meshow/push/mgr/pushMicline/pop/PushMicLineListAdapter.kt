/*
 * Binds each RoomMember of the mic line to a list row: avatar, name cut to 8 characters, an on-mic
 * marker, the up/down-mic button and a mute icon. Clicks on that button and icon are registered as
 * child clicks, so the popup's item child click listener receives them.
 */
package com.galmeto.meshow.push.mgr.pushMicline.pop

import app.util3.ImageLoader
import app.util3.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.struct.RoomMember
import com.galmeto.meshow.push.R

class PushMicLineListAdapter(data: MutableList<RoomMember>?) : BaseQuickAdapter<RoomMember, BaseViewHolder>(R.layout
    .kk_meshow_push_mic_list_item, data) {

    init {
        addChildClickViewIds(R.id.mic_up_down_btn, R.id.mic_mute_icon)
    }

    /**
     * Keyed by user id and only read here. A member not on the mic (liveState other than 2) whose
     * id is a key gets a disabled up/down button, while an on-mic member's button always stays
     * enabled.
     */
    val userIdMap = HashMap<Long,Long>()

    override fun convert(holder: BaseViewHolder, item: RoomMember) {
        ImageLoader.loadImageSized(context, item.sex, Util.getDimenPx(R.dimen.dp_44), item.portrait128Url, holder.getView(R.id.head_img));
        // liveState 2: on the mic; audioState 1: muted, 0: open
        holder.setVisible(R.id.online_img, item.liveState == 2)
            .setText(R.id.name_text, Util.truncateText(item.nickName, 8))

            .setEnabled(R.id.mic_up_down_btn,item.liveState == 2 || !userIdMap.containsKey(item.userId))
            .setText(R.id.mic_up_down_btn, Util.getStringRes(if (item.liveState == 2) R.string.kk_down_mic else R.string.kk_uping_mic))
            .setImageResource(R.id.mic_mute_icon, if (item.audioState == 1) R.drawable.kk_meshow_push_mic_mute_status_off_icon else R.drawable.kk_meshow_push_mic_mute_status_on_icon)
            .setVisible(R.id.mic_mute_icon, item.liveState == 2 && (item.audioState == 1 || item.audioState == 0))

    }
}
