/*
 * Bottom sheet that lists, ten at a time, the people invited by a given invitee. onCreate wires up
 * the close button and the list, then requests the first page; later pages are requested when the
 * adapter's load-more module fires. getIndirectInviteList advances pageIndex before each request
 * and rolls it back on error, so a failed page is retried with the same index. Each successful
 * response is wrapped in a ListDataUiState, and handleListData appends the rows and sets the
 * load-more state.
 */
package com.galmeto.module_user.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.ListDataUiState
import app.util2.ResultCallback
import app.util2.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.module_user.R
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.ui.vip.adapter.InviteAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tendcloud.dot.DotOnclickListener

@NBSInstrumented
class IndirectInviteDialog(
    context: Context,
    private val invitee: String,
    private val directInviteCount: Int
) : BottomPopupView(context), View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return R.layout.user_indirect_invite_pop
    }

    private var closeImage: ImageView? = null
    private var recyclerView: RecyclerView? = null

    private val mineService = MineService(
        LibApplication.getSyncInstance().apiServiceManager.client
    )

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private var pageIndex = 0

    private val adapter: InviteAdapter = InviteAdapter(2);

    /**
     * Sent as the page size and used to decide whether a page is full. handleListData compares
     * against a literal 10, so the two values must change together.
     */
    val pageCount = 10

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        closeImage = findViewById(R.id.img_close)
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerView)

        closeImage!!.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))

        val titleTextView = findViewById<TextView>(R.id.tv_title)

        // The count is taken from the constructor, not from the loaded list; for example, 5 shows
        // "他邀请的人(5)".
        titleTextView.text = "他邀请的人($directInviteCount)"

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter


        // Each load-more trigger requests the next page through the same method as the first load.
        adapter.loadMoreModule.setOnLoadMoreListener {
            getIndirectInviteList()
        }

        getIndirectInviteList()
    }

    private fun getIndirectInviteList() {
        pageIndex++;
        val queryOptions: MutableMap<String, Any> = ArrayMap()
        queryOptions["pageIndex"] = pageIndex
        queryOptions["pageCount"] = pageCount
        // When invitee is empty, the key is left out entirely instead of being sent as an empty
        // value.
        if (!TextUtils.isEmpty(invitee)) {
            queryOptions["invitee"] = invitee
        }

        mineService.getInviteList(queryOptions, null, object : ResultCallback<InviteRsp> {
            override fun onResult(inviteRsp: InviteRsp) {
                val data = inviteRsp.data
                // Success is always true here. The flags are computed from the returned list: it
                // counts as empty when it is null or has no items, and as full when it has at
                // least pageCount items. For example, 7 items count as not empty and not full.
                val listData = ListDataUiState<InviteRsp.DataEntity.ListEntity>(
                    true,
                    data.imgPrefix,
                    0L,
                    false,
                    data.list == null || data.list.size == 0,
                    inviteRsp.data.list != null && inviteRsp.data.list.size >= pageCount,
                    false,
                    inviteRsp.data.list,
                    null
                )

                handleListData(listData)
            }

            override fun onError(
                internal: Long,
                msg: String,
                throwable: Throwable,
                canToastMsg: String
            ) {
                // Undoing the earlier increment lets the next load-more request the same page
                // again.
                pageIndex--
                adapter.loadMoreModule.loadMoreFail()
                ToastUtils.showBottomShortToast(canToastMsg)
            }

        })
    }

    private fun handleListData(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>) {
        if (listData.isSuccess) {
            // The value stored in errMessage is handed to the adapter as the image prefix before
            // anything else is checked.
            adapter.setImgPrefix(listData.errMessage)
            // An empty result returns here, before any adapter or load-more call.
            if (listData.isFirstEmpty) {//没有数据
                return
            }
            if (listData.isRefresh) {//刷新数据重置adapter
                adapter.setNewInstance(listData.listData)
            } else {//下一页添加
                // A null or empty list ends paging. A page of fewer than 10 rows is treated as the
                // last one, so 7 rows lead to loadMoreEnd. A full page of 10 leads to
                // loadMoreComplete, which allows another request.
                listData.listData?.takeIf { it.isNotEmpty() }?.let {
                    adapter.addData(it)
                    if (it.size < 10) {
                        //最后一页
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                } ?: run {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        } else {
            //加载失败
            ToastUtils.showBottomShortToast(listData.errMessage)
        }
    }

    /**
     * Only the close image is handled. Every return path is wrapped in matching NBS enter and exit
     * calls.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (v.id === R.id.img_close) {
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        NBSActionInstrumentation.onClickEventExit()
    }
}
