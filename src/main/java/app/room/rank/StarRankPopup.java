/*
 * Shows a bottom popup holding a tabbed pager of star ranking lists, with one list page per title
 * in the string-array resource, and loads each tab's data over HTTP only when needed. The
 * convenience constructor inflates the layout, stores the callback and calls setupViews.
 * setupViews builds the pages, gives each tab its own adapter, progress bar and empty text, and
 * attaches a page-change listener. showAtBottom loads and selects tab 1; selecting any tab whose
 * adapter is still empty calls loadTab for that index. loadTab's result goes to handleStarData,
 * which hides that tab's progress bar and then shows either the empty text or the rows.
 */
package app.room.rank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.widget.tablayout.CommonTabLayout;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.RoomStarRankAdapter;
import com.galmeto.meshow.room.rank.RoomStarRankPagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.popup.FullBottomPopup;
import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.util3.ResourceUtils;
import app.room.task.TypedPageTask;
import app.room.overlay.RankPanelCallback;

import java.util.ArrayList;

public class StarRankPopup extends FullBottomPopup {

    /**
     * Receives onTick for a clicked user and onClose when the popup is dismissed; while it is
     * null, both are skipped.
     */
    public RankPanelCallback callback;
    public View rootView;
    public Context context;
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * One inflated list layout per tab title, in the same order as tabTitles, so position i here
     * is tab index i in loadTab and handleStarData.
     */
    public ArrayList<View> pages;
    public String[] tabTitles;//标题数组
    public RoomStarRankPagerAdapter pagerAdapter;
    /**
     * The numbered lists, adapters, progress bars and empty texts belong to tab indices 0 to 3
     * (list1 is index 0) and stay null unless setupViews built the pages.
     */
    public ListView list1;
    public ListView list2;
    public ListView list3;
    public ListView list4;

    public RoomStarRankAdapter firstTabAdapter;
    public RoomStarRankAdapter secondTabAdapter;
    public RoomStarRankAdapter thirdTabAdapter;
    public RoomStarRankAdapter fourthTabAdapter;

    public ProgressBar progress1;
    public ProgressBar progress2;
    public ProgressBar progress3;
    public ProgressBar progress4;

    public TextView emptyText1;
    public TextView emptyText2;
    public TextView emptyText3;
    public TextView emptyText4;

    /**
     * All four adapters share this listener, so a click in any tab reaches the same callback with
     * the clicked user's id.
     */
    public RoomStarRankAdapter.StarRankClickListener itemClickListener = new RoomStarRankAdapter.StarRankClickListener() {
        @Override
        public void onUserClick(final long userId) {
            if (null != callback) callback.onTick(userId);
        }
    };

    /**
     * Only stores the view and context; every tab field stays null until setupViews is called.
     */
    public StarRankPopup(View rootView, Context context) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
    }

    public StarRankPopup(Context context, RankPanelCallback callback) {
        this(LayoutInflater.from(context).inflate(R.layout.kk_room_star_rank_pop, null), context);
        this.callback = callback;
        setupViews();
        // Every dismissal, including the back button's dismiss, reaches notifyClose through this
        // listener, so the callback hears onClose.
        setOnDismissListener(() -> notifyClose());
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void notifyClose() {
        if (null != callback) {
            callback.onClose();
        }
    }

    public final void setupViews() {

        // Returns before building anything when either is null, leaving the pager, tabs and every
        // per-tab field null.
        if (null == rootView || null == context) return;
        tabTitles = context.getResources().getStringArray(R.array.kk_room_star_rank_title_list);
        rootView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onBackClick(v)));
        tabLayout = rootView.findViewById(R.id.kk_room_star_rank_tablayout);
        tabLayout.setIndicatorWidthWrapContent(true);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setTabTextColors(ResourceUtils.getColor(R.color.kk_999999),
                ResourceUtils.getColor(R.color.kk_color_theme));
        viewPager = (ViewPager) rootView.findViewById(R.id.kk_room_star_rank_viewpager);
        pages = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            // The context is cast to Activity here, so this constructor path needs an Activity
            // context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            pages.add(inflater.inflate(R.layout.kk_star_listview_layout, null));
        }
        if (null != pages && !pages.isEmpty() && pages.size() >= 3) {
            // Each block below reads a page by position and takes that page's list, progress bar
            // and empty text, then gives the list a new adapter.
            list1 = (ListView) pages.get(0).findViewById(R.id.kk_listView);
            progress1 = (ProgressBar) pages.get(0).findViewById(R.id.kk_progress_bar);
            emptyText1 = pages.get(0).findViewById(R.id.kk_none_data_text);
            firstTabAdapter = new RoomStarRankAdapter(context);
            list1.setAdapter(firstTabAdapter);
            list2 = (ListView) pages.get(1).findViewById(R.id.kk_listView);
            progress2 = (ProgressBar) pages.get(1).findViewById(R.id.kk_progress_bar);
            emptyText2 = pages.get(1).findViewById(R.id.kk_none_data_text);
            secondTabAdapter = new RoomStarRankAdapter(context);
            list2.setAdapter(secondTabAdapter);
            list3 = (ListView) pages.get(2).findViewById(R.id.kk_listView);
            progress3 = (ProgressBar) pages.get(2).findViewById(R.id.kk_progress_bar);
            emptyText3 = pages.get(2).findViewById(R.id.kk_none_data_text);
            thirdTabAdapter = new RoomStarRankAdapter(context);
            list3.setAdapter(thirdTabAdapter);
            list4 = (ListView) pages.get(3).findViewById(R.id.kk_listView);
            progress4 = (ProgressBar) pages.get(3).findViewById(R.id.kk_progress_bar);
            emptyText4 = pages.get(3).findViewById(R.id.kk_none_data_text);
            fourthTabAdapter = new RoomStarRankAdapter(context);
            list4.setAdapter(fourthTabAdapter);

            // The pager adapter gets the same titles and pages, and setupWithViewPager makes the
            // tab layout track the pager's selection.
            pagerAdapter = new RoomStarRankPagerAdapter(tabTitles, pages);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Lazy loading: a tab fetches only when it is selected while its adapter holds no
            // items, so returning to a filled tab does not fetch again. A tab whose load came back
            // empty keeps an empty adapter and fetches again each time it is reselected.
            viewPager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    // The instrumentation enter and exit calls bracket the whole switch so that
                    // the selection handling is recorded as one event.
                    NBSActionInstrumentation.onPageSelectedEnter(index, this);
                    switch (index) {
                        case 0:
                            if (null != firstTabAdapter && firstTabAdapter.getItems().isEmpty()) {
                                loadTab(0);
                            }
                            break;
                        case 1:
                            if (null != secondTabAdapter && secondTabAdapter.getItems().isEmpty()) {
                                loadTab(1);
                            }
                            break;
                        case 2:
                            if (null != thirdTabAdapter && thirdTabAdapter.getItems().isEmpty()) {
                                loadTab(2);
                            }
                            break;
                        case 3:
                            if (null != fourthTabAdapter && fourthTabAdapter.getItems().isEmpty()) {
                                loadTab(3);
                            }
                            break;
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            }));

            firstTabAdapter.setOnItemClickListener(itemClickListener);
            secondTabAdapter.setOnItemClickListener(itemClickListener);
            thirdTabAdapter.setOnItemClickListener(itemClickListener);
            fourthTabAdapter.setOnItemClickListener(itemClickListener);


        }
    }

    /**
     * Tab 1, the second title, is requested first and made the current page when the popup opens.
     */
    @Override
    public void showAtBottom(View anchorView) {
        super.showAtBottom(anchorView);
        loadTab(1);
        if (null != viewPager) {
            viewPager.setCurrentItem(1);
        }

    }

    public void loadTab(int index) {
        // The task is submitted under one of two tags, chosen by the application's visible flag.
        String tag = LibApplication.getSyncInstance().isVisibleFlag() ? "BaseKKPushRoom" : "BaseKKRoom";
        // TypedPageTask gets 0, the tab index and 20; the callback carries the same index through,
        // so the response fills the tab that asked for it.
        HttpTaskManager.getInstance().submitWithTag(new TypedPageTask(context, result -> {
            handleStarData(index, result);

        }, 0, index, 20), tag);
    }

    /**
     * The progress bar is hidden for every outcome. An unsuccessful result changes nothing else,
     * so that tab shows neither rows nor empty text. A successful result with a null or empty room
     * list shows the empty text.
     */
    private void handleStarData(int index, RoomListParser result) throws Exception {
        hideProgress(index);
        if (result.isSuccess()) {
            if (null == result.getRoomList() || result.getRoomList().isEmpty()) {
                showEmptyView(index);
            } else {
                // Only indices 0 to 3 fill a list; any other index falls through the switch
                // without changing anything.
                switch (index) {
                    case 0:
                        // The list is made visible before its adapter is filled and refreshed with
                        // the returned rooms.
                        list1.setVisibility(View.VISIBLE);
                        firstTabAdapter.addItems(result.getRoomList(), true);
                        firstTabAdapter.refresh();
                        break;
                    case 1:
                        list2.setVisibility(View.VISIBLE);
                        secondTabAdapter.addItems(result.getRoomList(), true);
                        secondTabAdapter.refresh();
                        break;
                    case 2:
                        list3.setVisibility(View.VISIBLE);
                        thirdTabAdapter.addItems(result.getRoomList(), true);
                        thirdTabAdapter.refresh();
                        break;
                    case 3:
                        list4.setVisibility(View.VISIBLE);
                        fourthTabAdapter.addItems(result.getRoomList(), true);
                        fourthTabAdapter.refresh();
                        break;
                }
            }
        }

    }

    /**
     * Each field is null-checked because setupViews may have returned early; indices outside 0 to
     * 3 are ignored.
     */
    public final void hideProgress(int index) {
        switch (index) {
            case 0:
                if (null != progress1) {
                    progress1.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (null != progress2) {
                    progress2.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (null != progress3) {
                    progress3.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (null != progress4) {
                    progress4.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the tab's empty text but leaves its list's visibility as it is; indices outside 0 to 3
     * and null fields are skipped.
     */
    public final void showEmptyView(int index) {
        switch (index) {
            case 0:
                if (null != emptyText1) {
                    emptyText1.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (null != emptyText2) {
                    emptyText2.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (null != emptyText3) {
                    emptyText3.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (null != emptyText4) {
                    emptyText4.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
