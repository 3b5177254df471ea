/*
 * Shows a paged list of results for the keyword passed in the "key" intent extra. onCreate binds
 * the views, creates the SearchResultDetailPresenter, hands it to the adapter and requests page 1
 * through loadPage. The presenter answers with showInterests, which derives the page count from
 * the total at 20 per page, appends the items and drops the load-more footer after the last page.
 * Stopping a scroll at the bottom requests the next page while pages remain. Tapping a live entry
 * opens its room; tapping any other entry opens the user's profile.
 */
package com.galmeto.module_live.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.search.adapter.SearchResultDetailAdapter;
import com.galmeto.module_live.ui.search.presenter.SearchResultDetailPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;
import app.util3.DebugLogger;
import app.core.common.stat.page.PageTracker;
import app.user.UserConfig;
import app.net.api.ApiUrls;
import app.search.result.SearchInterestView;

import java.util.ArrayList;

/**
 *
 * 搜索结果详情
 *
 *
 */
@NBSInstrumented
public class SearchDetailActivity extends FromWhereActivity implements SearchInterestView, View.OnClickListener, AbsListView.OnScrollListener {

    /** 关键字 */
    public String keyword;
    /** 搜索结果列表 */
    public ListView listView;
    /** 加载界面 */
    public AnimProgressBar loadingProgress;

    public SearchResultDetailAdapter adapter;
    /**
     * Set by onScroll on every scroll callback and read when scrolling stops.
     */
    public boolean isBottom = false;
    /**
     * Number of the last page requested; it starts at 0 and loadPage pre-increments it, so the
     * first request asks for page 1.
     */
    public int page = 0;
    /**
     * Stays 0 until the first response, so no scroll can request another page before then.
     */
    public int pageCount = 0;
    /**
     * 加载以更多的布局
     */
    public View loadMoreView;
    /**
     * 加载更多时候转动的状态
     */
    public ProgressBar loadMoreProgress;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search_detail);
        initView();
        // 获取参数
        Intent intent = getIntent();
        keyword = intent.getStringExtra("key");
        // 绑定Presenter
        presenter = new SearchResultDetailPresenter(this);
        presenter.attachView(this);
        // adapter is created in initView, which is why initView must run before this line.
        adapter.setPresenter(presenter);
        // Requests page 1.
        loadPage(keyword);
		NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		// Marks the current page with id "47" before super.onResume.
		PageTracker.currentPageId = "47";
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
	public boolean onKeyDown(int keyCode,
			android.view.KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter and presenter references are cleared after detaching.
        presenter.detachView();
        adapter = null;
        presenter = null;
    }

    @Override
    public void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
    }

	@Override
	public void onRestart() {

		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
    public void showInterests(ArrayList<SearchInterestBean> list, int total) {
        if (loadingProgress.isShown()) {
            loadingProgress.hideAll();
        }
        // Rounds up at 20 entries per page: total 45 gives 2.25, so 3 pages; total 40 gives 2;
        // total 0 gives 0, so the footer goes at once.
        int count = (int) Math.ceil(total / 20.0F);
        pageCount = count;
        // The footer is removed once the last requested page reaches the page count.
        if (page >= count)
            listView.removeFooterView(loadMoreView);
        listView.setVisibility(View.VISIBLE);
        // The list is made visible even when a page brings no items.
        if (null == list || list.size() <= 0) {
            return;
        }
        // New items are appended, so pages accumulate in request order.
        adapter.addItems(list);
    }

    /**
     * 为列表添加加载跟多的布局效果
     */
    public final void addLoadMoreFooter(ListView listView) {
        // Inflated without a parent; both the spinner and the info text start visible. The list's
        // scroll listener is registered here too.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.kk_room_list_loadmore, null, false);
        loadMoreProgress = loadMoreView.findViewById(R.id.loading_more_progress);
        loadMoreProgress.setVisibility(View.VISIBLE);
        ((TextView) loadMoreView.findViewById(R.id.loading_more_info)).setVisibility(View.VISIBLE);
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(this);
    }

    public final void openInterestItem(final SearchInterestBean bean) {
        if (null == bean) {
            return;
        }
        // When the entry is the logged-in user and that user is not an actor (actorTag 0 or less),
        // an apply-to-be-actor page opens in a web view instead of a room.
        if (bean.userId == UserConfig.getInstance().getUserId() && UserConfig.getInstance().getActorTag() <= 0) {
            Intent intent = new Intent(this, ActionWebview.class);
            intent.putExtra("url", ApiUrls.applyActorUrl());//applyActorUrl
            intent.putExtra("title", getString(R.string.my_liveroom_request));
            startActivity(intent);
            return;
        }
        // Opens the room with an enter-from tag of "Search.More".
        RoomUtil.openRoom(this,bean.userId,bean.getRoomId(),bean.roomSource,bean.screenType, Util.buildEnterFrom(null,"Search.More"));
    }

    public SearchResultDetailPresenter presenter;

    public final static String TAG = SearchDetailActivity.class.getName();

    public final void loadPage(String keyword) {
        // Pre-increment: after page 1 has loaded this asks for page 2.
        presenter.search(keyword, ++page);
    }


    public final void openUserProfile(final long userId, final String coverUrl,
                                 final boolean isActor) {
        // Opens the profile with refer id "45".
        Util.openUserProfileWithReferId(this, userId, "45");
    }

    public final void initView() {
        findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        //右侧按钮
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        TextView titleView = findViewById(R.id.kk_title_text);
        titleView.setText(R.string.relevant_user_text);
        listView = findViewById(R.id.search_result_list);

        adapter = new SearchResultDetailAdapter(this);
        // The footer is added before setAdapter.
        addLoadMoreFooter(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The footer row has no data, so clicking it yields null and is ignored by the
                // check below.
                SearchInterestBean bean = (SearchInterestBean) parent.getItemAtPosition(position);
                if (bean == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // A positive liveType opens the room; any other value opens the profile.
                if (bean.liveType > 0)
                    openInterestItem(bean);
                else
                    openUserProfile(bean.userId, bean.portrait_path_48, bean.isActor());
                NBSActionInstrumentation.onItemClickExit();
            }

        }));
        loadingProgress = findViewById(R.id.loading_progress);
        // The list stays hidden until showInterests first runs.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.search_back) {
            this.onBackPressed();
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLogger.verbose(TAG, "onScrollStateChange state = " + scrollState + "isBottom = " + isBottom + "page<count = " + (page < pageCount));
        // With page 1 loaded and pageCount 3, stopping at the bottom requests page 2; once page
        // equals pageCount nothing more is loaded.
        if (scrollState == SCROLL_STATE_IDLE && isBottom && page < pageCount) {
            loadPage(keyword);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so while it is attached, bottom means the footer row
        // is the last one visible.
        if (listView.getLastVisiblePosition() + 1 == totalItemCount) {
            isBottom = true;
        } else {
            isBottom = false;
        }
    }
}
