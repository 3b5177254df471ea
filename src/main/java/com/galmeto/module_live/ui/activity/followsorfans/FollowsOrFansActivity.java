/*
 * Shows a pull-to-refresh, paged list of RoomNode rows for the user whose id comes in the intent.
 * Each onResume reloads page 1, and loadData sends the request to the presenter's requestList or
 * requestRank according to the intent's type. The presenter answers through showList or showRank,
 * which fill MyPeopleAdapter and keep pageIndex in step. Row taps open a name card or a live room,
 * and the follow button runs a QueryTask and refreshes that row. NBS tracing calls bracket each
 * lifecycle method.
 */
package com.galmeto.module_live.ui.activity.followsorfans;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.common.AppSetting;
import app.http.parser.FollowFansParser;
import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.http.task.QueryTask;
import e.w.m.marker.RuntimeMarker;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.ui.loadmore.CustomLoadMoreView;
import app.live.rank.RankPresenter;
import app.live.rank.RankView;
import app.error2.RoomDialogs;

/**
 * 我的关注  我的粉丝
 */
@RuntimeMarker
@NBSInstrumented
public class FollowsOrFansActivity extends BaseMvpActivity<RankView, RankPresenter> implements RankView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Picks the request in loadData. Only 10003003 and 10003004 start a request; the intent
     * default 0 starts none.
     */
    public int type;
    public long userId;
    /**
     * The page last requested. It is incremented before a load-more request and rolled back on
     * failure, so a failed page is asked for again.
     */
    public int pageIndex = 1;
    /**
     * Serves as the adapter's empty view, showing loading, retry or no-data states in turn.
     */
    public AnimProgressBar progressBar;
    public MyPeopleAdapter adapter;
    /**
     * Created on first use and reused for every later follow request.
     */
    public CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_follows_or_fans);
        // type and userId are read here, before onResume first calls loadData, because both decide
        // what loadData requests.
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getLongExtra("userId", 0L);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FollowsOrFansActivity.this.getClass().getName());
        super.onResume();
        // Reloads page 1 on every resume, the first time and after coming back from a name card or
        // room, so rows are rebound with fresh data.
        loadData(false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public final void loadData(boolean isLoadMore) {
        // A refresh resets paging to page 1. A load more moves on one page: after page 2, the next
        // request is page 3.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        switch (type) {
            case 10003003:
                mPresenter.requestList(userId, pageIndex, isLoadMore);
                break;
            case 10003004:
                mPresenter.requestRank(userId, pageIndex, isLoadMore);
                break;
            // Any other type leaves the list untouched, so the progress bar keeps showing loading.
            default:
                break;
        }
    }

    public final void initView() {
        String title = getIntent().getStringExtra("title");
        initTitleBar(title);
        refreshLayout = findViewById(R.id.kk_follow_or_fans_refresh);
        // The spinner starts off because onResume performs the first load without the pull
        // gesture.
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.kk_color_theme));
        recyclerView = findViewById(R.id.kk_follow_or_fans_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new AnimProgressBar(this);
        // Loading shows at once, before any request answers.
        progressBar.showLoading();

        adapter = new MyPeopleAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(progressBar);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Load more stays off until a first page arrives with rows, so the load-more listener
        // cannot fire on an empty list.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        // A pull and a scroll to the end both go through loadData; only the page flag differs.
        refreshLayout.setOnRefreshListener(this::refreshData);
        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
    }

    private void refreshData() {
        loadData(false);
    }

    private void loadMoreData() {
        loadData(true);
    }

    @Override
    public void showList(RoomListParser parser, boolean isLoadMore) {
        // The spinner is stopped for every outcome, including failure.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (!parser.isSuccess()) {
            // On a failed load more, pageIndex drops back (3 to 2) so the next attempt requests
            // page 3 again. On a failed first page, the empty view turns into a retry prompt.
            if (isLoadMore) {
                pageIndex--;
                adapter.loadMoreFail();
            } else {
                progressBar.showRetry();
                progressBar.setRetryClickListener(this::onRetryFollows);
            }
            return;
        }
        // A null or empty list on a later page ends paging. On the first page it shows the no-data
        // image instead, and load more stays disabled.
        if (parser.getRoomList() == null || parser.getRoomList().isEmpty()) {
            if (isLoadMore) {
                adapter.loadMoreEnd();
            } else {
                progressBar.showNoDataImage(ResourceUtils.getString(R.string.kk_me_manage_empty), R.drawable.kk_no_data);
            }
        } else {
            if (isLoadMore) {
                // Rows are passed through RoomDialogs.setEnterFrom with a channel action built
                // from the tracking page name, position 0 here, before they are added.
                adapter.addData(RoomDialogs.setEnterFrom(parser.getRoomList(), Util.getChannelAction(null, getTrackPageName(true, 0))));
                adapter.loadMoreComplete();
            } else {
                // A first page replaces all rows and enables load more from then on.
                adapter.setNewData(RoomDialogs.setEnterFrom(parser.getRoomList(), Util.getChannelAction(null, getTrackPageName(false, 0))));
                adapter.setEnableLoadMore(true);
            }
        }
    }

    private void onRetryFollows(View v) {
        // Shows loading again before the reload, since the retry prompt occupied the empty view.
        progressBar.showLoading();
        loadData(false);
    }

    @Override
    public void showRank(RoomListParser parser, boolean isLoadMore) {
        // Mirrors showList, with onRetryFans as the retry handler and tracking position 1.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (!parser.isSuccess()) {
            if (isLoadMore) {
                pageIndex--;
                adapter.loadMoreFail();
            } else {
                progressBar.showRetry();
                progressBar.setRetryClickListener(this::onRetryFans);
            }
            return;
        }
        if (parser.getRoomList() == null || parser.getRoomList().isEmpty()) {
            if (isLoadMore) {
                adapter.loadMoreEnd();
            } else {
                progressBar.showNoDataImage(ResourceUtils.getString(R.string.kk_me_manage_empty), R.drawable.kk_no_data);
            }
        } else {
            if (isLoadMore) {
                adapter.addData(RoomDialogs.setEnterFrom(parser.getRoomList(), Util.getChannelAction(null, getTrackPageName(true, 1))));
                adapter.loadMoreComplete();
            } else {
                adapter.setNewData(RoomDialogs.setEnterFrom(parser.getRoomList(), Util.getChannelAction(null, getTrackPageName(false, 1))));
                adapter.setEnableLoadMore(true);
            }
        }
    }

    private void onRetryFans(View v) {
        progressBar.showLoading();
        loadData(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter rather than the parameter, and returns when no row exists
        // at the position.
        RoomNode item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The whole row opens the name card with the page tag "my_people".
        Util.openNameCardWithPage(this, item.userId, "my_people");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomNode item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        // These ids arrive here because MyPeopleAdapter registers both as child-click views on
        // every bind.
        if (id == R.id.kk_item_my_people_avatar) {
            // Opens the live room only when the row has actorTag 1 and is online; any other avatar
            // tap opens the name card.
            if (item.actorTag == 1 && item.isOnline()) {
                RoomUtil.openRoom(this, item.userId, item.roomId, item.roomSource, item.streamType);
            } else {
                Util.openNameCard(item.userId);
            }
        } else if (id == R.id.kk_item_my_people_follow) {
            followUser(item.userId, position);
        }
    }

    public final void followUser(long userId, int position) {
        showLoadingDialog();
        // Shows the loading dialog first; the task's callback hides it, with the row position
        // captured at tap time.
        HttpTaskManager.getInstance().submitDefault(new QueryTask(this, userId, 0, result -> handleFollowResult(position, result)));
    }

    private void handleFollowResult(int position, FollowFansParser result) throws Exception {
        // The dialog is hidden whether or not the request succeeded.
        hideLoadingDialog();
        if (result.isSuccess()) {
            // On success only that row is refreshed; when rebound, MyPeopleAdapter.convert sets
            // the follow button's visibility from AppSetting.hasInFollows.
            adapter.refreshNotifyItemChanged(position);
        }
    }

    /**
     * Builds a tracking name from whose list this is and whether it is a later page. For example,
     * the signed-in user's own list at position 0 on load more gives "My.Follow.More", and another
     * user's list at position 1 on page 1 gives "Other.Fans". Any other position returns null.
     */
    public final String getTrackPageName(boolean isLoadMore, int pagePosition) {
        String pageName = null;
        switch (pagePosition) {
            case 0:
                if (userId == AppSetting.getInstance().getUserId()) {
                    pageName = isLoadMore ? "My.Follow.More" : "My.Follow";
                } else {
                    pageName = isLoadMore ? "Other.Followed.More" : "Other.Followed";
                }
                break;
            case 1:
                if (userId == AppSetting.getInstance().getUserId()) {
                    pageName = isLoadMore ? "My.Fans.More" : "My.Fans";
                } else {
                    pageName = isLoadMore ? "Other.Fans.More" : "Other.Fans";
                }
                break;
        }
        return pageName;
    }

    public final void showLoadingDialog() {
        // Skips the dialog when Util.isContextAlive reports the activity as not alive.
        if (!Util.isContextAlive(this)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(this, getString(R.string.kk_loading));
        }
        // Shows the dialog only if it is not already showing, so taps in quick succession do not
        // stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideLoadingDialog() {
        // Uses the same guard as showLoadingDialog. Dismissing only a created, visible dialog
        // makes an extra call harmless.
        if (!Util.isContextAlive(this)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key event to NBS before the default key handling runs.
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, FollowsOrFansActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // The NBS start call comes before super and the end call after it, so the traced span
        // covers the whole lifecycle step.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FollowsOrFansActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
