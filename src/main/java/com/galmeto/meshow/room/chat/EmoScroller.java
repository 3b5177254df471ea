/*
 * Drives an emoticon picker made of a ViewPager, a row of index dots and a tab view. bindView
 * stores the context and dot container, creates a MucEmoPagerAdapter, fills it through
 * loadEmoGroups and installs a page listener. loadEmoGroups builds PageGroup entries whose count
 * is the running page total: asset emoticons at 17 per page, then custom emoticons at 8 per page.
 * On each page change the listener finds the group holding the page, redraws the dots for that
 * group only and selects its tab. bindView must run first, because every other method relies on
 * the context, dot container or adapter it sets.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.common.AppSetting;
import app.resource.Emoticon;
import app.util3.DebugLogger;
import app.room.model.EmoticonPack;
import app.room.overlay.EmoLayoutListener;
import app.room.overlay.EmoTabView;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotXOnPageChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择器
 */
@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout {
    public static final String TAG = EmoScroller.class.getSimpleName();

    public ProgressBar progressBar;
    public LinearLayout indexLayout;
    public List<EmoticonPack> emoItems = new ArrayList<>();
    public String[] emoFiles;
    public ArrayList<Emoticon> customEmos = new ArrayList<>();

    public MucEmoPagerAdapter adapter;
    public Context context;

    //表情分组
    public ArrayList<PageGroup> emoGroups = new ArrayList<>();
    public PageGroup currentGroup = new PageGroup();

    public EmoScroller(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Builds one index dot with 7dp left and right margins, scaled by Global.density; it uses the
     * context field, so bindView must have run.
     */
    private ImageView getIdxLayoutDot() {
        ImageView dot = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(((int) (7 * Global.density)), 0,
                ((int) (7 * Global.density)), 0);

        dot.setLayoutParams(params);
        return dot;
    }

    /**
     * loadEmoGroups already returns early when there is no adapter, so after release this only
     * skips the notify.
     */
    public void refresh() {
        loadEmoGroups();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Once the adapter is nulled, loadEmoGroups, setEmoClickListener and setEmoScrollerHeight all
     * become no-ops until bindView runs again.
     */
    public void release() {
        emoFiles = null;
        emoItems.clear();
        emoGroups.clear();
        currentGroup = null;
        if(adapter != null){
            adapter.release();
            adapter = null;
        }
    }

    public void updateIndexDots(final int count, final int position) {
        DebugLogger.debug(TAG, "set index count=" + count + "position=" + position);
        // Invalid input leaves the current dots untouched, while a single-page group clears them
        // and shows none.
        if (count <= 0 || position < 0)
            return;
        indexLayout.removeAllViews();
        if (count == 1) {
            return;
        }

        // Example: count 3, position 1 gives normal, selected, normal.
        for (int i = 0; i < count; i++) {
            ImageView dot = getIdxLayoutDot();
            indexLayout.addView(dot);
            if (position == i) {
                dot.setImageResource(R.drawable.kk_muc_emo_idx_selected);
            } else {
                dot.setImageResource(R.drawable.kk_muc_emo_idx_normal);
            }
        }
    }


    /**
     * 更新表情分组,计算每组的累计页数
     */
    public final void loadEmoGroups() {
        if (adapter == null)
            return;

        emoGroups.clear();
        int count = 0;
        try {
            // On IOException the groups are already cleared but the adapter is never given the new
            // counts, because the method returns here.
            emoFiles = context.getResources().getAssets().list("kktv/new_emo_large");
            DebugLogger.debug(TAG, "count=" + emoFiles.length);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (emoFiles != null) {
            currentGroup = new PageGroup();
            currentGroup.setStart(0);
            // 每页 17 个表情
            currentGroup.setCount(emoFiles.length % 17 == 0 ? emoFiles.length / 17 : emoFiles.length / 17 + 1);
            currentGroup.setSelectable(false);
            count += currentGroup.getCount();
            emoGroups.add(currentGroup);
            adapter.setEmoNames(emoFiles);
        }

        customEmos = (ArrayList<Emoticon>) AppSetting.getInstance().getGiftAnimations();

        if (customEmos != null && customEmos.size() > 0) {
            currentGroup = new PageGroup();
            currentGroup.setStart(1);
            // Whether the custom group can be selected depends only on the account type.
            currentGroup.setSelectable(AppSetting.getInstance().accountType != 100004);
            // 每页 8 个
            count += customEmos.size() % 8 == 0 ? customEmos.size() / 8 : customEmos.size() / 8 + 1;
            currentGroup.setCount(count);
            emoGroups.add(currentGroup);
        }

        adapter.setEmoCountList(emoGroups);
        // The adapter's page count is the sum over all groups.
        adapter.setCount(count);

    }

    public void bindView(EmoTabView emoTabView, Context context, ViewPager vpFaceContent, LinearLayout indexLayout, final ProgressBar progressBar) {
        this.context = context;
        this.indexLayout = indexLayout;
        this.progressBar = progressBar;
        adapter = new MucEmoPagerAdapter(context);
        loadEmoGroups();
        vpFaceContent.setAdapter(adapter);
        this.progressBar.setVisibility(INVISIBLE);
        vpFaceContent.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(vpFaceContent,new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                NBSActionInstrumentation.onPageSelectedEnter(page, this);
                DebugLogger.debug(TAG, "onPageSelected==" + page);

                // Example with group counts [3, 5] and page 4: group 0 is skipped (3 <= 4), and
                // group 1 shows 5 - 3 = 2 dots with dot 4 - 3 = 1 selected, then selects tab 1. A
                // page beyond every group updates nothing.
                for (int group = 0; group < emoGroups.size(); group++) {
                    int pageIndex = emoGroups.get(group).getCount();
                    if (pageIndex <= page) {
                        continue;
                    }
                    if (group == 0) {
                        updateIndexDots(pageIndex, page);
                    } else {
                        int pre_count = emoGroups.get(group - 1).getCount();
                        updateIndexDots(pageIndex - pre_count, page - pre_count);
                    }
                    emoTabView.selectTab(group);
                    break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        }));
    }

    public ArrayList<PageGroup> getEmoCountList() {
        return emoGroups;
    }

    public void setEmoClickListener(EmoLayoutListener callback) {
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    /**
     * The adapter receives the given height minus 17dp as its width.
     */
    public void setEmoScrollerHeight(int heigth) {
        if (adapter != null) {
            adapter.setWidth((int) (heigth - 17 * Global.density));
        }
    }

    /**
     * count is the cumulative page number where the group ends, start is set to the group's
     * position (0 or 1), and selectable has no getter in this file.
     */
    public class PageGroup {
        public int count;
        public int start;
        public boolean selectable;

        public int getCount() {
            return count;
        }

        public int getStart() {
            return start;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }
}
