/*
 * Runs the sect search screen, where the user types a keyword and pages through the matching
 * sects. Pressing Enter sends the trimmed keyword to SectSearchViewModel as a refresh, and the
 * load-more footer asks for the next page with whatever the box holds then. Every page comes back
 * through the recommendResult LiveData observed in initToolbar. That observer either shows the
 * empty-state layout, replaces the list, appends a page, or closes load-more. A single sectAdapter
 * instance is shared by the observer, the RecyclerView set up in initData and the onLoadMore
 * callback, so all paging actions land on the same list.
 */
package com.galmeto.module_sect.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectSearchActivityBinding
import com.galmeto.module_sect.ui.adapter.SectAllAdapter
import com.galmeto.module_sect.viewmodel.SectSearchViewModel
import com.tendcloud.dot.DotOnclickListener
import app.constants.IntConstants
import app.event.CustomEvent
import app.res.AppUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/sect/SearchActivity")
class SectSearchActivity : DataBindingBaseActivity<SectSearchActivityBinding, SectSearchViewModel>(
    R.layout.sect_search_activity, IntConstants.THIRD
), OnLoadMoreListener {
    /**
     * SectAllAdapter mixes in LoadMoreModule, which is why loadMoreModule can be used on it below.
     */
    private val sectAdapter = SectAllAdapter(R.layout.sect_item)

    // Enter starts a fresh search and hides the soft keyboard
    private var keyListener: View.OnKeyListener = View.OnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent!=null&& keyEvent.action == KeyEvent.ACTION_DOWN) {
                // The true flag asks the view model for a first page rather than the next one.
                viewModel.searchSect(true, getKeyword())
                AppUtils.toggleSoftInput(
                    this, binding.etSearchtextSearch,
                    false
                )
                // Returning true consumes Enter, so the EditText does not act on the key itself.
                return@OnKeyListener true
            }
            // Any other key falls through to the EditText's default handling.
            false
        }

    // Shows the clear button only while the search box holds text
    private var textWatcher: TextWatcher = object : TextWatcher {
        // Here the text is still the pre-edit value, so afterTextChanged below is what settles the
        // final visibility.
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            if (getKeyword().isEmpty()) {
                binding.ibSearchtextDelete.visibility = View.GONE
            } else {
                binding.ibSearchtextDelete.visibility = View.VISIBLE
            }
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            if (getKeyword().isEmpty()) {
                binding.ibSearchtextDelete.visibility = View.GONE
            } else {
                binding.ibSearchtextDelete.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Trimming means a box holding only spaces counts as empty, both for searches and for the
     * clear button.
     */
    fun getKeyword(): String {
        return binding.etSearchtextSearch.text.toString().trim()
    }

    @SuppressLint("SetTextI18n")
    override fun initToolbar() {
        viewModel.recommendResult.observe(this) {
            if (it.isSuccess) {
                // No results on a first page: rows left from an earlier keyword are dropped and
                // the "no sect found" hint quotes viewModel.lastKeyWord.
                if (it.isFirstEmpty) {
                    if (sectAdapter.data.isNotEmpty())
                        sectAdapter.setNewInstance(null)
                    binding.statusHintContent.text = "没有搜到“" + viewModel.lastKeyWord + "”门派"
                    binding.layoutEmpty.visibility = View.VISIBLE
                    binding.recyclerViewResult.visibility = View.GONE
                    return@observe
                }
                binding.layoutEmpty.visibility = View.GONE
                binding.recyclerViewResult.visibility = View.VISIBLE
                // An empty later page keeps the rows already shown and only marks the end of the
                // list.
                if (it.isEmpty) {
                    sectAdapter.loadMoreModule.loadMoreEnd()
                    return@observe
                }
                if (it.isRefresh) {
                    sectAdapter.setNewInstance(it.listData)
                    if (!it.hasMore) {
                        sectAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        sectAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // The range starts at the size after appending minus the page size, e.g. 20
                    // old rows plus a page of 10 give start 20 and count 10.
                    sectAdapter.addData(it.listData!!)
                    sectAdapter.notifyItemRangeChanged(
                        (sectAdapter.data.size - it.listData!!.size),
                        it.listData!!.size
                    )
                    if (!it.hasMore) {
                        sectAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        sectAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // A failed request also ends load-more, so the footer stops asking for pages.
                sectAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    override fun getStatusBarColor(): Int {
        return AppUtils.getColorById(R.color.color_f1f1f1)
    }


    override fun initData() {
        binding.recyclerViewResult.apply {
            layoutManager = LinearLayoutManager(this@SectSearchActivity, LinearLayoutManager.VERTICAL, false)
            adapter = sectAdapter
        }
        sectAdapter.loadMoreModule.setOnLoadMoreListener(this@SectSearchActivity)
        binding.etSearchtextSearch.isFocusable = true
        binding.ibSearchtextDelete.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Clearing the text also runs textWatcher, which hides the button too.
            binding.etSearchtextSearch.setText("")
            binding.ibSearchtextDelete.visibility = View.GONE
        })
        binding.etSearchtextSearch.setOnKeyListener(keyListener)
        binding.etSearchtextSearch.addTextChangedListener(textWatcher)
        binding.searchBack.setOnClickListener(DotOnclickListener.getDotOnclickListener { finish() })
        binding.buttonback.setOnClickListener(DotOnclickListener.getDotOnclickListener { finish() })
    }

    override fun onLoadMore() {
        viewModel.searchSect(false, getKeyword())
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume, not only on the first start.
        binding.etSearchtextSearch.requestFocus()
    }

    /**
     * initData hands the current keyListener object to the EditText, so a replacement set here
     * only takes effect if this runs before initData.
     */
    fun setMyOnKeyListener(listener: View.OnKeyListener) {
        keyListener = listener
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>) {
    }

    companion object
}
