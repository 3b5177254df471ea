/*
 * Shows a paged list of one user's news, converting each server page into IndexedItem wrappers for
 * a DynamicNewsAdapter. onCreate registers with HttpCallbackManager and MessageCenter, builds the
 * views, resolves the user id and requests the first page. Later pages come from the adapter's
 * load-more listener, which calls loadNews with follow set so that rows are appended instead of
 * replaced. Broadcast results and app messages update, insert or remove rows in the adapter.
 * onDestroy unregisters both keys.
 */
package com.galmeto.module_live.ui.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.adapter.LoadMoreAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.json.parse.UserPageParser;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.room.task.BatchQueryTask;
import app.topic.list.DynamicNewsAdapter;
import app.dynamic.detail.IndexedItem;
import app.util3.StatRemarkReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one user's news. Registered as both HTTP result callback and message-center listener, so
 * results from other screens patch the adapter in place through onResult and onMessage.
 */
public class MyDynamicActivity extends BaseActivity implements ResultCallback, MessageCenter.MessageListener {
    /**
     * Key returned by HttpCallbackManager.register in onCreate; onDestroy passes it to unregister
     * and then clears it.
     */
    public String listenerKey;
    /**
     * Key returned by MessageCenter.addListener in onCreate and passed to removeListener in
     * onDestroy.
     */
    public String observerKey;
    public DynamicNewsAdapter adapter;
    /**
     * Items from the latest response; set to null before each response is read, so it stays null
     * when the status is non-zero or the response has no list.
     */
    public List<IndexedItem> newsList;
    /**
     * Taken from the user_id extra; an absent extra or 0 falls back to the logged-in user's id.
     */
    public long userId;
    public View anchorView;
    public ListView listView;
    public AnimProgressBar loadingProgress;

    public final void showListView() {
        loadingProgress.hideAll();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry view's click listener, set in initView, hides the list again and reloads the first
     * page.
     */
    public void showLoadError() {
        loadingProgress.setRetryView(R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
    }

    /**
     * Always requests 10 items from index 0 and replaces the adapter data instead of appending.
     */
    public void loadFirstPage() {
        loadNews(0, 10, false);
    }

    /**
     * Submits a BatchQueryTask for count items starting at startIndex. With follow true
     * (load-more) the converted list goes straight to appendData. With follow false the status
     * chooses between the list and the retry view.
     */
    public void loadNews(final int startIndex, final int count, boolean follow) {
        HttpTaskManager.getInstance().submitDefault(new BatchQueryTask(this, userId, startIndex, count, new ResultCallback<UserPageParser>() {
            @Override
            public void onResult(UserPageParser t) {
                long status = t.getStatus();
                // Cleared first so that a failed or empty response never reuses the previous
                // page's items.
                newsList = null;
                if (status == 0) {
                    List<UserNews> lst = t.getNewsList();
                    if (lst != null) {
                        newsList = new ArrayList<>();
                        for (UserNews news : lst) {
                            // Each news is wrapped with index 0.
                            IndexedItem<UserNews> item = new IndexedItem<UserNews>(news, 0);
                            newsList.add(item);
                        }
                    }
                }
                // Load-more responses skip the status check and never switch between the list and
                // error views.
                if (follow) {
                    adapter.appendData(newsList);
                } else {
                    if (status == 0) {
                        showListView();
                        int countTotal = t.getCountTotal();
                        // A successful response without a list still shows the list view but
                        // leaves the adapter's current rows unchanged.
                        if (newsList != null) {
                            adapter.setData(newsList, countTotal);
                        }
                    } else {
                        showLoadError();
                    }
                }
            }
        }));
    }

    /**
     * Dispatches on parser type. Types 20006003 and 20006006 act only on status 0 and read their
     * data from extras. Types -65518 and -65519 need an ExtraValueParser whose payload is a
     * UserNewsComment, used to update a comment's praise or to insert a new comment.
     */
    @Override
    public void onResult(AbstractParser t) {
        if (t.getType() == 20006003) {
            if (t.getStatus() == 0) {
                // The newsId extra is cast to long, so it must be stored as a Long.
                long id = (long) t.getExtra("newsId");
                if (adapter != null)
                    adapter.removeNews(id);
            }
        } else if (t.getType() == -65518) {
            if (t instanceof ExtraValueParser) {
                ExtraValueParser parser = (ExtraValueParser) t;
                UserNewsComment comment = (UserNewsComment) parser.getPayload();
                if (comment != null && adapter != null)
                    adapter.updateCommentPraise(comment);
            }
        } else if (t.getType() == -65519) {
            if (t instanceof ExtraValueParser) {
                ExtraValueParser parser = (ExtraValueParser) t;
                UserNewsComment comment = (UserNewsComment) parser.getPayload();
                if (comment != null && adapter != null)
                    adapter.insertNewComment(comment);
            }
        } else if (t.getType() == 20006006) {
            if (t.getStatus() == 0) {
                Object obj = t.getExtra("NewsComment");
                // The instanceof test also passes over a missing extra.
                if (obj instanceof NewsComment) {
                    NewsComment comment = (NewsComment) obj;
                    if (comment != null && adapter != null)
                        adapter.removeComment(comment);
                }
            }
        }
    }

    /**
     * Must run before loadFirstPage, because the response handler uses adapter, listView and
     * loadingProgress.
     */
    public final void initView() {
        initTitleBar(getResources().getString(R.string.kk_dynamic_list), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Calls the base class's onBackPressed directly, so the title-bar button bypasses
                // this class's override and records its own statistic instead of the one recorded
                // there.
                MyDynamicActivity.super.onBackPressed();
                StatRemarkReporter.insertPageWithContext(MyDynamicActivity.this, "121", "98");
                NBSActionInstrumentation.onClickEventExit();
            }
        }, null);
        anchorView = findViewById(R.id.anchor);
        listView = findViewById(R.id.hot_dyna_listview);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the list and shows the loading state before requesting page one again.
                listView.setVisibility(View.GONE);
                loadingProgress.showLoading();
                loadFirstPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Anonymous subclass that fixes getFromType to 3.
        adapter = new DynamicNewsAdapter(this, listView) {
            @Override
            public int getFromType() {
                return 3;
            }
        };
        listView.setAdapter(adapter);
        // The adapter supplies startIndex and count for each further page.
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int startIndex, int count) {
                loadNews(startIndex, count, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatRemarkReporter.insertPageWithContext(this, "121", "97");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_my_dynamic_layout);
        // Registration happens before any request is sent.
        listenerKey = HttpCallbackManager.getInstance().register(this);
        observerKey = MessageCenter.getInstance().addListener(this);
        initView();

        // 0 means the extra was missing.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId == 0) {
            userId = CommonSetting.getInstance().getUserInfo().getUserId();
        }
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerKey != null) {
            HttpCallbackManager.getInstance().unregister(listenerKey);
            listenerKey = null;
        }
        if (observerKey != null) {
            MessageCenter.getInstance().removeListener(observerKey);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatRemarkReporter.insertPageWithContext(this, "121", "99");
    }

    /**
     * For types 10003001 and 10003002 with result code 0, the string parameter is parsed as a user
     * id. For example, "12345" leads to onFollowChanged(12345) for the first type and
     * markUnfollowed(12345) for the second. A non-numeric string leaves the id at 0, and only
     * positive ids reach the adapter.
     */
    @Override
    public void onMessage(AppMessage msg) {
        switch (msg.getMessageType()) {
            case 10003001: {
                if (msg.getResultCode() == 0) {
                    String str = msg.getStringHParam();
                    if (!TextUtils.isEmpty(str)) {
                        // This local shadows the userId field, so the field is not changed.
                        long userId = 0;
                        try {
                            userId = Long.valueOf(str);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (userId > 0) {
                            adapter.onFollowChanged(userId);
                        }
                    }
                }
                break;
            }
            case 10003002: {
                if (msg.getResultCode() == 0) {
                    String str = msg.getStringHParam();
                    if (!TextUtils.isEmpty(str)) {
                        long userId = 0;
                        try {
                            userId = Long.valueOf(str);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (userId > 0) {
                            adapter.markUnfollowed(userId);
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
