/*
 * Shows the user's paged message list. Pull-to-refresh and the adapter's load-more footer both
 * call fetchMessages, which asks the view model for either the first page or the next one. The
 * view model publishes a ListDataUiState on messageListLiveData, and handleMsgResult turns it into
 * adapter and page-state changes: a refresh replaces the list and a load-more appends to it. The
 * lifecycle overrides wrap the superclass calls with NBS tracing hooks.
 */
package com.galmeto.module_user.ui.msg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.MsgRsp;
import com.galmeto.module_user.databinding.UserActivityMsgCenterBinding;
import com.galmeto.module_user.viewmodel.MsgCenterViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.model.ListDataUiState;
import app.common.constants.IdConstants;

import java.util.List;

@Route(path = "/user/MsgCenter")
@NBSInstrumented
public class MsgCenterActivity extends BaseTitleActivity<UserActivityMsgCenterBinding, MsgCenterViewModel> {

    /**
     * Created in initData and used by handleMsgResult and the load-more listener, so it is null
     * until initData has run.
     */
    public MsgCenterAdapter adapter;

    public MsgCenterActivity() {
        super(R.layout.user_activity_msg_center, IdConstants.VALUE_TWO);
    }

    /**
     * Hands LoadSir the refresh layout as the region it covers with the loading, empty or error
     * screens.
     */
    @Override
    public Object getLoadSirTarget() {
        return binding.msgCenterRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_msg_title);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Retry from the error or empty screen: show loading, then request the first page again as a
     * refresh rather than as a load-more.
     */
    @Override
    public void onLoadSirReload() {
        viewModel.showLoading();
        fetchMessages(false);
    }

    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {
        // Only the left title-bar button is handled; it closes the screen.
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    public void initData() {

        // 配置 RecyclerView
        binding.msgCenterList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before the load-more listener and the observer are set up,
        // because both of them use it.
        adapter = new MsgCenterAdapter();
        binding.msgCenterList.setAdapter(adapter);

        // 下拉刷新
        binding.msgCenterRefresh.setOnRefreshListener(() -> fetchMessages(false));

        // 上拉加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> fetchMessages(true));

        // 观察加载结果
        viewModel.messageListLiveData.observe(this, this::handleMsgResult);

        // 初始加载
        fetchMessages(false);
    }

    /**
     * Maps each result to one of four outcomes: success or failure, each for a refresh or a
     * load-more. The spinner is always stopped and content shown first, so a later showEmpty or
     * showErrorWithHint overrides that state.
     */
    public final void handleMsgResult(ListDataUiState<MsgRsp.DataEntity.MessageListEntity> result) {
        // 停止刷新动画
        binding.msgCenterRefresh.setRefreshing(false);
        viewModel.showContent();

        boolean isSuccess = result.isSuccess();
        // Any result that is not a refresh is treated as a load-more page.
        boolean isLoadMore = !result.isRefresh();

        List<MsgRsp.DataEntity.MessageListEntity> list = result.getListData();

        if (isSuccess) {
            if (isLoadMore) {
                // 加载更多场景
                if (result.isEmpty()) {
                    // An empty extra page means there is no more data, so the footer switches to
                    // its end state.
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.addData(list);
                    // loadMoreComplete after appending lets the footer ask for the next page.
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            } else {
                // 刷新场景
                if (result.isEmpty()) {
                    viewModel.showEmpty();
                } else {
                    // setList replaces the current rows, so a refresh drops any pages appended
                    // earlier.
                    adapter.setList(list);
                }
            }
        } else {
            // 失败场景
            if (isLoadMore) {
                // A failed load-more is shown only in the footer; the rows already shown stay.
                adapter.getLoadMoreModule().loadMoreFail();
            } else {
                // A failed refresh shows the error screen with the result's error message.
                viewModel.showErrorWithHint(result.getErrMessage());
            }
        }
    }

    /**
     * Single entry point for all loads: false asks for the first page, true for the next page.
     */
    public void fetchMessages(boolean isLoadMore) {
        viewModel.loadMessages(isLoadMore);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS tracing, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin hook runs before super and the end hook after it, so the traced span covers
        // the superclass restart work; onResume follows the same pattern.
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
        // The app state monitor is told before super; onStop does the same and has no end hook.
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
