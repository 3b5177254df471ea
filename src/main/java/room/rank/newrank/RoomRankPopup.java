/*
 * Bottom popup showing three fan-ranking tabs in a ViewPager with a tab strip. All pages share one
 * page adapter, which also receives the titles and tab layout; pages call it to update their tab
 * titles. show places the popup and jumps to the first tab. After a 300 ms timer delivered on the
 * main thread, it binds every page to the user, so all three tabs start loading. Taps on a ranked
 * user and every close path (back button, dismiss, drag layout) are reported through the
 * RankPanelCallback passed in.
 */
package room.rank.newrank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonres.widget.pop.YeSmartDragLayout;
import com.galmeto.kkcommon.widget.tablayout.CommonTabLayout;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.newrank.adapter.RoomNewRankPageAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;
import app.util3.EmptyUtil;
import app.util3.ResourceUtils;
import app.popup.WrapBottomPopup;
import app.room.overlay.RankPanelCallback;
import app.callback.ValueCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoomRankPopup extends WrapBottomPopup {

    public Context context;

    public ViewPager viewPager;

    public CommonTabLayout tabLayout;

    public View contentView;

    public List<FansRankPage> pages;

    public String[] titles;

    public RoomNewRankPageAdapter pageAdapter;

    /**
     * Receives the userId chosen in any page; the cast expects a Long, which FansRankListView
     * supplies, and null or a missing closeCallback is ignored.
     */
    public ValueCallback userSelectListener = new ValueCallback() {
        @Override
        public void invoke(Object o) {
            if (o == null) {
                return;
            }

            if (closeCallback == null) {
                return;
            }
            closeCallback.onTick((long) o);
        }
    };

    public RankPanelCallback closeCallback;

    /**
     * The dismiss and drag-close paths call closeCallback without a null check, so it must be
     * non-null.
     */
    public RoomRankPopup(Context context, RankPanelCallback closeCallback) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_rank_pop_new, null));
        this.context = context;
        this.contentView = getContentView();
        this.closeCallback = closeCallback;

        setupViews();

        setOnDismissListener(() -> onDismiss());

        YeSmartDragLayout dragLayout = contentView.findViewById(R.id.rank_drag);
        dragLayout.setOnCloseListener(new YeSmartDragLayout.OnCloseListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                closeCallback.onClose();
            }

            @Override
            public void onDrag(int condition, float percent, boolean slidingToOpen) {

            }
        });
        // Dragging is switched off and the layout is opened at once so the content is visible; its
        // onClose still reports to closeCallback.
        dragLayout.setDragEnabled(false);
        dragLayout.open();
    }

    private void onDismiss() {
        closeCallback.onClose();
    }

    public final void setupViews() {
        setAnimationStyle(R.style.KKRoomPopupShareAnimation);

        pages = new ArrayList<>();
        titles = context.getResources().getStringArray(R.array.kk_room_rank_title_list);

        pageAdapter = new RoomNewRankPageAdapter();
        pageAdapter.setTitles(titles);

        // The second argument is the rank type each page requests: tab 0 loads type 1, tab 1 loads
        // type 2, tab 2 loads type 3.
        pages.add(new FansRankPage(context, 1, pageAdapter));
        pages.add(new FansRankPage(context, 2, pageAdapter));
        pages.add(new FansRankPage(context, 3, pageAdapter));
        pageAdapter.setPageViews(pages);

        contentView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onBackClick(v)));
        tabLayout = contentView.findViewById(R.id.kk_room_rank_tablayout);
        viewPager = contentView.findViewById(R.id.kk_room_rank_viewpager);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setTabMode(0);
        tabLayout.setTabTextColors(ResourceUtils.getColor(R.color.kk_999999), ResourceUtils.getColor(R.color.kk_333333));
        tabLayout.setTabTextSize((int) AppUtils.getDimension(R.dimen.dp_13));

        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pageAdapter.setTabLayout(tabLayout);
        tabLayout.addOnTabSelectedListener(new CommonTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CommonTabLayout.Tab tab) {
                // The selected index is stored on the shared adapter first, then the selected
                // tab's text and every other tab's text are refreshed from getPageTitle.
                pageAdapter.selectedIndex = tab.getPosition();
                tab.setText(pageAdapter.getPageTitle(tab.getPosition()));

                // Indexes 0 to 2 match the three pages added above.
                for (int i = 0; i < 3; i++) {
                    if (i != pageAdapter.selectedIndex) {
                        tabLayout.getTabAt(i).setText(pageAdapter.getPageTitle(i));
                    }
                }
            }

            @Override
            public void onTabUnselected(CommonTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(CommonTabLayout.Tab tab) {

            }
        });

        // Every page shares one listener, so a tap in any tab reaches closeCallback.onTick.
        for (FansRankPage fansRankPage : pages) {
            fansRankPage.setListener(userSelectListener);
        }
    }

    private void selectFirstPage(ViewPager viewPager) {
        viewPager.setCurrentItem(0);
    }

    private void onBackClick(View view) {
        dismiss();
    }

    @SuppressLint("CheckResult")
    public void show(View anchor, final long userId) {
        super.showAtBottom(anchor);

        // Each opening starts on the first tab, whatever tab was selected last time.
        EmptyUtil.ifNotEmpty(viewPager, v -> selectFirstPage(v));

        // bind the pages after a short delay, on the main thread
        Observable.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Binding each page resets its list and starts its own request, so all
                        // three tabs load, not only the visible one.
                        EmptyUtil.ifNotEmpty(pages, v -> bind(userId, v));
                    }

                    private void bind(long userId, List<FansRankPage> pages) {
                        for (FansRankPage page : pages) {
                            page.bind(userId);
                        }
                    }
                });
    }
}
