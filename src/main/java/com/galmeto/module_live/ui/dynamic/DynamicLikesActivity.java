/*
 * Shows a paged list of users fetched for one post, opened through the router path with the post
 * and user ids as extras. onCreate injects the ids, builds the list and loads page 1;
 * pull-to-refresh and retry reload page 1, and scrolling to the end loads the next page of 20.
 * Results go to handleListResult, which replaces or appends rows and steps the page back when a
 * load-more fails. Tapping a row opens a name card, the avatar opens a live room or a name card,
 * and the follow button sends a request while a progress dialog shows.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.activity.followsorfans.MyPeopleAdapter;

import app.http.parser.FollowFansParser;
import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.http.task.QueryTask;
import app.net.error.ErrorCodes;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.ui.loadmore.CustomLoadMoreView;
import app.room.task.RangeQueryTask;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/KKMeshow/dynamicLike")
public class DynamicLikesActivity extends BaseActivity {
    @Autowired
    public long mNewsId;
    @Autowired
    public long mUserId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MyPeopleAdapter adapter;
    public AnimProgressBar progressBar;
    /**
     * The 1-based page of the last request; loadLikes raises or resets it before each request.
     */
    public int page = 1;
    public CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_dynamic_likes);
        // Injection runs before loadLikes, which sends mUserId and mNewsId in its request.
        ARouter.getInstance().inject(this);
        initView();
        loadLikes(false);
    }

    public final void initView() {
        initTitleBar(R.string.kk_likes);
        refreshLayout = findViewById(R.id.kk_dynamic_likes_refresh);
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.kk_color_theme));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = findViewById(R.id.kk_dynamic_likes_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new AnimProgressBar(this);
        adapter = new MyPeopleAdapter();
        // While the list is empty, the progress bar serves as the empty view and shows loading,
        // retry or no-data.
        adapter.setEmptyView(progressBar);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        progressBar.setRetryClickListener(this::onRetry);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the one passed to openNameCardForResult, so rows are redrawn on
        // return from a name card.
        if (requestCode == 5) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onRefresh() {
        loadLikes(false);
    }

    private void onLoadMore() {
        loadLikes(true);
    }

    private void onRetry(View v) {
        // Switches the empty view back to loading before page 1 is fetched again.
        progressBar.showLoading();
        loadLikes(false);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomNode item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        Util.openNameCardForResult(this, item.userId, 5, null);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomNode item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.kk_item_my_people_avatar) {
            // An online user opens their room; other users open their name card, tagged
            // "my_people".
            if (item.isOnline()) {
                Util.openRoomNode(this, item);
            } else {
                Util.openNameCardForResult(this, item.userId, 5, "my_people");
            }
        } else if (id == R.id.kk_item_my_people_follow) {
            followUser(item.userId, position);
        }
    }

    public final void followUser(long userId, int position) {
        showLoading();
        // The dialog is shown before the request, and onFollowResult dismisses it whatever the
        // outcome.
        HttpTaskManager.getInstance().submitDefault(
                new QueryTask(this, userId, 0L, result -> onFollowResult(position, result)));
    }

    private void onFollowResult(int position, FollowFansParser result) throws Exception {
        dismissLoading();
        // A failed follow only closes the dialog; no toast is shown and no row is refreshed.
        if (result.isSuccess()) {
            Util.showToastById(R.string.kk_follow_success);
            adapter.refreshNotifyItemChanged(position);
        }
    }

    /**
     * For example, after page 2 a load-more asks for page 3 with 20 rows, and any refresh starts
     * again at page 1.
     */
    public final void loadLikes(boolean loadMore) {
        if (loadMore) {
            page += 1;
        } else {
            page = 1;
        }
        HttpTaskManager.getInstance().submitDefault(new RangeQueryTask(this,
                parser -> handleListResult(loadMore, parser), mUserId, mNewsId, page, 20));
    }

    private void handleListResult(boolean loadMore, RoomListParser parser) throws Exception {
        refreshLayout.setRefreshing(false);
        // A failed load-more steps the page back, so the next attempt asks for the same page; a
        // failed first page shows a retry view with the status message.
        if (!parser.isSuccess()) {
            if (loadMore) {
                page -= 1;
                adapter.loadMoreFail();
            } else {
                progressBar.setRetryView(ErrorCodes.getErrorMessage(parser.getStatus()));
            }
            return;
        }

        List<RoomNode> roomList = parser.getRoomList();
        // An empty result ends paging for a load-more; for a first page it clears the list and
        // shows no-data.
        if (roomList == null || roomList.isEmpty()) {
            if (loadMore) {
                adapter.loadMoreEnd();
            } else {
                adapter.setNewData(new ArrayList<>());
                progressBar.showNoData();
            }
        } else {
            if (!loadMore) {
                adapter.setNewData(roomList);
                // Load-more is enabled again after a fresh first page, so a refresh after the list
                // had ended can page again.
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(roomList);
                adapter.loadMoreComplete();
            }
        }
    }

    public final void showLoading() {
        // Does nothing once the activity is no longer alive; the dialog is created on first use
        // and reused afterwards.
        if (!Util.isContextAlive(this)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(this, getString(R.string.kk_loading));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissLoading() {
        if (!Util.isContextAlive(this)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
