/*
 * Shows one topic's feed: a header built from topic details and pinned entries, then news items,
 * under two tabs (hot and new). onCreate resolves the topic from intent extras or routed fields
 * and sets up a title bar that fades in as the list scrolls. Every load goes through loadComments,
 * which records the tab in page and sends a paged request. Its callback rebuilds the header on
 * fresh loads, appends or replaces news rows, and restores the scroll position saved for that tab
 * by the scroll listener. Lifecycle callbacks forward pause, resume and release to the adapter's
 * player.
 */
package com.galmeto.module_live.ui.dynamic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.struct.TopicTopInfoList;
import com.galmeto.module_live.R;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.json.parse.TopicNewsParser;
import app.http.request.ResultCallback;
import app.room.task.TypedLongPageTask;
import app.http.request.HttpTaskManager;
import app.dynamic.detail.IndexedItem;
import app.topic.list.TopicAdapter;
import app.topic.list.TopicSectionAdapter;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/KKMeshow/topic")
public class TopicActivity extends BaseTopicCommentActivity {
    public static final String TAG = TopicActivity.class.getSimpleName();
    public NewsTopic topic;
    public View joinTopicView;
    public int firstTabPosition;
    public int secondTabPosition;
    public ImageView backButton;
    @Autowired(name = "topicId")
    public long routeTopicId;
    @Autowired(name = "topicName")
    public String topicName;
    public View titleBar;
    public View backContainer;
    public TopicAdapter topicAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.kk_topic_activity;
    }

    @Override
    public TopicSectionAdapter createAdapter() {
        // Creates the adapter on the first call and caches it, so later calls return the same
        // instance; listView must already exist at that first call.
        return topicAdapter == null ? (topicAdapter = new TopicAdapter(this, listView)) : topicAdapter;
    }

    @Override
    public TopicSectionAdapter.SectionListener createAdapterListener() {
        return new TopicSectionAdapter.SectionListener() {
            public void onMostHotClick() {
                // Resets to tab 0 and fetches the first 10 items, replacing the current list.
                page = 0;
                loadComments(0, 0, 10, false);
                StatRemarkReporter.insertPageWithContext(TopicActivity.this, "198", "19801");
            }

            public void onMostNewClick() {
                // loadComments records tab 1 as page, so this handler need not set it.
                loadComments(1, 0, 10, false);
                StatRemarkReporter.insertPageWithContext(TopicActivity.this, "198", "19802");
            }
        };
    }

    @Override
    public void loadComments(final int tab, int start, int count, final boolean append) {
        if (topic == null) return;
        refreshLayout.setRefreshing(true);
        // Stored before the request so the callback picks the saved scroll position of the tab
        // most recently requested, not necessarily this one.
        page = tab;
        TypedLongPageTask request = new TypedLongPageTask(this, tab, topic.topicId, start, count, new ResultCallback<TopicNewsParser>() {
            public void onResult(TopicNewsParser topicPlusInfo) {
                refreshLayout.setRefreshing(false);
                if (topicPlusInfo.getStatus() == 0) {
                    // A successful response also renames the topic, and the header built below
                    // takes that name through topic.content.
                    topicName = topicPlusInfo.topic;
                    topic.content = topicName;
                    List<UserNews> userNewsList = topicPlusInfo.getNewsList();
                    joinTopicView.setVisibility(topicPlusInfo.canDiscuss ? View.VISIBLE : View.GONE);
                    if (userNewsList != null) {
                        if (!append) {
                            // The header is rebuilt only on a fresh load; appended pages keep the
                            // existing header rows.
                            showTopicHeader(topicPlusInfo);
                        }
                        List<IndexedItem> datas = new ArrayList<>();
                        for (UserNews userNews : userNewsList) {
                            // Each news item is cleared of its special topic list and wrapped as a
                            // type 1 row.
                            userNews.specialTopicList = null;
                            datas.add(new IndexedItem(userNews, 1));
                        }
                        showComments(datas, append);
                        // Restores the first visible position last saved by the scroll listener
                        // for the current tab.
                        if (page == 0) {
                            listView.setSelection(firstTabPosition);
                        } else {
                            listView.setSelection(secondTabPosition);
                        }
                    } else {
                        // A successful response without a news list still shows the header on a
                        // fresh load.
                        onCommentsLoaded(null, append, false);
                        if (!append) {
                            showTopicHeader(topicPlusInfo);
                        }
                    }
                } else {
                    // On a failed status, the join entry is hidden only for fresh loads and stays
                    // as it was when appending.
                    showComments(null, append);
                    if (!append) {
                        joinTopicView.setVisibility(View.GONE);
                    }
                }
            }
        }) {
            @Override
            public long[] getIgnoredErrorCodes() {
                // The request task is given these two codes through its ignored-error-codes
                // override.
                return new long[]{0L, 6070006L};
            }
        };
        HttpTaskManager.getInstance().submit(request);
    }

    /**
     * Requires topic and topicAdapter to be set. It builds one type 4 summary row, one type 5 row
     * per pinned entry and a closing type 0 row with no data, then hands them to the adapter as
     * the full set with total equal to the row count. With 3 pinned entries the list has 5 rows,
     * and only the third entry has isLast set.
     */
    public final void showTopicHeader(TopicNewsParser topicPlusInfo) {
        List<IndexedItem> list = new ArrayList<>();
        NewsTopic postTopic = new NewsTopic();
        // Name and id come from the current topic; the count, introduction, image, discuss flag
        // and visit count come from the response.
        postTopic.content = topic.content;
        postTopic.topicId = topic.topicId;
        postTopic.num = topicPlusInfo.countTotal;
        postTopic.introduction = topicPlusInfo.introduction;
        postTopic.imageUrl = topicPlusInfo.imageUrl;
        postTopic.canDiscuss = topicPlusInfo.canDiscuss;
        postTopic.visitCount = topicPlusInfo.visitCount;
        list.add(new IndexedItem(postTopic, 4));
        List<TopicTopInfoList> topInfoList = topicPlusInfo.topInfoList;
        if (topInfoList != null && !topInfoList.isEmpty()) {
            int s = topInfoList.size();
            for (int i = 0; i < s; i++) {
                TopicTopInfoList topicTopInfoList = topInfoList.get(i);
                topicTopInfoList.isLast = (i + 1 == s);
                list.add(new IndexedItem(topicTopInfoList, 5));
            }
        }
        list.add(new IndexedItem(null, 0));
        topicAdapter.setDataWithTotal(list, list.size(), 0);
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        joinTopicView = findViewById(R.id.join_topic);
        // The join entry's click handler ignores taps while no topic is resolved and opens login
        // when the user must sign in.
        updateTopic(null);
        joinTopicView.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
            if (topic == null) {
                return;
            }
            if (AppSetting.getInstance().needLogin()) {
                Util.openLogin(this);
                return;
            }
        }));
    }

    public void updateTopic(NewsTopic topic) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatRemarkReporter.insertPageWithContext(this,"85", "97");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before topic resolution below, so routeTopicId and
        // topicName already hold the routed extras when the fallbacks read them.
        ARouter.getInstance().inject(this);
        titleBar = findViewById(R.id.kk_topic_list_title);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // The title bar grows by the status bar height so its 44dp content sits below the status
        // bar; the back container gets the same offset as a top margin.
        layoutParams.height = Util.dpToPx(44f) + Util.getStatusBarHeight(this);
        titleBar.setLayoutParams(layoutParams);
        backContainer = findViewById(R.id.kk_top_back_view);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) backContainer.getLayoutParams();
        layoutParams1.topMargin = Util.getStatusBarHeight(this);
        backContainer.setLayoutParams(layoutParams1);
        backButton = findViewById(R.id.kk_top_back);
        backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onBackClick));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public int visibleCount;
            public float fadeDistance = Util.dpToPx(101);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当屏幕停止滚动时为0
                //当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1
                //由于用户的操作，屏幕产生惯性滑动时为2
                if (scrollState == 0) {
                    // When scrolling stops (state 0), the first visible position is saved for
                    // whichever tab is active.
                    if (page == 0) {
                        firstTabPosition = view.getFirstVisiblePosition();
                    } else {
                        secondTabPosition = view.getFirstVisiblePosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
                // While the first row is at the top and its top lies within 101dp, alpha is the
                // offset divided by that distance. For example, a top of minus 50dp gives about
                // 0.5, and a top of 0 makes the bar transparent. Any other case makes it fully
                // opaque.
                if (view != null && view.getCount() > 0 && firstVisibleItem == 0 && Math.abs(view.getChildAt(0).getTop()) < fadeDistance) {
                    titleBar.setAlpha(Math.abs(view.getChildAt(0).getTop()) / fadeDistance);
                } else {
                    titleBar.setAlpha(1);
                }
            }
        });
        // Only attached when the adapter already exists at this point.
        if (topicAdapter != null) {
            topicAdapter.setTopicInfoListener(this::onTopInfoClick);
        }
        // Resolution order is a serialized "key_data" topic, then a non-empty "topicTitle" with a
        // non-zero "topicId", then a non-zero routed id with topicName or an empty name. If all
        // fail, topic stays null and loadComments does nothing.
        topic = (NewsTopic) getIntent().getSerializableExtra("key_data");
        if (topic == null) {
            String topicTitle = getIntent().getStringExtra("topicTitle");
            long topicId = getIntent().getLongExtra("topicId", 0);
            if (!TextUtils.isEmpty(topicTitle) && topicId != 0) {
                topic = new NewsTopic();
                topic.content = topicTitle;
                topic.topicId = topicId;
            } else if (routeTopicId != 0) {
                topic = new NewsTopic();
                topic.content = TextUtils.isEmpty(topicName) ? "" : topicName;
                topic.topicId = routeTopicId;
            }
        }
        refreshData();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicAdapter != null) {
            // Each player call is guarded because the adapter exists only after createAdapter has
            // run.
            topicAdapter.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topicAdapter != null) {
            topicAdapter.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topicAdapter != null) {
            topicAdapter.resumePlayer();
        }
        // Reported on every resume, not just the first display.
        StatRemarkReporter.insertPageWithContext(this,"85", "99");
    }

    private void onTopInfoClick(TopicTopInfoList topicTopInfoList) {
        if (topicTopInfoList == null) {
            return;
        }
        // 处理类型：1 跳转路由，2 弹出详情
        int jumpType = topicTopInfoList.processLogicType;
        // Values other than 1 and 2 do nothing. Type 1 parses the entry's route string as a URI
        // for ARouter, and type 2 shows its title and detail in a dialog.
        switch (jumpType) {
            case 1:
                ARouter.getInstance().build(Uri.parse(topicTopInfoList.route)).navigation();
                break;
            case 2:
                Util.showSimpleDialog(this, topicTopInfoList.title, topicTopInfoList.detail, null, true);
                break;
        }
    }
}
