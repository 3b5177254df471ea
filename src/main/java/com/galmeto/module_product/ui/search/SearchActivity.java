/*
 * Runs the product search screen: a submitted keyword starts a paged query of 10 items through the
 * view model. Results arrive on searchResultLiveData, where an empty adapter marks a first page
 * that replaces the list and a non-empty one marks a page to append. pageNum and currentKeyword
 * are shared by the search listener and the load-more listener, so later pages query the last
 * submitted keyword. Hot goods are requested once at creation and the search history is reshown on
 * each resume. Tapping a result saves the typed text at the head of the history, then opens a
 * detail screen chosen by the result's type.
 */
package com.galmeto.module_product.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.SearchHotBean;
import com.galmeto.module_product.api.response.bean.SearchResultBean;
import com.galmeto.module_product.databinding.PrroductSearchActivityBinding;
import com.galmeto.module_product.ui.search.adapterr.SearchResultAdapter;
import com.galmeto.module_product.viewmodel.search.SearchViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.debug.DebugMenu;
import app.product.ProcessMode;
import app.common.product.ui.search.layout.history.SearchHistory;
import app.common.product.ui.search.layout.listener.SearchListener;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/SearchActivity")
@NBSInstrumented
public class SearchActivity extends DataBindingBaseActivity<PrroductSearchActivityBinding, SearchViewModel> implements View.OnClickListener {
    /**
     * Filled from the "hint" extra by SearchActivity$$ARouter$$Autowired; it may be null when no
     * extra is given.
     */
    @Autowired
    public String hint;

    /**
     * One-based page index, reset to 1 for each new search and raised before each load-more
     * request.
     */
    public int pageNum = 1;

    /**
     * Keyword of the latest submitted search; load-more reuses it, so later pages query the same
     * term even if the input text has changed.
     */
    private String currentKeyword;

    public SearchResultAdapter resultAdapter;

    public SearchActivity() {
        super(R.layout.prroduct_search_activity, ProcessMode.MULTI_PROCESS);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end is reported at the end of this method,
        // so all setup in between is covered.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        resultAdapter = new SearchResultAdapter();
        binding.searchLayout.setAdapter(resultAdapter);
        resultAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a first search on page 1, the first load-more asks for page 2 with 10
                // items.
                pageNum++;
                viewModel.searchProducts(pageNum, 10, currentKeyword);
            }
        });
        binding.searchLayout.setSearchHint(hint);
        viewModel.loadHotSearch();
        binding.searchLayout.setSearchListener(new SearchListener() {
            @Override
            public void onSearch(String keyword) {
                // A keyword that DebugMenu handles is used up as a debug command, and no search
                // runs.
                if(DebugMenu.getInstance().runByName(keyword)){
                    return;
                }
                // Emptying the adapter matters: the result observer treats an item count of 0 as a
                // first page, so the new results replace the list instead of being appended.
                resultAdapter.setNewInstance(null);
                resultAdapter.setKeyword(keyword);
                currentKeyword = keyword;
                pageNum = 1;
                viewModel.searchProducts(pageNum, 10,keyword);
            }

            @Override
            public void onKeywordClick(String keyword) {
                // 点击某个关键词
                Log.e("点击", keyword.toString());
            }

            @Override
            public void onClearHistory() {
                // 清除历史记录
                SearchHistory.clear(getApplicationContext());
                Log.e("点击", "清除数据");
            }
            
            @Override
            public void onBack() {
                finish();
            }
        });
        viewModel.searchResultLiveData.observe(this, new Observer<SearchResultBean>() {
            @Override
            public void onChanged(SearchResultBean searchResultBean) {
                if (searchResultBean.getData() == null||searchResultBean.getData().getList() == null|| searchResultBean.getData().getList().size() == 0) {
                    // An empty reply with no items shown means the search found nothing; with
                    // items already shown it only means there are no further pages.
                    if (resultAdapter.getItemCount() == 0) {
                        binding.searchLayout.showEmptyState();
                    } else {
                        resultAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    resultAdapter.setImgHost(searchResultBean.getData().getImgPrefix());
                    if (resultAdapter.getItemCount() == 0) {
                        binding.searchLayout.setSearchResult(searchResultBean);
                        // Only the first item of a first page gets its item type copied from
                        // getType(); other items are not changed here.
                        searchResultBean.getData().getList().get(0).setItemType(searchResultBean.getData().getList().get(0).getType());
                        resultAdapter.setNewInstance(searchResultBean.getData().getList());
                    } else {
                        resultAdapter.addData(searchResultBean.getData().getList());
                    }
                    // A page shorter than the requested 10 is taken as the last one: 7 items end
                    // load-more, while 10 items allow another request.
                    if (searchResultBean.getData().getList().size() < 10) {
                        resultAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        resultAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }
        });

        viewModel.hotSearchLiveData.observe(this, new Observer<SearchHotBean>() {
            @Override
            public void onChanged(SearchHotBean hotBean) {
                // Each hot search reply replaces the hot goods section, passing the image prefix
                // so item images can be resolved.
                binding.searchLayout.showHotGoods(hotBean.getData().getHotGoodsList(), hotBean.getData().getImgPrefix());
            }
        });

        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The cast is needed because the listener receives the adapter with wildcard
                // types.
                SearchResultBean.DataBean.ListBean bean = (SearchResultBean.DataBean.ListBean) adapter.getData().get(position);
                List<String> list = SearchHistory.load(getApplicationContext());
                // History records the text in the search box, not currentKeyword; an empty box
                // leaves the history unchanged, but navigation still happens.
                String key = binding.searchLayout.getEditContent();
                if (!TextUtils.isEmpty(key)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.contains(key)) {
                        list.remove(key);
                    }
                    // Moving the key to the front keeps entries unique: history [a, b, c] with key
                    // b becomes [a, c], then [b, a, c].
                    list.add(0, key);
                    SearchHistory.save(getApplicationContext(), SearchHistory.serialize(list));
                    // The list is reloaded from storage so the view shows what was actually saved.
                    binding.searchLayout.showHistory(SearchHistory.load(getApplicationContext()), 1);
                }

                // Type 1 opens the category screen with recommendType 2, type 2 opens product
                // details and type 0 opens the brand screen; any other type opens nothing.
                switch (bean.getType()) {
                    case 1://品类
                        ARouter.getInstance().build("/product/CategoryDetailActivity").withLong("categoryId", Long.valueOf(bean.getId())).withString("categoryName", bean.getName()).withInt("recommendType", 2).navigation(SearchActivity.this);
                        break;
                    case 2://商品
                        ARouter.getInstance().build("/product/ProductDetailsActivity").withLong("goodsId", Long.valueOf(bean.getId())).navigation(SearchActivity.this);
                        break;
                    case 0://品牌
                        ARouter.getInstance().build("/product/BrandDetailActivity").withLong("brandId", Long.valueOf(bean.getId())).navigation(SearchActivity.this);
                        break;
                }
            }
        });
        binding.searchLayout.getFoucs();
        
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The click is only reported to the NBS instrumentation; no view behaviour is attached
        // here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard with the decor view's window token closes it whichever view in the
        // window has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloading on each resume shows history changes made while the screen was in the
        // background.
        binding.searchLayout.showHistory(SearchHistory.load(getApplicationContext()), 1);
        NBSAppInstrumentation.activityResumeEndIns();
    }    

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }   
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode,keyEvent);
    }
    
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
