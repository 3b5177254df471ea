/*
 * Controls the emoticon panel inside a supplied root layout. The constructor finds the child
 * views, wires the buy-VIP button, builds the tab strip and binds EmoScroller to the pager, index
 * dots and progress bar. Tab 0 always exists; tab 1 exists only when AppSetting lists gift
 * animations. A tab click recolors the tabs through selectTab and then moves the pager through
 * scrollPagerTo. The pager target comes from EmoScroller's count list, where each entry is the
 * running page total up to the end of that tab's group. currentIndex holds the selected tab and is
 * -1 after every resetTabs.
 */
package app.room.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.common.AppSetting;
import app.resource.Emoticon;
import app.room.model.EmoticonPack;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.EmoScroller;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class EmoTabView {

    /**
     * Log tag passed to DebugLogger.
     */
    public static final String TAG = "z7";

    public Context context;

    public LinearLayout rootView;
    /**
     * Added as the fromRoom query value and passed as the roomId extra when the VIP page opens.
     */
    public long roomId;

    // emo
    public LinearLayout emoLayout;
    public EmoScroller emoScroller;
    public ViewPager viewPager;

    // tab
    public LinearLayout tabContainer;
    public HorizontalScrollView tabLayout;
    public View allTab;
    public TextView allTabText;
    public View vipTab;
    public TextView vipTabText;

    public LinearLayout indexLayout;
    public ProgressBar loadingProgress;

    public RelativeLayout openVipView;
    public TextView openButton;

    public List<EmoticonPack> emoInfoList = new ArrayList<>();
    /**
     * Replaced from AppSetting on every resetTabs; whether it is empty decides if the VIP tab is
     * built.
     */
    public ArrayList<Emoticon> vipEmoList = new ArrayList<>();

    /**
     * -1 means no tab is selected, so the next selectTab call is never skipped by its equality
     * guard.
     */
    public int currentIndex = -1;

    /**
     * initViews runs at once, so rootView must already contain every id it looks up. context must
     * be an Activity, because the VIP button casts it.
     */
    public EmoTabView(Context context, LinearLayout rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    public void release() {
        if (emoScroller != null) {
            emoScroller.release();
        }
    }

    /**
     * hideEmo and showEmo switch only between VISIBLE and INVISIBLE, so both leave a GONE layout
     * alone.
     */
    public void hideEmo() {
        if (emoLayout != null && emoLayout.getVisibility() == View.VISIBLE) {
            emoLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showEmo() {
        if (emoLayout != null && emoLayout.getVisibility() == View.INVISIBLE) {
            emoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * allTab is inflated only here and reused on every reset, while vipTab is inflated again on
     * each reset that shows it.
     */
    public final void createTabViews() {
        tabContainer = new LinearLayout(context);
        allTab = LinearLayout.inflate(context, R.layout.kk_room_muc_emo_tab_item, null);
        resetTabs();
    }

    public final void initViews() {
        emoLayout = (LinearLayout) rootView.findViewById(R.id.muc_emo_layout);
        emoScroller = (EmoScroller) rootView.findViewById(R.id.giftscroller);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        openVipView = (RelativeLayout) rootView.findViewById(R.id.open_vip_view);
        openButton = (TextView) rootView.findViewById(R.id.open);
        // Every path through this handler, including the early return, calls onClickEventExit to
        // match the enter call.
        openButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = Util.getWebviewIntent((Activity) context);
                if (intent == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Example: with roomId 123 the url extra becomes the configured base followed by
                // "?fromRoom=123".
                intent.putExtra("url", MeshowServerConfig.KK_SHOP_BUY_VIP_GO.value() + "?" + "fromRoom" + "="
                        + roomId);
                intent.putExtra("title", context.getString(R.string.kk_VIP));
                intent.putExtra("roomId", roomId);
                ((Activity) context).startActivityForResult(intent, 56);
                StatRemarkReporter.insertPageWithContext(context, "9", "903");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        indexLayout = (LinearLayout) rootView.findViewById(R.id.idx_layout);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);

        tabLayout = (HorizontalScrollView) rootView.findViewById(R.id.tab_layout);
        // tabLayout must be assigned first, because createTabViews calls resetTabs, which clears
        // and refills it.
        createTabViews();

        // Called last so that the pager, dots layout and progress bar it receives are already
        // looked up.
        emoScroller.bindView(this, context, viewPager, indexLayout, loadingProgress);
    }

    /**
     * resetTabs sets currentIndex to -1 first, so the following selectTab(0) always repaints and
     * is not skipped.
     */
    public void reset() {
        resetTabs();
        selectTab(0);
        scrollToTabOffset(0);
        emoScroller.refresh();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Acts only while the VIP tab (index 1) is selected. The banner is hidden when getVip returns
     * 100004 and shown for any other value.
     */
    public void updateVipVisibility() {
        if (currentIndex == 1 && openVipView != null) {
            if (AppSetting.getInstance().getVip() == 100004) {
                openVipView.setVisibility(View.GONE);
            } else {
                openVipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the dot count to the number of pages in group index. With counts [3, 5], index 0 gives
     * 3 dots and index 1 gives 5-3 = 2. An empty list or an index out of range does nothing.
     */
    public final void scrollToTabOffset(int index) {

        ArrayList<EmoScroller.PageGroup> emoCountList = emoScroller.getEmoCountList();
        if (emoCountList == null || emoCountList.size() <= 0) {
            return;
        }

        if (index >= emoCountList.size()) {
            return;
        }

        if (index == 0) {
            emoScroller.updateIndexDots(emoCountList.get(index).getCount(), 0);
        } else {
            int lastCount = emoCountList.get((index - 1)).getCount();
            int diffCount = emoCountList.get(index).getCount() - lastCount;
            emoScroller.updateIndexDots(diffCount, 0);
        }
    }

    @SuppressLint("CutPasteId")
    public final void resetTabs() {

        DebugLogger.debug(TAG, "resetTabs");

        currentIndex = -1;

        tabContainer.removeAllViews();
        tabLayout.removeAllViews();

        // add all tab

        allTabText = ((TextView) allTab.findViewById(R.id.emo_tv));
        allTabText.setText(context.getString(R.string.kk_room_emo_static));
        allTabText.setTextColor(context.getResources().getColor(R.color.kk_D9298B));
        allTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_ap_white));

        // allTab is reused, so any LinearLayout still holding it is emptied first; otherwise
        // addView would reject a child that already has a parent.
        if (allTab.getParent() != null && allTab.getParent() instanceof LinearLayout) {
            ((LinearLayout) allTab.getParent()).removeAllViews();
        }
        if (null == tabContainer.findViewWithTag(0)) {
            // Any exception from addView is logged and swallowed, so the reset goes on without
            // that tab.
            try {
                tabContainer.addView(allTab);
            } catch (Exception e) {
                DebugLogger.info(TAG, e.toString());
            }
        }
        // Tags are read back as Integer by tabClickListener, so each tab must carry its index
        // here.
        allTab.setTag(0);
        allTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickListener));

        // add vip tab

        vipEmoList = (ArrayList<Emoticon>) AppSetting.getInstance().getGiftAnimations();

        if (vipEmoList != null && vipEmoList.size() > 0) {
            vipTab = LinearLayout.inflate(context, R.layout.kk_room_muc_emo_tab_item, null);

            vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
            vipTabText = ((TextView) vipTab.findViewById(R.id.emo_tv));
            vipTabText.setText(context.getString(R.string.kk_room_emo_vip));
            vipTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
            if (null == tabContainer.findViewWithTag(1)) {
                try {
                    tabContainer.addView(vipTab);
                } catch (Exception e) {
                    DebugLogger.info(TAG, e.toString());
                }
            }

            vipTab.setTag(1);
            vipTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(tabClickListener));
        }

        if (tabLayout.getChildCount() != 0) {
            tabLayout.removeAllViews();
        }

        // A HorizontalScrollView takes only one direct child, which is why tabLayout is cleared
        // before tabContainer is added.
        try {
            tabLayout.addView(tabContainer);
        } catch (Exception e) {
            DebugLogger.info(TAG, e.toString());
        }
    }

    /**
     * select tab
     */
    public void selectTab(int pos) {

        // Repeated selection of the same tab returns early, so the VIP report below is sent only
        // when the tab changes.
        if (currentIndex == pos) {
            DebugLogger.debug(TAG, "currentIndex=" + currentIndex);
            return;
        }

        // Only 0 and 1 change the styling; any other pos just updates currentIndex at the end.
        if (pos == 0) {

            if (allTab != null) {
                allTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
            }
            if (allTabText != null) {
                allTabText.setTextColor(context.getResources().getColor(R.color.kk_D9298B));
            }
            if (vipTab != null) {
                vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
            }
            if (vipTabText != null) {
                vipTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
            }
            if (openVipView != null) {
                openVipView.setVisibility(View.GONE);
            }

        } else if (pos == 1) {

            StatRemarkReporter.insertPageWithContext(context, "308", "30803");// vip tab

            if (vipTab != null) {
                vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
            }
            if (vipTabText != null) {
                vipTabText.setTextColor(context.getResources().getColor(R.color.kk_D9298B));
            }
            if (allTab != null) {
                allTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
            }
            if (allTabText != null) {
                allTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
            }
            if (openVipView != null) {
                // Same banner rule as updateVipVisibility: hidden only when getVip returns 100004.
                if (AppSetting.getInstance().getVip() == 100004) {
                    openVipView.setVisibility(View.GONE);
                } else {
                    openVipView.setVisibility(View.VISIBLE);
                }
            }
        }

        currentIndex = pos;
    }

    /**
     * scroll pager to the first page of the tab's group
     */
    public final void scrollPagerTo(int pos) {

        // Reads the list without a null check, so EmoScroller must have returned a list by the
        // time a tab is clicked.
        ArrayList<EmoScroller.PageGroup> emoCountList = emoScroller.getEmoCountList();

        if (emoCountList.size() > pos) {
            // The branch below reduces firstIndex to the previous running total. With counts [3,
            // 5], pos 1 gives 5 - (5-3) = 3, which is the first page of group 1.
            int firstIndex = emoCountList.get(pos).getCount();

            if (pos == 0) {
                viewPager.setCurrentItem(0, false);
            } else {
                int lastCount = emoCountList.get((pos - 1)).getCount();
                int diffCount = firstIndex - lastCount;
                firstIndex = firstIndex - diffCount;
                // The jump happens only if that page is below the last running total, that is,
                // inside the pager's page range.
                if (firstIndex < emoCountList.get(emoCountList.size() - 1).getCount()) {
                    viewPager.setCurrentItem(firstIndex, false);
                }
            }
        }
    }

    /**
     * set emo listener
     */
    public void setEmoClickListener(EmoLayoutListener listener) {
        this.emoScroller.setEmoClickListener(listener);
    }

    /**
     * set height
     */
    public void setEmoScrollerHeight(int distance) {
        if (emoScroller != null) {
            // 40dp is taken off the height. Example: density 2 and distance 600 give 520px.
            distance = (int) (distance - 40 * Global.density);
            emoScroller.setEmoScrollerHeight(distance);
        }
    }

    /**
     * These static accessors let code outside the class read context and roomId and call
     * scrollPagerTo.
     */
    public static Context getContext(EmoTabView emoTabView) {
        return emoTabView.context;
    }

    public static long getRoomId(EmoTabView emoTabView) {
        return emoTabView.roomId;
    }

    public static void scrollPager(EmoTabView emoTabView, int i) {
        emoTabView.scrollPagerTo(i);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews reaches resetTabs and attaches it. One instance serves both tabs.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);

            int pos = (Integer) v.getTag();

            // selectTab runs before scrollPagerTo, so the tab colors change before the pager
            // moves.
            selectTab(pos);
            scrollPagerTo(pos);

            if (pos == 1) {
                // A second report for a VIP tab click. Unlike the one in selectTab, it is sent
                // even when the VIP tab was already selected.
                StatRemarkReporter.insertPageWithContext(context, "9", "902");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
