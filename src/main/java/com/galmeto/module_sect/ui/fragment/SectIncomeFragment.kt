/*
 * Shows a sect's income ranking as a paged list under a header that holds a total and a two-button
 * radio choice. lazyData builds the RecyclerView and adds the header. It then wires the radio
 * group, item clicks and load-more to SectIncomeViewModel.loadConsumeList and registers observers
 * for the total and for list results. Last, it asks for the first page. Every load passes
 * currentPage and dayType.
 */
package com.galmeto.module_sect.ui.fragment

import android.widget.RadioGroup
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.ConsumeBean
import com.galmeto.module_sect.databinding.FragemntSectIncomeBinding
import com.galmeto.module_sect.ui.SectDetailActivity
import com.galmeto.module_sect.ui.adapter.SectIncomeAdapter
import com.galmeto.module_sect.viewmodel.SectIncomeViewModel
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener
import app.constants.IntConstants
import kotlin.jvm.JvmField

/**
 * @Description: 门派收益
 */
@Route(path = "/sect/SectIncomeFragment", name = "门派收益列表")
class SectIncomeFragment :
    DataBindingBaseLazyLoadFragment<FragemntSectIncomeBinding, SectIncomeViewModel>(R.layout.fragemnt_sect_income,
        IntConstants.THIRD) {

    /**
     * Filled by ARouter injection because useRouterInject returns true. Every load uses dayType!!,
     * so opening the fragment without this argument throws on the first load.
     */
    @JvmField
    @Autowired(name = "dayType")
    var dayType: Long? = null

    /**
     * Set only by the radio group, to 1 or 2; load-more passes it unchanged.
     */
    var currentPage = 1
    var pageSize = 20
    val mAdapter by lazy { SectIncomeAdapter() }
    override fun useRouterInject(): Boolean = true

    /**
     * 刷新数据
     */
    fun refreshData() {
        mViewModel.loadConsumeList(isRefresh = true, currentPage, dayType!!)
    }

    override fun lazyData() {
        val recycleview = mBinding.recyclerView

        recycleview.layoutManager = LinearLayoutManager(requireActivity())
        // Inflated against the RecyclerView's parent with attachToRoot false, so the header gets
        // layout params without being attached there.
        val itemHeadView = layoutInflater.inflate(R.layout.item_sect_income_head,
            recycleview.parent as ViewGroup,  false)

        mAdapter.addHeaderView(itemHeadView)
        recycleview.adapter = mAdapter
        // headerLayout exists only after addHeaderView, so this lookup and the total observer
        // below depend on that call coming first.
        val headerLayout = mAdapter.headerLayout
        val sectRadioGroup = headerLayout?.findViewById<RadioGroup>(R.id.sect_rg_choose)
        sectRadioGroup?.setOnCheckedChangeListener(
            DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(
                RadioGroup.OnCheckedChangeListener { group, checkedId ->
                    currentPage = when (checkedId) {
                        // The first button, and any unknown ID, selects 1; the second selects 2.
                        // Each change reloads as a refresh.
                        R.id.sect_rb_choose1 -> {
                            1
                        }
                        R.id.sect_rb_choose2 -> {
                            2
                        }
                        else -> {
                            1
                        }
                    }
                    mViewModel.loadConsumeList(isRefresh = true, currentPage, dayType!!)
                }))

        // Assumes the host activity is SectDetailActivity; any other host makes the cast throw.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val consumeList = adapter.getItem(position) as ConsumeBean.ConsumeList
            (requireActivity() as SectDetailActivity).loadMemberInfo(consumeList.userId)

        }
        //加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.loadConsumeList(isRefresh = false, currentPage, dayType!!)
        }

        mViewModel.run {
            // A null total leaves the header value as it was.
            totalMoney.observe(this@SectIncomeFragment) { totalMoney ->
                totalMoney?.let {
                    val headerLayout = mAdapter.headerLayout!!

                    val sectSum = headerLayout.findViewById<TextView>(R.id.sect_tv_value)
                    //总金额
                    sectSum.text = BaseUtils.getContributionStr(it, 17.0f, 12.0f)
                }
            }
            consumeResult.observe(this@SectIncomeFragment) { listState ->
                mAdapter.run {
                    if (listState.isSuccess) {
                        // An empty first page clears any rows already shown and skips all
                        // load-more state changes.
                        if (listState.isFirstEmpty) {
                            //第一页无数据显示空布局
                            if (data.isNotEmpty()) {
                                setNewInstance(null)
                            }
                            return@observe
                        }
                        // An empty later page ends load-more without touching the list.
                        if (listState.isEmpty) {
                            loadMoreModule.loadMoreEnd()
                            return@observe
                        }

                        // A refresh replaces the whole list, and hasMore then decides whether
                        // load-more stays open or ends.
                        if (listState.isRefresh) {
                            setNewInstance(listState.listData)
                            if (!listState.hasMore) {
                                loadMoreModule.loadMoreEnd()
                            } else {
                                loadMoreModule.loadMoreComplete()
                            }
                        } else {
                            addData(listState.listData!!)
                            // Finds where the appended rows begin. With 40 rows after appending
                            // 20, startPositionSize is 20 and the range covers indices 20 to 39.
                            val startPositionSize = data.size - listState.listData!!.size
                            notifyItemRangeChanged(startPositionSize, listState.listData!!.size)
                            if (!listState.hasMore) {
                                loadMoreModule.loadMoreEnd()
                            } else {
                                loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        // Any failed result ends load-more, so scrolling requests no further
                        // pages.
                        loadMoreModule.loadMoreEnd()
                    }
                }
            }
        }

        // Runs after both observers are registered, as a refresh with the current page.
        mViewModel.loadConsumeList(isRefresh = true, currentPage, dayType!!)
    }

}
