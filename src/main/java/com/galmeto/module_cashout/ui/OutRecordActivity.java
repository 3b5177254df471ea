/*
 * Shows a pull-to-refresh, paged list of cash-out records of one type. initData creates
 * OutRecordAdapter and attaches it to the RecyclerView, wires the refresh layout and the adapter's
 * load-more module, observes viewModel.outRecordPage, and then starts the first load. Every
 * request goes through requestRecords to viewModel.loadRecords with recordType and a loadMore
 * flag, and every page comes back through onRecordsLoaded. That method replaces the list after a
 * refresh and appends to it after a load-more. onStart, onRestart, onResume, onStop and onKeyDown
 * only add tracing calls around the base call.
 */
package com.galmeto.module_cashout.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.api.bean.OutRecordBean;
import com.galmeto.module_cashout.databinding.CashoutActivityOutRecordBinding;
import com.galmeto.module_cashout.ui.adapter.OutRecordAdapter;
import com.galmeto.module_cashout.viewmodel.OutRecordViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.cashout.CashOutConstants;
import app.model.ListDataUiState;
import app.res.AppUtils;

import java.util.List;

/**
 * 提现记录
 */
@NBSInstrumented
@Route(path = "/cashout/OutRecordActivity")
public class OutRecordActivity extends BaseTitleActivity<CashoutActivityOutRecordBinding, OutRecordViewModel> {
    /**
     * Sent to loadRecords with every refresh and load-more request. It stays -1 unless the
     * "cashRecordType" extra supplies a value.
     */
    @Autowired(name = "cashRecordType")
    public int recordType = -1;

    /**
     * Created in initData before the observer is registered, so onRecordsLoaded always finds it
     * set.
     */
    public OutRecordAdapter adapter;

    public OutRecordActivity() {
        super(R.layout.cashout_activity_out_record, CashOutConstants.DEFAULT_TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.cash_out_record_title));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public Object getLoadSirTarget() {
        return binding.refreshLayout;
    }

    @Override
    public void onLoadSirReload() {
        // A reload shows the loading state again and repeats the request with loadMore false. Its
        // result is handled in onRecordsLoaded like any other page.
        viewModel.showLoading();
        refreshRecords();
    }

    /** Fills the @Autowired extras from the route. */
    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onTitleBarClick(@NonNull TitleBar bar, View view) {
        if (bar == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    public void initData() {
        binding.refreshLayout.setColorSchemeColors(AppUtils.getColorById(R.color.theme_colorAccent));
        // A pull asks again with loadMore false. The spinner is only stopped in onRecordsLoaded.
        binding.refreshLayout.setOnRefreshListener(this::refreshRecords);

        adapter = new OutRecordAdapter();
        binding.recordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recordRecyclerView.setAdapter(adapter);
        binding.recordRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // extra space above the first record only
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    // 10 dp converted to pixels for the first position. The offsets of the other
                    // positions are left as passed in.
                    outRect.top = AppUtils.dpToPx(10.0F);
                }
            }
        });
        // Reaching the end of the list calls loadMoreRecords, which asks for the next page with
        // loadMore true.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreRecords);

        // Receives every page, whether from a refresh or a load-more. The observer is bound to
        // this activity's lifecycle.
        viewModel.outRecordPage.observe(this, this::onRecordsLoaded);

        // The first load is started only after the adapter, listeners and observer are in place.
        viewModel.showLoading();
        refreshRecords();
    }

    private void refreshRecords() {
        requestRecords(false, recordType);
    }

    private void loadMoreRecords() {
        requestRecords(true, recordType);
    }

    /**
     * loadMore is false for a refresh and true for a further page. The result comes back through
     * outRecordPage.
     */
    public final void requestRecords(boolean loadMore, int type) {
        viewModel.loadRecords(loadMore, type);
    }

    /**
     * Stops the spinner and switches to the content state before the result is examined, so both
     * happen even for a null result. A null result then switches to the error state.
     */
    public final void onRecordsLoaded(ListDataUiState<OutRecordBean> result) {
        binding.refreshLayout.setRefreshing(false);
        viewModel.showContent();
        if (result == null) {
            viewModel.showError();
            return;
        }

        List<OutRecordBean> listData = result.getListData();
        // After a refresh, isFirstEmpty shows the empty state and leaves the adapter's old items
        // in place. Otherwise setList replaces them.
        if (result.isRefresh()) {
            if (result.isFirstEmpty()) {
                viewModel.showEmpty();
            } else {
                adapter.setList(listData);
                // Turns load-more on after each non-empty refresh, so reaching the end of the list
                // can fetch further pages.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        } else {
            // For a load-more, an empty page calls loadMoreEnd. A non-empty page is appended and
            // loadMoreComplete allows the next request. Example: a refresh of 10 items, then a
            // load-more of 10, gives 20 rows; a following empty page ends paging.
            if (result.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.addData(listData);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
