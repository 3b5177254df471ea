/*
 * Bottom sheet that offers two share targets in a three-column grid. Tapping one requests share
 * data from the server using this pop's shareType, and passes the tapped item's type to
 * ShareCallback. ShareCallback then calls the matching listener method and may dismiss the pop.
 * Item types 0 and 1 stand for the WeChat and friend targets.
 */
package com.galmeto.commonbase.widget.pop

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.res.widget.share.ShareItem
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.R
import com.galmeto.commonbase.api.response.InviteShareBean
import com.galmeto.commonbase.api.service.BaseService
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonres.widget.adapter.CommonShareAdapter
import com.tendcloud.dot.DotOnclickListener
import java.util.ArrayList

class InviteSharePop(context: Context, val shareType: Int, val listener: ShareListener) :
    BottomPopupView(context) {

    private val service = BaseService(LibApplication.getSyncInstance().apiServiceManager.getClient())

    override fun getImplLayoutId(): Int {
        return R.layout.invite_share_pop
    }

    interface ShareListener {
        fun onWeChatShare(shareBean: InviteShareBean): Boolean
        fun onFriendShare(shareBean: InviteShareBean): Boolean
      }

    fun requestShare(type: Int) {
        val params = ArrayMap<String, String>()
        params["shareType"] = shareType.toString()
        // A new request is sent on every tap; no response is kept between taps.
        service.fetchInviteShare(params, ShareCallback(type, this))
    }

    override fun onCreate() {
        super.onCreate()
        val shareRv = findViewById<RecyclerView>(R.id.share_rv)
        shareRv.layoutManager = GridLayoutManager(context, 3)
        val mAdapter = CommonShareAdapter(R.layout.view_item_common_share).apply {
            shareRv.adapter = this
        }

        val list = ArrayList<ShareItem>()
        list.add(ShareItem(0, context.getString(R.string.share_wechat), R.drawable.share_wechat_icon))
        list.add(ShareItem(1, context.getString(R.string.share_friend), R.drawable.icon_share_friends))
        // The list reaches the adapter on a later pass of the view's message queue, after onCreate
        // returns.
        post {
            mAdapter.setList(list)
        }
        // The item's type, 0 or 1, decides which listener method ShareCallback calls.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            requestShare(mAdapter.getItem(position).type)
        }
        // Cancel only dismisses the pop; no listener method is called.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
            dismiss()
        }))
    }
}
