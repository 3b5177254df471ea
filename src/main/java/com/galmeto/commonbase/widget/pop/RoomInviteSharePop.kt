/*
 * Bottom sheet like the invite pop, but it fetches share data once, when created, rather than on
 * each tap. The response is kept in shareBean, and its bannerTitle is shown in the title view.
 * Taps on the WeChat item (type 0) or the friend item (type 1) pass the stored bean to the
 * listener, which returns true to have the pop dismissed. Taps made before a successful response
 * only show a failure toast.
 */
package com.galmeto.commonbase.widget.pop

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ResultCallback
import app.util2.ToastUtils
import app.shared.res.widget.share.ShareItem
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.R
import com.galmeto.commonbase.api.response.InviteShareBean
import com.galmeto.commonbase.api.service.BaseService
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonres.widget.adapter.CommonShareAdapter
import com.tendcloud.dot.DotOnclickListener
import java.util.ArrayList

class RoomInviteSharePop(context: Context, val shareType: Int, val listener: ShareListener) :
    BottomPopupView(context) {

    private val service = BaseService(LibApplication.getSyncInstance().apiServiceManager.getClient())

    override fun getImplLayoutId(): Int {
        return R.layout.room_invite_share_pop
    }

    interface ShareListener {
        fun onWeChatShare(shareBean: InviteShareBean): Boolean
        fun onFriendShare(shareBean: InviteShareBean): Boolean
    }

    /**
     * Stays null until a response with errorCode 0 and non-null data arrives; click handling
     * depends on it.
     */
    private var shareBean: InviteShareBean? = null
    /**
     * Null until onCreate finds the view, so a response that arrives earlier stores the bean but
     * leaves the title unchanged.
     */
    private var titleView: TextView? = null

    fun requestShareInfo() {
        val params = ArrayMap<String, String>()
        params["shareType"] = shareType.toString()
        service.fetchInviteShare(params, object : ResultCallback<InviteShareBean> {
            override fun onResult(data: InviteShareBean) {
                // A nonzero errorCode and a missing payload both count as failure, and either one
                // leaves any earlier shareBean in place.
                if (data.errorCode != 0L || data.data == null) {
                    ToastUtils.showBottomLongToast("分享数据请求失败")
                    return
                }
                shareBean = data
                if (titleView != null) {
                    titleView!!.text = data.data!!.bannerTitle
                }
            }

            override fun onError(
                errCode: Long,
                errMsg: String?,
                errThrowable: Throwable?,
                source: String?
            ) {
                ToastUtils.showBottomLongToast("分享数据请求失败")
            }

        })
    }

    override fun onCreate() {
        super.onCreate()
        val shareRv = findViewById<RecyclerView>(R.id.share_rv)
        // Assigned before requestShareInfo runs at the end of onCreate, so the response callback
        // can set the title.
        titleView = findViewById(R.id.tv_title)
        shareRv.layoutManager = GridLayoutManager(context, 3)
        val mAdapter = CommonShareAdapter(R.layout.view_item_common_share).apply {
            shareRv.adapter = this
        }

        val list = ArrayList<ShareItem>()
        list.add(
            ShareItem(
                0,
                context.getString(R.string.share_wechat),
                R.drawable.share_wechat_icon
            )
        )
        list.add(
            ShareItem(
                1,
                context.getString(R.string.share_friend),
                R.drawable.icon_share_friends
            )
        )
        post {
            mAdapter.setList(list)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (shareBean == null) {
                ToastUtils.showBottomLongToast("分享数据请求失败")
                return@setOnItemClickListener
            }
            // Any other item type is ignored and the pop stays open.
            when (item.type) {
                0 -> {
                    if (listener.onWeChatShare(shareBean!!)) {
                        dismiss()
                    }
                }
                1 -> {
                    if (listener.onFriendShare(shareBean!!)) {
                        dismiss()
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(
            View.OnClickListener {
            dismiss()
        }))
        // Fetching starts only after the views and click handlers exist.
        requestShareInfo()
    }
}
