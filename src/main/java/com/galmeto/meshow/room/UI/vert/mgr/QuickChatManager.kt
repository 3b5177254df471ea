/*
 * Shows a horizontal bar of quick-chat phrases for a room and routes taps to an
 * OnQuickChatClickListener. The constructor sets up the layout manager, adapter and click handler
 * once, and each onNewRoom rebuilds the items list that the handler indexes by position. Index 0
 * is a blank close entry and the last index a "more" entry, with the phrases in between.
 */
package com.galmeto.meshow.room.UI.vert.mgr

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.room.overlay.BaseRoomOverlay
import app.util2.Analytics
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean
import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.meshow.room.adapter.QuickChatAdapter

class QuickChatManager(private val mContext: Context, val quickRv:RecyclerView, private val data:List<QuickChatBean.QuickChatData>, private val clickListener:OnQuickChatClickListener) : BaseRoomOverlay() {

    /**
     * Shared by populateList and the click handler; its indices match adapter positions because
     * setList is given this list.
     */
    private val items: MutableList<QuickChatBean.QuickChatData> =ArrayList()
    val mAdapter by lazy {
        QuickChatAdapter()
    }

    init {

        quickRv.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mAdapter.apply {
            // first item closes the bar, last item opens "more", the rest send their text
            setOnItemClickListener { _, _, position ->
                if (position == 0){
                    quickRv.visibility = View.GONE
                    clickListener.onCloseClicked()
                }else if (position == items.size - 1 ) {
                    Analytics.report("点击更多")
                    clickListener.onMoreClicked()
                }else{
                    clickListener.onChatSelected(items[position].name)
                    Analytics.report("发送==>"+items[position].name)
                }
            }
        }
        quickRv.adapter = mAdapter
    }

    // 填充数据
    private fun populateList() {
        items.clear()
        // 添加一个空白数据作为第一个元素
        items.add(QuickChatBean.QuickChatData(true,false,"",0,""))

        for ((position,item) in data.withIndex()) {
            // Keeps source indices 0 to 5, so at most six phrases, and only age and name are
            // carried over.
            if (position <= 5){
                items.add(QuickChatBean.QuickChatData(false,false,"",item.age,item.name))
            }
        }

        items.add(QuickChatBean.QuickChatData(false,true,"更多",0,""))
        if (items.isNotEmpty()){
            mAdapter.setList(items)
            quickRv.visibility = View.VISIBLE
        }else{
            quickRv.visibility = View.GONE
        }

    }

    override fun onNewRoom(info: RoomInfo?) {
        super.onNewRoom(info)
        populateList()
    }

    interface OnQuickChatClickListener{
        fun onChatSelected(chat:String)
        fun onCloseClicked()
        fun onMoreClicked()

    }

}
