/*
 * Fills a ViewPager with emoticon pages. The first page group is shown as static emoticon grids
 * built from emoNames, and later groups as GIF emoticon grids inflated from a layout. emoCountList
 * holds cumulative page boundaries, which instantiateItem searches to find the group and the page
 * offset inside it. Both grid kinds report taps to the EmoLayoutListener. The setters must be
 * called before pages are built, and release empties and nulls the shared state.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;

import app.resource.Emoticon;
import app.util3.DebugLogger;
import app.chat.message.GifEmoticonAdapter;
import app.chat.message.StaticEmoticonAdapter;
import app.net.api.RequestHolder;
import app.room.overlay.EmoLayoutListener;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class MucEmoPagerAdapter extends PagerAdapter {
    private static final String TAG = MucEmoPagerAdapter.class.getSimpleName();

    private Context context;

    /**
     * Page total reported to the ViewPager. It is whatever setCount last stored and is not checked
     * against emoCountList.
     */
    private int count;

    private int availableWidth;
    private int faceId;

    private EmoLayoutListener callback;
    private ArrayList<EmoScroller.PageGroup> emoCountList = new ArrayList<EmoScroller.PageGroup>();
    /**
     * Passed to every static page adapter, so bitmaps are shared across pages until release clears
     * them.
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
    private SparseArray<ProgressBar> progressBars = new SparseArray<ProgressBar>();
    private String[] emoNames;
    private CustomDialog.Builder dialogBuilder;

    private RequestHolder emoCache = new RequestHolder();

    public MucEmoPagerAdapter(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        // Each page is its own view, so removing the object from the pager is all the cleanup a
        // page needs.
        DebugLogger.debug(TAG, "destroyItem position="+position);
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so comparing identity is enough here.
        return view == object;
    }

    /**
     *
     * @param count 全部表情个数
     */
    public void setCount(int count) {
        DebugLogger.debug(TAG, "set count ="+count);
        this.count = count;
    }

    public void setCallback(EmoLayoutListener callback) {
        this.callback = callback;
    }

    public void setEmoCountList(ArrayList<EmoScroller.PageGroup> emoCountList) {
        this.emoCountList = emoCountList;
    }

    public void setEmoNames(String[] emoNames) {
        this.emoNames = emoNames;
    }

    /**
     * Pixel width that the grids divide into item widths. It must be set before pages are built,
     * or the widths are worked out from 0.
     */
    public void setWidth(int width) {
        this.availableWidth = width;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        DebugLogger.debug(TAG, "position="+position+",emoCountList.size()="+emoCountList.size());
        // Each PageGroup's getCount is read as the cumulative page count up to and including that
        // group. With boundaries {3, 5}, position 4 fails group 0, i is bumped to 1, and 3 <= 4 <
        // 5 builds GIF page 4 - 3 = 1.
        for (int i = 0; i < emoCountList.size(); i++) {
            if (i==0 && position < emoCountList.get(0).getCount()) {
                faceId = emoCountList.get(i).getStart();
                //none vip if condition
                GridView grid = new GridView(context);
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                grid.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                grid.setLayoutParams(gridParams);
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                grid.setNumColumns(6);
                int padding = (int) (8* Global.density);
                grid.setPadding(padding, padding, padding, padding);
                // Item width is a third of the width left after 16dp of padding, minus 1dp. At
                // 1080px and density 3 that is (1080 - 48) / 3 - 3 = 341.
                int viewWidth = (int) ((availableWidth - 16 * Global.density) / 3 - 1 * Global.density);
                // position is the absolute page index, which for group 0 is also the page index
                // inside the group.
                final StaticEmoticonAdapter adapter = new StaticEmoticonAdapter(context, emoNames, position, bitmaps, viewWidth);
                grid.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, itemPosition, this);
                        String emoticon = adapter.getItem(itemPosition);
                        DebugLogger.debug(TAG, "onItemClick->" + emoticon);
                        if (callback != null) {
                            // Type 0 marks a static emoticon, sent as its string with no Emoticon
                            // object.
                            callback.onEmoticonSelected(0, emoticon, null);
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                }));
                grid.setAdapter(adapter);
                ((ViewPager) container).addView(grid);
                return grid;
            }
            // Bumps i only on the first pass, so the range test below compares group i with group
            // i - 1. The loop's own increment then moves on to the next group.
            if (i == 0) {
                i++;
            }
            if (position >= emoCountList.get(i - 1).getCount() && position < emoCountList.get(i).getCount()) {
                faceId = emoCountList.get(i).getStart();
                View view;
                DebugLogger.debug(TAG, "init view faceId="+faceId);

                // Subtracting the previous boundary makes the page index relative to its group.
                view = createPageView(position - emoCountList.get(i - 1).getCount());
                ((ViewPager) container).addView(view);
                return view;
            }
        }

        // Reached when no group contains the position. The blank view is returned without being
        // added to the pager.
        DebugLogger.info(TAG, "error add empty view");
        return new View(context);
    }
    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // new counts or names take effect.
        return POSITION_NONE;
    }

    private View createPageView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_room_vip_emo_page_item, null);
        final GridView gridView = view.findViewById(R.id.vip_grid);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(gridParams);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // GIF pages use 4 columns, with an item width of half the padded width minus 1dp: (1080 -
        // 48) / 2 - 3 = 513 at 1080px and density 3.
        gridView.setNumColumns(4);
        int padding = (int) (8* Global.density);
        gridView.setPadding(padding, padding, padding, padding);
        int viewWidth = (int) ((availableWidth - 16 * Global.density) / 2 - 1 * Global.density);
        final GifEmoticonAdapter adapter = new GifEmoticonAdapter(context, position, viewWidth);
        gridView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(itemView, itemPosition, this);
                Emoticon emoticon = adapter.getEmoticon(itemPosition);
                if (callback != null) {
                    // Type 1 marks a GIF emoticon. A null Emoticon is sent as an empty title with
                    // a null object.
                    callback.onEmoticonSelected(1,
                            emoticon == null ? "" : emoticon.getTitle(), emoticon);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }));
        gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Must be the last call on this adapter. The lists, arrays and request holder become null, so
     * building a page afterwards would fail on emoCountList. A showing dialog is dismissed first.
     */
    public void release() {
        emoCountList.clear();
        emoCountList = null;
        bitmaps.clear();
        bitmaps = null;
        progressBars.clear();
        progressBars = null;
        emoNames = null;
        emoCache.clearRequests();
        emoCache = null;
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing())
                dialogBuilder.dismiss();
            dialogBuilder = null;
        }
    }
}
