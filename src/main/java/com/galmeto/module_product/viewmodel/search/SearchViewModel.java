/*
 * Loads hot-search terms and paged search results through a MainService, posting each successful
 * response unchanged to its own LiveData. Both callbacks use postValue, which may be called from
 * any thread. Failures are ignored, so on error the LiveData keeps its previous value and
 * observers get no update.
 */
package com.galmeto.module_product.viewmodel.search;

import android.app.Application;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.module_product.api.response.bean.SearchHotBean;
import com.galmeto.module_product.api.response.bean.SearchResultBean;
import com.galmeto.module_product.api.service.MainService;

import app.util2.ResultCallback;

public class SearchViewModel extends BaseViewModel {

    public MainService mainService;
    public MutableLiveData<SearchResultBean> searchResultLiveData = new MutableLiveData<>();
    public MutableLiveData<SearchHotBean> hotSearchLiveData = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
        mainService = new MainService(LibApplication.getApp().getApiServiceManager().getClient());
    }

    public void loadHotSearch() {
        // The hot-search request is sent with an empty parameter map.
        ArrayMap<String, Object> map = new ArrayMap<>();
        mainService.getHotSearch(map, this, new ResultCallback<SearchHotBean>() {
            @Override
            public void onResult(SearchHotBean searchHotBean) {
                hotSearchLiveData.postValue(searchHotBean);
            }

            @Override
            public void onError(long id, String msg, Throwable throwable, String errorMsg) {

            }
        });
    }

    /**
     * 搜索列表
     *
     * @param pageIndex 页数
     * @param pageCount 每页数量
     * @param keyWord   搜索关键词
     */
    public void searchProducts(int pageIndex, int pageCount, String keyWord) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Page number and page size are sent as strings, not as numbers.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageCount", String.valueOf(pageCount));
        map.put("keyWord", keyWord);
        mainService.searchResults(map, this, new ResultCallback<SearchResultBean>() {
            @Override
            public void onResult(SearchResultBean searchResultBean) {
                // The LiveData holds only the latest page returned; earlier pages are not kept
                // here.
                searchResultLiveData.postValue(searchResultBean);
            }

            @Override
            public void onError(long id, String msg, Throwable throwable, String errorMsg) {

            }
        });
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
    }

    /**
     * Does no work on resume and does not call the base implementation.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }
}
