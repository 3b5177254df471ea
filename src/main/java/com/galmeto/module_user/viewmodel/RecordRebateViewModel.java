/*
 * Loads paged rebate records, optionally filtered by cpsType and withdrawType, and publishes them
 * to rebateListLiveData with the earnings summary in totalInfoLiveData. Each call resets or
 * advances the shared pageIndex. The response handler switches the base view between an empty hint
 * and content before building a ListDataUiState. Image paths in each record and its goods get the
 * response's imgPrefix prepended, and a failed next-page load steps pageIndex back.
 */
package com.galmeto.module_user.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.CpsListResponse;

import app.model.ListDataUiState;
import app.util2.ResultCallback;

import java.util.Map;

public class RecordRebateViewModel extends BaseViewModel {

    public MineService mineService;
    // 分页参数
    public int pageIndex = 1;
    public int pageCount = 20;

    public MutableLiveData<ListDataUiState<CpsListResponse.DataBean.ListBean>> rebateListLiveData = new MutableLiveData<>();
    public MutableLiveData<CpsListResponse.DataBean.TotalInfoBean> totalInfoLiveData = new MutableLiveData<>();

    public RecordRebateViewModel(Application application) {
        super(application);
        this.mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    /**
     * 加载返利记录
     *
     * @param isRefresh    true：加载下一页，false：从第一页重新加载
     * @param cpsType      CPS类型，为 0 时不传
     * @param withdrawType 提现类型，为 0 时不传
     */
    public void loadRebateRecords(final boolean isRefresh, int cpsType, int withdrawType) {
        // pageIndex is advanced before the request is built, and a failed next-page request
        // steps it back.
        if (!isRefresh) {
            // 重置页码
            pageIndex = 1;
        } else {
            // 页码递增
            pageIndex++;
        }

        Map<String, Object> request = new ArrayMap<>();
        request.put("pageIndex", pageIndex);
        request.put("pageCount", pageCount);
        // A zero filter is left out of the request rather than sent, so 0 means no filter.
        if (cpsType != 0) request.put("cpsType", cpsType);
        if (withdrawType != 0) request.put("withdrawType", withdrawType);

        mineService.getCpsList(request, this, new ResultCallback<CpsListResponse>() {
            @Override
            public void onResult(CpsListResponse response) {
                // Reads the pageIndex field at response time, not a captured copy. An empty or
                // missing first page only shows the hint and returns, so neither LiveData is
                // updated for it.
                if (pageIndex == 1 && (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() == 0)) {
                    showEmptyWithHint("暂时还没有相关内容哦~");
                    return;
                }
                showContent();
                if (response.getData() != null && response.getData().getList() != null) {
                    // 更新总收益信息
                    totalInfoLiveData.postValue(response.getData().getTotalInfo());
                    for (CpsListResponse.DataBean.ListBean listBean : response.getData().getList()) {
                        // Rewrites each bean in place by prepending imgPrefix, e.g. prefix P and
                        // portrait a.png become Pa.png, so the published list holds full paths.
                        listBean.setPortrait(response.getData().getImgPrefix() + listBean.getPortrait());
                        if (listBean.getGoodsList() != null) {
                            for (CpsListResponse.DataBean.ListBean.GoodsListBean goodsBean : listBean.getGoodsList()) {
                                goodsBean.setGoodsImgUrl(response.getData().getImgPrefix() + goodsBean.getGoodsImgUrl());
                            }
                        }

                    }
                    // The sixth argument is true when the page came back short; e.g. 12 items with
                    // pageCount 20 give true, and exactly 20 give false.
                    ListDataUiState<CpsListResponse.DataBean.ListBean> state = new ListDataUiState<>(
                            true,
                            null,
                            0L,
                            !isRefresh,
                            false,
                            response.getData().getList().size() < pageCount,
                            pageIndex == 1 && response.getData().getList().size() == 0,
                            response.getData().getList(),
                            null
                    );
                    // 更新列表数据
                    rebateListLiveData.setValue(state);
                } else {
                    // Reached only when pageIndex is not 1 and data or its list is missing; the
                    // state carries no list and sets its fifth argument to true.
                    rebateListLiveData.setValue(new ListDataUiState<>(
                            true,
                            null,
                            0L,
                            !isRefresh,
                            true,
                            false,
                            pageIndex == 1,
                            null,
                            null
                    ));
                }
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                // A page 1 failure falls back to the empty hint, while later pages keep the
                // existing content visible.
                if (pageIndex == 1) {
                    showEmptyWithHint("暂时还没有相关内容哦~");
                } else {
                    showContent();
                }
                // This decrement undoes the increment without checking for later calls; e.g. a
                // failed page 3 leaves pageIndex at 2 so the next call retries 3.
                if (isRefresh) {
                    pageIndex--;
                }
                ListDataUiState<CpsListResponse.DataBean.ListBean> state = new ListDataUiState<>(
                        false,
                        path,
                        code,
                        !isRefresh,
                        true,
                        false,
                        false,
                        null,
                        error
                );
                rebateListLiveData.setValue(state);
            }
        });
    }

}
