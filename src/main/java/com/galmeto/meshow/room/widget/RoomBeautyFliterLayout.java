/*
 * A filter picker panel that loads filter models from the server into a one-row horizontal list,
 * with a "none" entry inserted at index 0, and remembers a separate strength value for each list
 * position. When an item is tapped, it marks that item as selected and resolves its model file: a
 * cached copy is reused if its MD5 matches, otherwise the file is downloaded. It then restores
 * that item's strength on the seek bar and reports the file path and strength to the
 * FilterListener. The state shared by the click, seek bar and download paths is filterList,
 * selectedIndex and strengthMap.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.StFilterModelBean;
import com.galmeto.kkcommon.okhttp.bean.StFilterModelBean.ValueBean;
import com.galmeto.meshow.room.R;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.callback.InputCallback;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.download.OkDownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomBeautyFliterLayout extends LinearLayout {
    public final static String LOG_TAG = RoomBeautyFliterLayout.class.getSimpleName();

    public FilterAdapter filterAdapter;

    public TextView strengthValueText;
    public SeekBar strengthSeekBar;
    /**
     * Maps a list position to its strength. loadFilters fills it with 65 for every position, and
     * the seek bar overwrites the entry for selectedIndex.
     */
    public HashMap<Integer, Integer> strengthMap = new HashMap<Integer, Integer>();
    public RelativeLayout loadingLayout;
    public RecyclerView filterRecyclerView;
    /**
     * Holds the server list with the "none" bean inserted at index 0, so adapter positions and
     * list indexes are the same.
     */
    public List<ValueBean> filterList;
    public Context context;

    public FilterListener listener;

    /**
     * Index into filterList. It starts at 0, the "none" entry preselected by loadFilters, and
     * getSelectItemPath resets it to 0 when it is out of range.
     */
    public int selectedIndex = 0;
    public View filterStrengthLayout;

    public RoomBeautyFliterLayout(Context context) {
        this(context, null);
    }

    public RoomBeautyFliterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: inflate must run before initViews so findViewById finds the views, and
     * initViews must run before loadFilters, which shows loadingLayout and later fills
     * filterAdapter.
     */
    public RoomBeautyFliterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.kk_meshow_room_beauty_filter_layout, this);

        initViews();
        loadFilters();
    }

    public final void initViews() {
        loadingLayout = findViewById(R.id.kk_room_filter_loading);
        loadingLayout.setVisibility(GONE);
        filterStrengthLayout = findViewById(R.id.filter_strength_ll);
        strengthSeekBar = findViewById(R.id.kk_filter_strength_bar);
        strengthValueText = findViewById(R.id.kk_filter_strength_value_tv);
        // The starting value 65 is the same default that loadFilters stores for every position.
        strengthSeekBar.setProgress(65);
        strengthValueText.setText(String.valueOf(65));

        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // getSelectItemPath gives null for the "none" entry, or while no list has loaded yet.
            private void notifyStrength(int progress, FilterListener l) {
                l.onStrengthChanged(getSelectItemPath(), progress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is not checked, so programmatic setProgress calls that change the
                // value, such as applyStrength restoring a stored strength, also land here and
                // store the value under the current selectedIndex.
                strengthMap.put(selectedIndex, progress);
                strengthValueText.setText(String.valueOf(progress));

                EmptyUtil.ifNotEmpty(listener, l -> notifyStrength(progress, l));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterRecyclerView = findViewById(R.id.filter_rcv);
        // One span in horizontal orientation lays all items out in a single row that scrolls
        // sideways.
        filterRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        filterRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Skips views that have no layout position, which RecyclerView reports as -1
                // (NO_POSITION).
                if (position < 0) return;

                if (position > 0)// no left gap before the first item
                    outRect.left = Util.dpToPx(10.0F);
            }
        });

        filterAdapter = new FilterAdapter();
        filterRecyclerView.setAdapter(filterAdapter);

        // Clicks go to onFilterItemClick, which drives the selection, the file lookup and the
        // strength restore.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));

    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the cache path from the selected bean's filterUrl. The "none" bean has no URL, so
     * getModelPath returns null for it.
     */
    private String getSelectItemPath() {
        if (filterList != null && filterList.size() != 0) {
            if (selectedIndex >= filterList.size()) {
                selectedIndex = 0;
            }
            return getModelPath(filterList.get(selectedIndex).filterUrl);
        }
        return null;
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Position 0 is the "none" entry. INVISIBLE hides the strength controls but keeps their
        // space, so the row does not shift.
        filterStrengthLayout.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        setSelectItem(position);

        // The callback carries the clicked position, so an asynchronous download result can tell
        // which item it belongs to.
        checkDownload((ValueBean) adapter.getItem(position), new PositionCallback(position) {

            @Override
            public void invoke(Integer position, String filePath) {
                // post queues the update on the view's message queue, so the seek bar and text are
                // changed on the UI thread.
                post(() -> applyStrength(position, filePath));
            }

            private void applyStrength(Integer position, String filePath) {
                // Drops stale results. For example, tap item 2, then tap item 3 before item 2's
                // download finishes: when item 2 completes, selectedIndex is 3, so nothing
                // changes.
                if (position != selectedIndex) return;
                strengthSeekBar.setProgress(strengthMap.get(position));
                strengthValueText.setText(String.valueOf(strengthMap.get(position)));

                EmptyUtil.ifNotEmpty(listener, l -> notifyStrength(filePath, position, l));
            }

            private void notifyStrength(String filePath, Integer position, FilterListener l) {
                Integer strength = strengthMap.get(position);
                l.onStrengthChanged(filePath, strength);
            }
        });

    }

    /**
     * Out-of-range positions are ignored. Otherwise exactly one bean is flagged as selected, and a
     * full rebind moves the selection edge.
     */
    private void setSelectItem(int position) {

        if (filterList == null || filterList.size() == 0 || (position < 0 || position >= filterList.size()))
            return;

        for (int i = 0; i < filterList.size(); i++) {
            if (i == position) {
                filterList.get(i).isSelected = true;

                selectedIndex = i;
            } else {
                filterList.get(i).isSelected = false;
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Null bean: returns without calling the callback. Empty URL (the "none" entry): calls back at
     * once with a null path. Any other bean: goes through verifyOrDownload with its cache path.
     */
    public final void checkDownload(ValueBean itemValueBean, PositionCallback successCallback) {

        DebugLogger.debug(LOG_TAG, "checkDownload itemValueBean = " + itemValueBean +
                " successCallback = " + successCallback +
                " filterUrl = " + (itemValueBean != null ? itemValueBean.filterUrl : "null"));

        if (itemValueBean == null) return;

        if (TextUtils.isEmpty(itemValueBean.filterUrl)) {
            EmptyUtil.ifNotEmpty(successCallback, s -> s.invoke(s.getPosition(), null));
            return;
        }
        EmptyUtil.ifEmptyElse(getModelPath(itemValueBean.filterUrl),
                filePath -> verifyOrDownload(itemValueBean, successCallback, filePath),
                () -> EmptyUtil.ifNotEmpty(successCallback, s -> s.invoke(s.getPosition(), null)));
    }

    public final String getModelPath(String filterUrl) {
        if (TextUtils.isEmpty(filterUrl)) return null;
        // The file name comes from the URL's hashCode, so the same URL always maps to the same
        // cached file. For example, "abc".hashCode() is 96354, giving Global.filterDir + "96354.model". A
        // negative hash keeps its minus sign in the name.
        return Global.filterDir + filterUrl.hashCode() + ".model";
    }

    /**
     * A cached file whose MD5 matches is reused. Otherwise any old file is deleted and a download
     * starts, and isDownloading stops taps made during the download from starting a second one.
     */
    private void verifyOrDownload(ValueBean itemValueBean, PositionCallback successCallback, String filepath) {
        File file = new File(filepath);
        if (file.exists() &&
                matchesMd5(file, itemValueBean.md5)) {//check md5
            DebugLogger.debug(LOG_TAG, "checkDownload check md5 Ok ");
            EmptyUtil.ifNotEmpty(successCallback, s -> s.invoke(s.getPosition(), filepath));
        } else {
            DebugLogger.debug(LOG_TAG, "checkDownload not download or check md5 failed  itemValueBean.isDownloading = " + itemValueBean.isDownloading);
            // A tap made while a download is already running returns without a callback, so only
            // the callback of the tap that started the download gets the result.
            if (itemValueBean.isDownloading) return;

            if (file.exists()) file.delete();

            itemValueBean.isDownloading = true;
            // Because matchesMd5 treats an empty MD5 as a mismatch, a bean without an MD5 is
            // downloaded again on every tap, while onSuccess accepts that download unchecked.
            final String expectedMd5 = itemValueBean.md5;
            OkDownloadManager.getInstance().download(itemValueBean.filterUrl, filepath, new DownloadCallback(itemValueBean, successCallback) {
                @Override
                public void onFailure(String downloadUrl) {
                    DebugLogger.debug(LOG_TAG, "checkDownload onDownloadFailed downloadUrl = " + downloadUrl);
                    // Clearing the flag lets a later tap retry the download. The bean is held
                    // weakly, so if it has been collected there is nothing to clear.
                    EmptyUtil.ifNotEmpty(getBean(), i -> i.isDownloading = false);
                }

                @Override
                public void onSuccess(String downloadUrl, String downloadFilepath) {
                    DebugLogger.debug(LOG_TAG, "checkDownload onDownloadSuccess downloadUrl = " + downloadUrl + " downloadFilepath = " + downloadFilepath);
                    EmptyUtil.ifNotEmpty(getBean(), i -> i.isDownloading = false);

                    File downloaded = new File(filepath);
                    if (!TextUtils.isEmpty(expectedMd5) && !matchesMd5(downloaded, expectedMd5)) {
                        DebugLogger.debug(LOG_TAG, "checkDownload md5 mismatch downloadUrl = " + downloadUrl);
                        // A corrupt download is removed and no callback fires. isDownloading was
                        // already cleared above, so the next tap downloads again.
                        if (downloaded.exists()) downloaded.delete();
                        return;
                    }

                    // The callback is captured here, so it stays reachable until the download
                    // finishes.
                    EmptyUtil.ifNotEmpty(successCallback, s -> s.invoke(s.getPosition(), downloadFilepath));
                }

                @Override
                public void onProgress(String downloadUrl, int progress) {
                    DebugLogger.debug(LOG_TAG, "checkDownload onDownloading downloadUrl = " + downloadUrl + " progress = " + progress);

                    // Keeps the flag set while progress reports arrive.
                    EmptyUtil.ifNotEmpty(getBean(), bean -> bean.isDownloading = true);
                }
            });
        }
    }

    /**
     * Compares against the trimmed expected value, ignoring case. A missing expected value, or a
     * file that could not be read (null), counts as a mismatch.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5)) return false;
        String actual = fileMd5(file);
        return actual != null && actual.equalsIgnoreCase(expectedMd5.trim());
    }

    /**
     * Reads the file in 8 KB chunks into an MD5 digest. Any exception, such as a missing file,
     * returns null.
     */
    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits. Masking with 0xff stops sign
                // extension, so byte -1 becomes 255 and prints "ff"; the 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public final void loadFilters() {
        loadingLayout.setVisibility(VISIBLE);
        ApiRequests.getInstance().requestFilterModels(new ResultCallback<StFilterModelBean>() {
            @Override
            public void onError(long errorCode, String errorMessage) {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onResult(StFilterModelBean t) {
                loadingLayout.setVisibility(GONE);//hide loading

                // The response's own list is kept and modified in place. A null list becomes an
                // empty one, so the "none" entry can still be added.
                filterList = t.value;

                if (filterList == null) filterList = new ArrayList<ValueBean>();

                // This "none" entry has no filterUrl and starts selected, which matches
                // selectedIndex starting at 0.
                ValueBean bean = new ValueBean();
                bean.name = Util.getStringRes(R.string.kk_none);
                bean.isSelected = true;
                filterList.add(0, bean);

                // For example, if the server returns 3 filters, the list has 4 entries and keys 0
                // to 3 each get 65.
                for (int i = 0; i < filterList.size(); i++) {
                    strengthMap.put(i, 65);
                }

                filterAdapter.setNewData(filterList);

            }
        });
    }


    /**
     * Remembers the list position captured at click time. Implementations receive it back via
     * getPosition() when calling invoke(position, path).
     */
    public abstract static class PositionCallback implements InputCallback<Integer, String> {
        public int position;

        public PositionCallback(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Holds the bean and the success callback through weak references, and its getters return null
     * once those objects have been collected.
     */
    public abstract static class DownloadCallback implements OkDownloadManager.OkDownloadListener {
        public WeakReference<StFilterModelBean.ValueBean> beanRef;
        public WeakReference<PositionCallback> callbackRef;

        public DownloadCallback(StFilterModelBean.ValueBean itemBean, PositionCallback successCallback) {
            beanRef = new WeakReference<ValueBean>(itemBean);
            callbackRef = new WeakReference<PositionCallback>(successCallback);
        }

        public PositionCallback getPositionCallback() {
            return (callbackRef == null || callbackRef.get() == null) ? null : callbackRef.get();
        }

        public StFilterModelBean.ValueBean getBean() {
            return (beanRef == null || beanRef.get() == null) ? null : beanRef.get();
        }
    }

    /**
     * Binds each bean as an 80dp image with a fallback drawable on error, its name (an empty
     * string when missing), and a selection edge shown only for the selected bean.
     */
    public static class FilterAdapter extends BaseQuickAdapter<ValueBean, BaseViewHolder> {

        public FilterAdapter() {
            super(R.layout.kk_plugin_room_beauty_pop_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ValueBean item) {

            Glide.with(mContext)
                    .load(item.imageUrl)
                    .error(R.drawable.kk_tietu_expression_none)
                    .override(Util.dpToPx(80.0F), Util.dpToPx(80.0F))
                    .into((ImageView) holder.getView(R.id.pic));

            holder.setText(R.id.pic_desc, TextUtils.isEmpty(item.name) ? "" : item.name)
                    .setVisible(R.id.pic_select_edge, item.isSelected);
        }
    }

    /**
     * modelPath is null for the "none" entry, and strength is the seek bar progress stored for the
     * selected position.
     */
    public interface FilterListener {
        void onStrengthChanged(String modelPath, int strength);
    }
}
