/*
 * Shows the room's mic line in a bottom popup and passes every user action to a MicLineCallback
 * held through a weak reference. setMicList turns MicMember data into RoomMember rows. It works
 * before or after onCreate, because onCreate builds the adapter from whatever list was stored. Row
 * buttons request up-mic, down-mic or mute, and a long press offers deletion. The switch asks the
 * callback to open or close the mic line, with a confirmation dialog when closing a line that
 * still has rows. Once the callback has been collected, none of these actions reach anything.
 */
package com.galmeto.meshow.push.mgr.pushMicline.pop

import android.content.Context
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.DebugLogger
import app.util3.Util
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.kkcommon.struct.RoomMember
import com.galmeto.meshow.room.struct.MicMember
import com.galmeto.kkcommon.widget.AnimProgressBar
import com.galmeto.kkcommon.widget.CustomDialog
import com.galmeto.kkcommon.widget.IosContextMenu
import com.galmeto.meshow.push.R
import com.tendcloud.dot.DotOnCheckedChangeListener
import java.lang.ref.WeakReference

class PushMicLineListPop(context: Context, val callbackRef: WeakReference<MicLineCallback>): BottomPopupView(context) {

    companion object {
        val TAG = PushMicLineListPop::class.java.simpleName
    }

    lateinit var micSwitchBtn: SwitchCompat
    lateinit var micRcv: RecyclerView
    lateinit var micListAdapter: PushMicLineListAdapter
    lateinit var mProgressBar: AnimProgressBar

    /**
     * Returns null after the callback object has been garbage collected, and every caller then
     * skips its call.
     */
    private fun getCallback(): MicLineCallback? {
        return callbackRef?.get()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.sk_push_mic_line_list_pop
    }


    override fun onCreate() {
        super.onCreate()
        micSwitchBtn = findViewById(R.id.mic_swtich_btn)
        micSwitchBtn.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                val callback = getCallback()
                // Acts only when the new position differs from the callback's state. This also
                // lets the resets below, which set isChecked in code and fire this listener again,
                // pass through without a second request.
                if (callback != null && callback.isMicSwitchOn() != isChecked) {
                    // Turning the switch off while the list has rows needs confirmation. For
                    // example, switching off with 3 rows opens the dialog, while switching off
                    // with 0 rows, or switching on, calls requestMicSwitch directly.
                    if (callback.isMicSwitchOn() && micListAdapter.data?.size ?: 0 > 0) {
                        showMicOffDialog(buttonView)
                    } else {
                        if (!callback.requestMicSwitch(isChecked)) {
                            // A refused request puts the switch back to where it was.
                            buttonView.isChecked = !isChecked
                        }
                    }
                }
            }
        ))

        micRcv = findViewById(R.id.mic_list_rcv)
        // Starts with the mic line known so far; the progress bar shows as the empty view while
        // the list is empty.
        micListAdapter = PushMicLineListAdapter(members)
        mProgressBar = AnimProgressBar(context)
        micListAdapter.setEmptyView(mProgressBar)
        micListAdapter.setOnItemChildClickListener { adapter, view, position ->
            var user = adapter?.getItem(position) as RoomMember
            when (view.id) {
                R.id.mic_up_down_btn -> {
                    //下麦
                    onUpDownClick(user)
                }

                R.id.mic_mute_icon -> {
                    //闭麦
                    muteMic(user)
                }
            }
        }
        // Builds a one-item menu per long press; the chosen row is captured before the menu is
        // shown.
        micListAdapter.setOnItemLongClickListener { adapter, view, position ->
            var iosDialog = IosContextMenu(context)
            var user = adapter?.getItem(position) as RoomMember
            iosDialog.addItem(R.string.kk_delete, R.color.kk_ff8400) {
                iosDialog.dismiss()
                // A member on the mic must confirm the dialog before removeMember is called. A
                // waiting member is removed at once.
                if (user.liveState == 2){
                    showDownMicDialog(user, true)
                } else {
                    getCallback()?.removeMember(user.userId)
                }
            }.show()
            return@setOnItemLongClickListener false
        }
        micRcv.layoutManager = LinearLayoutManager(context)
        micRcv.adapter = micListAdapter
    }

    /** The room's mic line: waiting viewers (state 1) and those on a seat (state 2). */
    private var members: MutableList<RoomMember>? = null

    fun setMicList(micList: List<MicMember>) {
        members = micList.map { m ->
            RoomMember(m.userId, m.nickName).apply { portrait128Url = m.portrait; sex = m.gender; liveState = m.state; audioState = m.audioState }
        }.toMutableList()
        // Before onCreate the list is only stored; onCreate hands it to the new adapter.
        if (this::micListAdapter.isInitialized) micListAdapter.setNewData(members)
    }

    fun muteMic(roomMember: RoomMember) {
        DebugLogger.debug(TAG, "muteClick userId = ${roomMember.userId} audioState = ${roomMember.audioState}")
        // Passes whether the member is currently muted (audioState 1) as the mute argument.
        getCallback()?.setMemberMute(roomMember.userId, roomMember.audioState == 1)
    }

    /**
     * Confirming calls removeMember when isRemove is true and downMic otherwise. Cancelling only
     * closes the dialog.
     */
    fun showDownMicDialog(roomMember: RoomMember, isRemove: Boolean) {
        val builder = CustomDialog.Builder(context)
        builder.setMessage(Util.getStringRes(R.string.kk_sure_down_mic))
        builder.setNegativeButton(Util.getStringRes(R.string.kk_think_again)) { dialog, which -> builder.dismiss() }
        builder.setPositiveButton(Util.getStringRes(R.string.kk_finish_mic)) { dialog, which ->
            builder.dismiss()
            if (isRemove) {
                getCallback()?.removeMember(roomMember.userId)
            } else {
                getCallback()?.downMic(roomMember.userId)
            }

        }
        builder.show()
    }

    fun showMicOffDialog(buttonView: CompoundButton) {
        DebugLogger.debug(TAG, "showMicOffDialog")
        val builder = CustomDialog.Builder(context)
        builder.setMessage(Util.getStringRes(R.string.kk_sure_down_mic))
        builder.setNegativeButton(Util.getStringRes(R.string.kk_think_again)) { dialog, which ->
            builder.dismiss()
            // Cancelling turns the switch back on. The listener then sees that it matches the
            // callback's state and makes no request.
            buttonView.isChecked = true
        }
        builder.setPositiveButton(Util.getStringRes(R.string.kk_finish_mic)) { dialog, which ->
            builder.dismiss()
            // A false return means the change was refused, so the switch is turned back on.
            val accepted = getCallback()?.requestMicSwitch(false) != false
            // A missing callback also counts as accepted, so the switch stays off.
            buttonView.isChecked = !accepted
        }
        builder.show()
    }

    fun onUpDownClick( roomMember: RoomMember) {
        DebugLogger.debug(TAG, "updownClick id = ${roomMember.userId} liveState = ${roomMember.liveState}")
        // A member on the mic goes through the dialog with isRemove false, so confirming calls
        // downMic, not removeMember.
        if (roomMember.liveState == 2) {
            //下麦
            showDownMicDialog(roomMember, false)
        } else {
            getCallback()?.upMic(roomMember.userId)
        }
    }

    /**
     * requestMicSwitch returns whether the change was accepted; on false the popup moves the
     * switch back.
     */
    interface MicLineCallback {
        fun isMicSwitchOn(): Boolean
        fun requestMicSwitch(on: Boolean):Boolean
        fun upMic(userId: Long)

        fun downMic(userId: Long)

        fun removeMember(userId: Long)

        fun setMemberMute(userId: Long, mute: Boolean)
    }
}
