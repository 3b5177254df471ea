/*
 * Presents search results as a paged list with a load-more footer. attachPresenter must run first:
 * it binds the views, creates the adapter and footer, and connects a presenter whose replies
 * arrive in showInterests. search resets paging and requests page 1. Stopping a scroll at the
 * bottom requests the next page until page reaches pageCount. A tap opens a live room or a user
 * card, depending on the row. show and hide toggle the whole root view and report page stats.
 */
package app.search.result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.search.adapter.SearchResultDetailAdapter;
import com.galmeto.module_live.ui.search.presenter.SearchResultDetailPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;
import app.user.UserConfig;
import app.config2.AppConfigHolder;
import app.error2.RoomDialogs;

import java.util.ArrayList;

public class SearchResultView implements SearchInterestView, AbsListView.OnScrollListener {
    public LinearLayout relevantLayout;
    public ListView relevantList;
    public SearchResultDetailAdapter adapter;
    public ArrayList<SearchInterestBean> interests;
    /**
     * This field is static, so all instances share one presenter. Each attachPresenter call
     * replaces it, and later requests from any instance go through the latest one.
     */
    public static SearchResultDetailPresenter presenter;
    public Activity activity;
    public View rootView;
    public AnimProgressBar loadingProgress;
    public TextView emptyText;
    /**
     * Changed only by show and hide.
     */
    public boolean visible;
    /**
     * Set by onScroll when the last item, counting the footer, is visible.
     */
    public boolean atBottom;
    /**
     * The number of the last page requested. loadPage increments it before each request, so it is
     * 1 after a fresh search.
     */
    public int page;
    /**
     * Total page count taken from the latest reply. It stays 0 until a reply arrives, which blocks
     * scroll loading.
     */
    public int pageCount;
    public String keyword;
    public View footerView;
    public ProgressBar loadMoreProgress;

    public SearchResultView(Activity activity, View root) {
        interests = new ArrayList<SearchInterestBean>();
        visible = false;
        atBottom = false;
        page = 0;
        pageCount = 0;
        this.activity = activity;
        rootView = root;
    }

    /**
     * initViews must run first because it creates the adapter that receives the presenter.
     */
    public void attachPresenter() {
        initViews();
        presenter = new SearchResultDetailPresenter(activity);
        presenter.attachView(this);
        adapter.setPresenter(presenter);
    }

    public final void initViews() {
        relevantLayout = (LinearLayout) rootView.findViewById(R.id.search_relevant_layout);
        relevantList = (ListView) rootView.findViewById(R.id.search_relevant_user);
        adapter = new SearchResultDetailAdapter(activity);
        // The footer is added before setAdapter, which older platform releases require for
        // ListView footers. This call also registers this object as the scroll listener.
        addLoadMoreFooter(relevantList);
        relevantList.setAdapter(adapter);
        relevantList.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap on the footer yields null here because the footer has no data item, so the
                // early return skips it.
                SearchInterestBean bean = (SearchInterestBean) parent.getItemAtPosition(position);
                if (bean == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Rows with a positive liveType open the room; all other rows open the user's
                // card. Each path reports a stat with its own code.
                if (bean.liveType > 0) {
                    enterRoom(bean);
                    StatRemarkReporter.insertRoomRemark(activity, "45", "4603", bean.getRoomId(), null,
                            String.valueOf(position));
                } else {
                    openUserCard(bean.userId, bean.portrait_path_48, bean.isActor());
                    StatRemarkReporter.insertProfileRemark(activity, "45", "4602", bean.getRoomId());
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }));
        loadingProgress = (AnimProgressBar) rootView.findViewById(R.id.loading_progress);
        emptyText = (TextView) rootView.findViewById(R.id.search_relevant_empty_text);
    }

    /**
     * A non-null empty list shows the empty text, and tapping that text clears the list and
     * re-requests page 1 for the stored keyword. Otherwise the list is shown and total sets
     * pageCount. A null list shows the list but adds no rows.
     */
    @Override
    public void showInterests(ArrayList<SearchInterestBean> beans, int total) {
        if (loadingProgress.isShown()) {
            loadingProgress.hideAll();
        }
        if (beans != null && beans.size() == 0) {
            relevantLayout.setVisibility(View.VISIBLE);
            relevantList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    hideResults();
                    adapter.clear();
                    // Reset to 0 so that the pre-increment below requests page 1.
                    page = 0;
                    presenter.search(keyword, ++page);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            return;
        }
        relevantLayout.setVisibility(View.VISIBLE);
        relevantList.setVisibility(View.VISIBLE);
        // 20 results per page
        pageCount = (int) Math.ceil(total / 20f);
        // For example, total 45 gives ceil(2.25) = 3 pages. When page 3 arrives, the footer is
        // removed because nothing more can load.
        if (page == pageCount) {
            relevantList.removeFooterView(footerView);
        }
        // On later pages this appends; search() and the empty-text retry clear the list.
        if (beans != null && beans.size() > 0) {
            adapter.addItems(beans);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Does nothing when rootView is null, so visible keeps its previous value; show follows the
     * same rule.
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            visible = false;
            StatRemarkReporter.insertPageWithContext(activity, "46", "97");
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            visible = true;
            StatRemarkReporter.insertPageWithContext(activity, "46", "99");
        }
    }

    /**
     * Replaces both the results layout and the empty text with the loading spinner; showInterests
     * hides the spinner when a reply arrives.
     */
    public final void hideResults() {
        relevantLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        loadingProgress.showLoading();
    }

    /**
     * Puts back the footer if an earlier last page removed it, then resets page to 0 so that
     * loadPage requests page 1.
     */
    public void search(String keyword) {
        hideResults();
        relevantList.smoothScrollToPosition(0);
        adapter.clear();
        if (relevantList.getFooterViewsCount() == 0) {
            relevantList.addFooterView(footerView);
        }
        page = 0;
        loadPage(keyword);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. With 20 rows plus the footer there are 21 items, so
        // the bottom is reached when position 20 is visible.
        if (relevantList.getLastVisiblePosition() + 1 == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLogger.v("SearchResultView", "onScrollStateChange state = " + scrollState + "isBottom = " + atBottom
                + "page<count = " + (page < pageCount));
        // Loads only when scrolling has stopped at the bottom and pages remain. With 3 pages, page
        // 2 requests page 3, and page 3 loads nothing more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom && page < pageCount) {
            loadPage(keyword);
        }
    }

    /**
     * Inflates the footer without attaching it to a parent, since addFooterView attaches it. Both
     * the spinner and the info text start visible.
     */
    public final void addLoadMoreFooter(ListView listView) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        footerView = inflater.inflate(R.layout.kk_room_list_loadmore, null, false);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.loading_more_progress);
        loadMoreProgress.setVisibility(View.VISIBLE);
        TextView loadMoreInfo = (TextView) footerView.findViewById(R.id.loading_more_info);
        loadMoreInfo.setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
    }

    /**
     * Only detaches the shared static presenter; no request is sent.
     */
    public void reload() {
        presenter.detachView();
    }

    /**
     * When the row is the current user's own, carries actorTag 1 and the app is in actor mode, the
     * start-live check runs instead of openRoom.
     */
    public final void enterRoom(SearchInterestBean user) {
        if (user == null) {
            return;
        }
        if (user.userId == UserConfig.getInstance().getUserId() && user.actorTag == 1 &&
            AppConfigHolder.getInstance().getConfig().isActorMode()) {
            RoomDialogs.startLiveIfReady(activity);
        } else {
            RoomUtil.openRoom(activity, user.userId, user.getRoomId(), user.roomSource, user.screenType,
                    Util.getChannelAction(null, "Search"));
        }
    }

    /**
     * The keyword is stored so that scroll loading and the empty-text retry reuse it. page is
     * incremented before the request, so it counts requests rather than replies.
     */
    public void loadPage(String keyword) {
        this.keyword = keyword;
        presenter.search(keyword, ++page);
    }

    /**
     * Opens the name card for userId with page code "45".
     */
    public final void openUserCard(long userId, String portrait, boolean isActor) {
        Util.openNameCardWithPage(activity, userId, "45");
    }
}
