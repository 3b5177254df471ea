/*
 * Shows a paged black list for the room, fetched through RoomNodePresenter, and lets the user
 * remove an entry by long-pressing it and confirming a dialog. loadData moves the shared pageIndex
 * and asks the presenter for a page. The RoomNodeView callbacks showRoomNodes, showError and
 * showEmptyState each take an isLoadMore flag and either touch only the list footer or replace the
 * whole list. The AnimProgressBar is the adapter's empty view, so the loading, retry and no-data
 * states appear inside the list area.
 */
package com.galmeto.module_live.ui.activity.roommanager.blacklist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import e.w.m.marker.RuntimeMarker;
import app.util3.Util;
import app.net.error.ErrorCodes;
import app.live.roomnode.RoomNodePresenter;
import app.live.roomnode.RoomNodeView;

import java.util.ArrayList;

@RuntimeMarker
@NBSInstrumented
public class BlackListActivity extends BaseMvpActivity<RoomNodeView, RoomNodePresenter> implements RoomNodeView {

    public IRecyclerView recyclerView;
    public BlackListAdapter adapter;
    public AnimProgressBar progressBar;

    /**
     * pageIndex is 1-based and holds the last page requested; pageSize is sent as the page length
     * with every request.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * Returns true to consume the long press. Confirming sends the pressed row's userId to the
     * presenter, and cancel only closes the dialog. For example, a reported position of 3 reads
     * data index 1.
     */
    public BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = ((adapter1, view, position) -> {
        Util.showConfirmDialog(BlackListActivity.this, null, getString(R.string.kk_black_list_remove_tip),
                getString(R.string.kk_confirm), (dialog, which) -> {
                    // adapter index is offset by two from the reported position
                    mPresenter.loadRoomNodes(adapter.getData().get(position - 2).userId);
                    dialog.dismiss();
                }, getString(R.string.kk_cancel), (dialog, which) -> dialog.dismiss(), false);
        return true;
    });

    /**
     * Returns early until initView has run. A load-more advances pageIndex before the request and
     * shows the loading footer, so with pages 1 and 2 shown the next scroll requests page 3. A
     * refresh resets to page 1 and shows loading in the empty view.
     */
    public final void loadData(boolean isLoadMore){
        if (recyclerView == null || progressBar == null) {
            return;
        }

        if(isLoadMore){
            pageIndex ++ ;
            recyclerView.setLoadMoreFooterView(R.layout.kk_room_mem_item_loadmore);
        }

        //刷新
        if(!isLoadMore){
            pageIndex = 1;
            progressBar.showLoading();
        }

        mPresenter.loadRoomNodePage(pageIndex, pageSize, isLoadMore);
    }

    /**
     * Set only after a failed first-page load, which turned load-more off; it turns load-more back
     * on and reloads page 1.
     */
    public View.OnClickListener retryClickListener = v -> {
        recyclerView.setLoadMoreEnabled(true);
        loadData(false);
    };


    @Override
    public void showRoomNodes(ArrayList<RoomNode> roomNodes, int pageNum, boolean isLoadMore) {
        if(adapter == null){
            return;
        }

        // A first page replaces the rows, while a later page is appended and its loading footer
        // removed.
        if(!isLoadMore){
            adapter.setNewData(roomNodes);
        }else {
            adapter.addData(roomNodes);
            recyclerView.setLoadMoreFooterView(null);
        }
    }

    @Override
    public void showError(long err, boolean isLoadMore) {
        // Undoing the increment makes the next scroll ask for the same page: a failed request for
        // page 3 puts pageIndex back to 2, so the next loadData(true) tries 3 again.
        if(isLoadMore){
            pageIndex--;
            recyclerView.setLoadMoreFooterView(R.layout.kk_load_more_footer_failure);
        }else {
            // After a failed first-page load, load-more stays off until the retry button runs
            // retryClickListener.
            recyclerView.setLoadMoreEnabled(false);
            if (progressBar != null) {
                progressBar.setRetryView(ErrorCodes.getErrorMessage(err));
                progressBar.setRetryClickListener(retryClickListener);
            }
        }

    }

    @Override
    public void showRefreshed() {
        loadData(false);
    }

    @Override
    public void showEmptyState(boolean isLoadMore) {
        if (recyclerView == null || progressBar == null) {
            return;
        }

        // Load-more is turned off in both cases. An empty later page only clears the footer and
        // keeps the rows; an empty first page clears the rows and shows the no-data image on
        // white.
        recyclerView.setLoadMoreEnabled(false);
        if (isLoadMore) {
            recyclerView.setLoadMoreFooterView(null);
        } else {
            adapter.setNewData(null);
            progressBar.setBackgroundColor(Color.WHITE);
            progressBar.showNoDataImage(getString(R.string.kk_black_list_empty), R.drawable.kk_black_list_empty);
        }
    }

    public final void initView() {
        initTitleBar(getString(R.string.kk_black_list_title));
        recyclerView = findViewById(R.id.kk_black_list_irecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BlackListAdapter(R.layout.kk_item_black_list);
        adapter.openLoadAnimation();

        // The progress bar is created here and set as the adapter's empty view, so it shows
        // whenever the adapter holds no rows.
        progressBar = new AnimProgressBar(this);
        adapter.setEmptyView(progressBar);
        recyclerView.setIAdapter(adapter);

        adapter.setOnItemLongClickListener(onItemLongClickListener);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(() -> loadData(true));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_black_list);
        // initView must run after setContentView, so findViewById finds the list, and before
        // loadData, which returns early while the views are null.
        initView();
        loadData(false);
        NBSAppInstrumentation.activityCreateEndIns();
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
