/*
 * Lazily loaded fragment that lists sect consumption entries under a header row, paging through
 * SectIncomeViewModel. After lazyData runs, results from consumeResult drive the adapter: refresh
 * results replace the list, later pages are appended, and hasMore decides whether the load-more
 * footer ends or completes. refreshData and the load-more listener both call loadConsumeList with
 * the current page and dayType, and differ only in the first flag. Tapping a row asks the host
 * SectDetailActivity to load that member's info.
 */
package com.galmeto.module_sect.ui.fragment

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.ConsumeBean
import com.galmeto.module_sect.databinding.FragemntSectIncomeBinding
import com.galmeto.module_sect.ui.SectDetailActivity
import com.galmeto.module_sect.ui.adapter.SectIncomeAdapter
import com.galmeto.module_sect.viewmodel.SectIncomeViewModel
import com.tendcloud.dot.DotOnclickListener
import app.constants.IntConstants
import app.util2.RouterUtils
import kotlin.jvm.JvmField

@Route(path = "/sect/SectIncomeTwoFragment", name = "门派收益列表")
class SectIncomeTwoFragment : DataBindingBaseLazyLoadFragment<FragemntSectIncomeBinding, SectIncomeViewModel>(
    R.layout.fragemnt_sect_income, IntConstants.THIRD
) {
    /**
     * Passed as the page argument of every load call in this class.
     */
    @JvmField
    var page = 3

    private val mAdapter: SectIncomeAdapter by lazy {
        SectIncomeAdapter()
    }

    /**
     * Must be non-null before refreshData or a load-more runs, since both dereference it with !!.
     */
    @Autowired(name = "dayType")
    @JvmField
    var dayType:Long?=null

    fun getPage(): Int {
        return page
    }

    fun getAdapter(): SectIncomeAdapter {
        return mAdapter
    }

    fun refreshData(){
        mViewModel.loadConsumeList(true, page,dayType!!)
    }

    override fun lazyData() {
        val recyclerView = mBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        getAdapter()
            .addHeaderView(layoutInflater.inflate(R.layout.item_sect_income_head_two, recyclerView.parent as ViewGroup, false))
        recyclerView.adapter = getAdapter()

        // Present because addHeaderView ran just above; the info link inside it opens the sect
        // description page.
        val headerView = getAdapter().headerLayout!!
        headerView.findViewById<TextView>(R.id.sect_tv_income_info).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            RouterUtils.openWeb(requireActivity(), CommonSetting.H5_SECT_DESC, false)
        })

        getAdapter().loadMoreModule.setOnLoadMoreListener {
            mViewModel.loadConsumeList(false, page,dayType!!)
        }

        mViewModel.consumeResult.observe(this) { state ->
            if (state.isSuccess) {
                // An empty first page clears rows left from an earlier result rather than ending
                // the footer.
                if (state.isFirstEmpty) {
                    if (getAdapter().data.isNotEmpty()){
                        getAdapter().setNewInstance(null)
                    }
                    return@observe
                }

                if (state.isEmpty) {
                    getAdapter().loadMoreModule.loadMoreEnd()
                    return@observe
                }

                // Refresh swaps in the whole list; otherwise the page is appended and only the new
                // range is notified, e.g. 20 existing rows plus 10 new gives start 30 − 10 = 20,
                // count 10.
                if (state.isRefresh) {
                    // 刷新
                    getAdapter().setNewInstance(state.listData)
                    if (!state.hasMore) {
                        // 判断是否还有下一页
                        getAdapter().loadMoreModule.loadMoreEnd()
                    } else {
                        getAdapter().loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // 加载更多
                    getAdapter().addData(state.listData!!)
                    // 设置局部更新
                    getAdapter().notifyItemRangeChanged(getAdapter().data.size - state.listData?.size!!, state.listData?.size!!)
                    if (!state.hasMore) {
                        getAdapter().loadMoreModule.loadMoreEnd()
                    } else {
                        getAdapter().loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // A failed load is shown by ending the load-more footer, the same as reaching the
                // last page.
                getAdapter().loadMoreModule.loadMoreEnd()
            }
        }
        // Assumes the host activity is SectDetailActivity and each item is a
        // ConsumeBean.ConsumeList.
        getAdapter().setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ConsumeBean.ConsumeList
            (requireActivity() as SectDetailActivity).loadMemberInfo(bean.userId)
        }
    }

    /**
     * Returning true turns on the base class's router injection hook for this fragment.
     */
    override fun useRouterInject(): Boolean {
        return true
    }
}
