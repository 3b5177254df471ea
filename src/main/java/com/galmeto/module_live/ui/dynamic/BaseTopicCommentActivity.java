/*
 * An abstract activity that lists topic comments in a ListView inside a SwipeRefreshLayout, with
 * an AnimProgressBar for the loading and retry states. onCreate takes the layout from the
 * subclass, registers with HttpCallbackManager to receive request results, and then builds the
 * views and the adapter from the subclass factories. Swipe refresh, retry and load-more all go
 * through the abstract loadComments, and the subclass reports back through onCommentsLoaded,
 * showContent or showLoadError. onResult turns HTTP results into adapter updates by parser type.
 * onDestroy unregisters with the stored key.
 */
package com.galmeto.module_live.ui.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.module_live.R;

import app.shared.common.lifecycle.impl.DefaultActivityCallback;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.popup.RoomPopupManager;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.dynamic.detail.ActivityResultHelper;
import app.dynamic.detail.IndexedItem;
import app.topic.list.TopicSectionAdapter;

import java.util.List;

/**
 * 提供一个基础的话题评论界面
 */
public abstract class BaseTopicCommentActivity extends BaseActivity implements ResultCallback {
    public ListView listView;

    public SwipeRefreshLayout refreshLayout;
    public AnimProgressBar loadingProgressBar;
    public RoomPopupManager commentPopup;
    public String subscriptionKey;

    public TopicSectionAdapter adapter;

    public int page = 0;

    /**
     * The dismiss listener is set before the popup is shown. That way the window dimmed to half
     * alpha here always gets its alpha of 1 back when the popup closes.
     */
    private void showNewsDialog(UserNews news) {
        commentPopup.setOnDismissListener(this::restoreWindowAlpha);
        commentPopup.setSubtitle("198");
        Util.showUserNewsPopup(this, commentPopup, news, 5);
        Util.setWindowAlpha(this, 0.5f);
    }

    /**
     * Load-more always asks for the current page with add set to true, so the results are appended
     * instead of replacing the list.
     */
    private void onLoadMore(int startPos, int endPos) {
        loadComments(page, startPos, endPos, true);
    }

    /**
     * The refresh is started first, and then the list is hidden behind the loading view until
     * showContent or showLoadError changes the state again.
     */
    private void onRetryClick(View v) {
        refreshData();
        listView.setVisibility(View.GONE);
        loadingProgressBar.showLoading();
    }

    private void restoreWindowAlpha() {
        Util.setWindowAlpha(this, 1);
    }

    /**
     * The added flag is passed as the success argument, and refresh is always true.
     */
    public void showComments(List<IndexedItem> data, boolean added) {
        onCommentsLoaded(data, added, true);
    }

    /**
     * Data goes to the adapter before the success check. On failure, null data leads to the error
     * view and non-null data still shows the content. On success the views are left as they are.
     */
    public void onCommentsLoaded(List<IndexedItem> data, boolean success, boolean refresh) {
        if (adapter != null) {
            adapter.appendData(data);
        }

        if (!success) {
            if (data == null) {
                showLoadError(refresh);
            } else {
                showContent();
            }
        }
    }

    public void showContent() {
        loadingProgressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    public void showLoadError(boolean refresh) {
        if (refresh) {
            // 刷新操作失败，显示重试界面
            loadingProgressBar.setRetryView(R.string.kk_load_failed);
            listView.setVisibility(View.GONE);
        } else {
            // 加载操作失败，恢复listview的情况
            listView.setVisibility(View.VISIBLE);
            loadingProgressBar.hideAll();
        }
        // Both branches stop the swipe spinner, so a failed pull-to-refresh never leaves it
        // running.
        refreshLayout.setRefreshing(false);
    }

    /**
     * A refresh asks for positions 0 to 10 of the current page with add false.
     */
    public void refreshData() {
        loadComments(page, 0, 10, false);
    }

    public void applyTitle(String title) {
        initTitleBar(title);
    }

    @Override
    public void onResult(AbstractParser parser) {
        // The result is matched on its parser type code. Each branch checks status, parser class
        // or payload first and returns without touching the adapter if a check fails.
        if (parser.getType() == 20006003) {
            // 删除动态
            if (parser.getStatus() != 0) {
                return;
            }

            long newsId = (Long) parser.getExtra("newsId");
            if (adapter != null) {
                adapter.removeNews(newsId);
            }
        } else if (parser.getType() == -65518) {
            // 点赞评论
            if (!(parser instanceof ExtraValueParser)) {
                return;
            }

            UserNewsComment comment = (UserNewsComment) ((ExtraValueParser) parser).getPayload();
            if (comment == null) {
                return;
            }
            if (adapter != null) {
                adapter.updateCommentPraise(comment);
            }
        } else if (parser.getType() == -65519) {
            // 发表评论
            if (!(parser instanceof ExtraValueParser)) {
                return;
            }

            UserNewsComment comment = (UserNewsComment) ((ExtraValueParser) parser).getPayload();
            if (comment == null) {
                return;
            }
            if (adapter != null) {
                adapter.insertNewComment(comment);
            }
        } else if (parser.getType() == 20006006) {
            // 删除评论
            if (parser.getStatus() != 0) {
                return;
            }

            if (!(parser.getExtra("NewsComment") instanceof NewsComment)) {
                return;
            }
            NewsComment comment = (NewsComment) parser.getExtra("NewsComment");
            if (comment == null) {
                return;
            }
            if (adapter != null) {
                adapter.removeComment(comment);
            }
        } else if (parser.getType() == 10003001) {
            // The adapter is updated only when the request succeeded and the parser carries the
            // followed id.
            if (parser.isSuccess() && parser instanceof FollowFansParser) {
                adapter.onFollowChanged(((FollowFansParser) parser).getFollowId());
            }
        } else if (parser.getType() == 10003002) {
            if (parser.isSuccess()) {
                if (parser instanceof FollowCountParser) {
                    adapter.markUnfollowed(((FollowCountParser) parser).getUserId());
                }
            }
        }
    }

    @Override
    public DefaultActivityCallback initCallback() {
        // The result helper is created with this activity.
        return new ActivityResultHelper(this);
    }

    public abstract int getLayoutId();

    public abstract void loadComments(int page, int startPos, int endPos, boolean add);

    public abstract TopicSectionAdapter createAdapter();

    public abstract TopicSectionAdapter.SectionListener createAdapterListener();

    /**
     * The layout from getLayoutId must contain the refresh_root, list_view and loading_progress
     * ids. The popup is anchored to the list view, so the list must be found before the popup is
     * built.
     */
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_root);
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.kk_color_theme));
        refreshLayout.setOnRefreshListener(this::refreshData);

        listView = findViewById(R.id.list_view);
        commentPopup = new RoomPopupManager(listView);

        adapter = createAdapter();
        adapter.setShareDynamicListener(news -> showNewsDialog(news));

        if (adapter != null) {
            adapter.setSectionListener(createAdapterListener());
            adapter.setOnLoadMoreListener((startPos, endPos) -> onLoadMore(startPos, endPos));
        }

        listView.setAdapter(adapter);

        loadingProgressBar = findViewById(R.id.loading_progress);
        loadingProgressBar.setRetryClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // The key returned here is the only handle used to unregister in onDestroy.
        subscriptionKey = HttpCallbackManager.getInstance().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a PinnedSectionListView gets the explicit release call.
        if (listView != null && listView instanceof PinnedSectionListView) {
            ((PinnedSectionListView) listView).release();
        }

        // The key is cleared after unregistering, so a second pass does nothing.
        if (subscriptionKey != null) {
            HttpCallbackManager.getInstance().unregister(subscriptionKey);
            subscriptionKey = null;
        }
    }
}
