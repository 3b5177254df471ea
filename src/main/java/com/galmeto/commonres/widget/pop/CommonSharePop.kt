/*
 * A bottom sheet that shows three share targets in a three-column grid and routes a tap to a
 * ShareListener callback chosen by the item's type. The constructor is protected, so only
 * subclasses can create it. listener has to be set before the user taps an item. For the first two
 * targets, the callback's return value decides whether the sheet closes.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonres.R
import com.galmeto.commonres.widget.adapter.CommonShareAdapter
import app.shared.res.widget.share.ShareItem

open class CommonSharePop protected constructor(context: Context) : BottomPopupView(context) {

    /**
     * Has to be assigned before any item is tapped, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ShareListener

    override fun getImplLayoutId(): Int {
        return R.layout.common_share_pop
    }

    override fun onCreate() {
        super.onCreate()

        val shareRv = findViewById<RecyclerView>(R.id.share_rv)
        shareRv.layoutManager = GridLayoutManager(context, 3)
        val shareAdapter = CommonShareAdapter(R.layout.view_item_common_share)
        shareRv.setAdapter(shareAdapter)
        val datas = ArrayList<ShareItem>()
        // The type ids 0, 1 and 2 given here are what the click handler switches on, so they must
        // stay in step with the when branches below.
        datas.add(ShareItem(0, context.getString(R.string.share_wechat), R.drawable.share_wechat_icon))
        datas.add(ShareItem(1, context.getString(R.string.share_friend), R.drawable.icon_share_friends))
        datas.add(ShareItem(2, context.getString(R.string.share_link), R.drawable.share_link_icon))
        // The list reaches the adapter in a posted Runnable, so the items appear on a later
        // message-loop pass after onCreate returns.
        post(Runnable {
            shareAdapter.setList(datas)
        })

        shareAdapter.setOnItemClickListener { adapter, view, position ->
            val item = shareAdapter.getItem(position)
            // Types 0 and 1 close the sheet only when their callback returns true. Type 2 always
            // closes it, whatever onLinkClick returns. Any other type does nothing.
            when (item.type) {
                0 -> if (listener.onWechatClick()) dismiss()
                1 -> if (listener.onFriendClick()) dismiss()
                2 -> {
                    listener.onLinkClick()
                    dismiss()
                }
                else -> {}
            }
        }
    }

    interface ShareListener{
        fun onWechatClick(): Boolean
        fun onFriendClick(): Boolean
        fun onLinkClick(): Boolean
    }
}
