/*
 * Loads the cash-out record list page by page and publishes each page, or null on failure, through
 * outRecordPage, with the current page tracked in pageIndex. Paging depends on the order of
 * loadRecords calls, because each call changes pageIndex before its reply arrives.
 */
package com.galmeto.module_cashout.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.module_cashout.api.bean.OutRecordBean;
import com.galmeto.module_cashout.api.response.OutRecordResponse;
import com.galmeto.module_cashout.api.service.CashOutService;

import app.model.ListDataUiState;
import app.util2.ResultCallback;

import java.util.List;
import java.util.Map;

public class OutRecordViewModel extends BaseViewModel {

    public CashOutService cashOutService = new CashOutService(LibApplication.getInstance().getApiServiceManager().getClient());

    /**
     * 提现记录
     */
    public MutableLiveData<ListDataUiState<OutRecordBean>> outRecordPage = new MutableLiveData<>();

    /**
     * 当前页数
     */
    public int pageIndex = 1;


    public OutRecordViewModel(Application application) {
        super(application);
    }

    /**
     * 加载提现记录
     */
    public void loadRecords(final boolean refresh, int type) {
        // A refresh value of true advances to the next page, and false resets to page 1. A list
        // therefore starts with a false call and grows with true calls.
        if (refresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // The page for this request is captured so the callbacks undo the increment only if no
        // later call has moved pageIndex. For example, at page 2 a true call asks for page 3, and
        // on failure pageIndex returns to 2. If a reset set it to 1 in the meantime, it stays at
        // 1.
        final int requestedPage = pageIndex;
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("type", type);
        cashOutService.getOutRecords(params, this, new ResultCallback<OutRecordResponse>() {
            @Override
            public void onResult(OutRecordResponse response) {
                // The fourth argument is true only for page-1 loads.
                ListDataUiState<OutRecordBean> recordsListDataUiState = new ListDataUiState<>(true, null, 0L, !refresh, false, false, false, null, null);
                OutRecordResponse.DataBean data = response.getData();
                if (data == null) {
                    if (refresh && pageIndex == requestedPage) {
                        pageIndex--;
                    }
                    outRecordPage.setValue(null);
                    return;
                }
                List<OutRecordBean> records = data.getList();
                // A null or empty list counts as empty. The flag goes to setEmpty for later pages
                // and to setFirstEmpty for page 1.
                boolean isEmpty = records == null || records.isEmpty();
                recordsListDataUiState.setListData(records);
                if (refresh) {
                    recordsListDataUiState.setEmpty(isEmpty);
                } else {
                    recordsListDataUiState.setFirstEmpty(isEmpty);
                }
                outRecordPage.setValue(recordsListDataUiState);
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                if (refresh && pageIndex == requestedPage) {
                    pageIndex--;
                }
                outRecordPage.setValue(null);
            }
        });
    }
}
