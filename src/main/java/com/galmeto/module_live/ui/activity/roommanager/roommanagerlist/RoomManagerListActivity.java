/*
 * Shows a paged list of the room's managers through AnchorPresenter and lets the user remove one
 * by long-pressing a row and confirming. loadData moves the shared pageIndex and asks the
 * presenter for a page. The AnchorView callbacks showAnchors, showError and showEmptyState each
 * take an isLoadMore flag and either touch only the footer or replace the whole list.
 * showFollowSuccess takes a user out of the adapter and falls back to the empty state when the
 * last row goes. The AnimProgressBar is the adapter's empty view and carries the loading, retry
 * and no-data states.
 */
package com.galmeto.module_live.ui.activity.roommanager.roommanagerlist;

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
import app.live.anchor.AnchorPresenter;
import app.live.anchor.AnchorView;

import java.util.ArrayList;

@RuntimeMarker
@NBSInstrumented
public class RoomManagerListActivity extends BaseMvpActivity<AnchorView, AnchorPresenter> implements AnchorView {

    public static final String TAG = RoomManagerListActivity.class.getSimpleName();

    public IRecyclerView recyclerView;
    public RoomManagerListAdapter adapter;
    public AnimProgressBar progressBar;

    public int pageIndex = 1;
    public int pageSize = 10;


    /**
     * Returns true to consume the long press. getUserIdAt gives -1 for an index outside the data,
     * so the check above zero sends no request when the row cannot be mapped. With three rows, a
     * reported position of 1 maps to index -1 and nothing is sent, while position 2 maps to row 0.
     */
    public BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = ((adapter2, view, position) -> {
        Util.showConfirmDialog(RoomManagerListActivity.this, null
                ,getString(R.string.kk_room_manager_remove_tip), getString(R.string.kk_confirm),
                (dialog, which) -> {
                    // adapter index is offset by two from the reported position
                    long clickUserId = adapter.getUserIdAt(position - 2);
                    if(clickUserId > 0)
                        mPresenter.loadAnchors(clickUserId);
                    dialog.dismiss();
                }, getString(R.string.kk_cancel), (dialog, which) -> dialog.dismiss(), false);
        return true;
    });

    /**
     * Removes the first row whose userId matches and notifies only that slot, so the other rows
     * are not rebound. If no row matches, no notify is sent, but the success toast still shows.
     * When the list becomes empty it switches to the first-page empty state, which also turns
     * load-more off.
     */
    @Override
    public void showFollowSuccess(long userId) {
        if(adapter == null){
            return;
        }

        int removePos = adapter.removeUser(userId);
        if(removePos >= 0){
            adapter.notifyItemRemoved(removePos);
        }

        if(adapter.getData().size() == 0){
            showEmptyState(false);
        }
        Util.showToastById(R.string.kk_delete_room_manager_success);
    }

    /**
     * Returns early until initViews has run. A load-more advances pageIndex before the request and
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

        mPresenter.loadAnchorPage(pageIndex, pageSize, isLoadMore);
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
    public void showAnchors(ArrayList<RoomNode> anchors, int pageNum, boolean isLoadMore) {
        if(adapter == null){
            return;
        }

        // Page one replaces the rows; later pages are appended and the loading footer is dropped.
        if(!isLoadMore){
            adapter.setNewData(anchors);
        }else {
            adapter.addData(anchors);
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

    /**
     * Reloads from page 1, replacing whatever rows are shown.
     */
    public void onRefresh() {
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
            progressBar.showNoDataImage(getString(R.string.kk_room_manager_list_empty), R.drawable.kk_black_list_empty);
        }
    }

    public final void initViews() {
        initTitleBar(getString(R.string.more_room_manager));
        recyclerView = findViewById(R.id.kk_administor_list_irecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RoomManagerListAdapter(R.layout.kk_item_room_manager_list);
        adapter.openLoadAnimation();

        // The progress bar is the adapter's empty view, which is where the loading, retry and
        // no-data states appear while no rows are held.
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
        setContentView(R.layout.kk_administrator_list_layout);
        // initViews runs before loadData because loadData returns early while recyclerView and
        // progressBar are still null.
        initViews();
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
