/*
 * Base list adapter that adds a footer row after the data while more pages remain, and uses that
 * footer to ask for them. When getView draws the footer, it sets loading and asks the
 * OnLoadMoreListener for the next page, starting at totalLoaded. appendData or setDataWithTotal
 * then store the result, clear loading and recompute hasMore before notifying the list. getCount
 * must run before getItemViewType, because it refreshes the itemCount that footer detection reads.
 * Subclasses supply the footer view type id, the page size and the start offset.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.module_live.R;

import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseAdapter {
    public static int maxCount = Integer.MAX_VALUE;
    public List<T> items;
    public Context context;
    /**
     * True while another page is expected; getCount adds the footer row only while this holds.
     */
    public boolean hasMore;
    /**
     * Set when the footer sends a request and cleared when data arrives, so redrawing the footer
     * does not send duplicate requests.
     */
    public boolean loading;
    /**
     * Set only when appendData receives null; shown-data paths clear it.
     */
    public boolean loadFailed;
    /**
     * Row count including the footer, written by getCount and read by getLoadMoreViewType.
     */
    public int itemCount;
    /**
     * Offset passed as start in the next load request.
     */
    public int totalLoaded;
    public int pageSize;
    public OnLoadMoreListener loadMoreListener;
    public LoadMoreAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
        // getPageSize is called from this constructor, so its result must not depend on subclass
        // instance fields, which are not yet assigned at this point.
        pageSize = getPageSize();
    }

    public void appendData(List<T> list){
        loading = false;
        // A null page is treated as a failed load: hasMore goes false, so the footer disappears
        // and no further requests are made until setDataWithTotal runs.
        if (list == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }

        int size = list.size();
        // A short page ends paging. Example with pageSize 20: 12 items set hasMore false; 20 items
        // keep it true, and the next request starts 20 higher. An empty list also ends paging
        // without marking failure.
        if (list.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        loadFailed = false;
        items.addAll(list);
        totalLoaded += size;

        notifyDataSetChanged();
    }

    /**
     * @param position
     * @return -1，没有更多数据，>=0   需要有更多加载项
     */
    public int getLoadMoreViewType(int position) {
        // itemCount comes from the last getCount call, so the footer is the final row only while
        // hasMore holds.
        if (hasMore && position == itemCount - 1) {
            return getLoadMoreViewTypeId();
        }
        return -1;
    }

            public int getLoadMoreLayout() {
                return R.layout.kk_room_list_loadmore;
            }

    @Override
    public int getCount() {
        int count = items.size();
        itemCount = count;

        // One extra row for the footer: 20 items with hasMore give a count of 21, with the footer
        // at position 20.
        if (hasMore) {
            count += 1;
            itemCount = count;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getLoadMoreViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == getLoadMoreViewTypeId()) {
            View view = convertView;
            LoadMoreHolder holder = null;
            // A footer is inflated only when no view is being recycled; its holder is stored as
            // the tag so that reused views skip the findViewById lookups.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(getLoadMoreLayout(),
                        parent, false);
                holder = new LoadMoreHolder();
                holder.rootView = view.findViewById(R.id.root_view);
                holder.progressBar = (ProgressBar) view
                        .findViewById(R.id.loading_more_progress);
                holder.infoText = (TextView) view
                        .findViewById(R.id.loading_more_info);

                // Called once per newly inflated footer, before the holder is tagged.
                onLoadMoreViewCreated(holder.rootView);
                view.setTag(holder);
            } else {
                holder = (LoadMoreHolder) view.getTag();
            }

            DebugLogger.debug("devlog", "isLoadingMore = " + loading + ", has more = " + hasMore);
            // While a request is pending, the footer keeps its current look and no new request is
            // sent.
            if (loading)
                return view;

            if (hasMore) {
                // loading is set before the listener call, so a listener that calls appendData
                // synchronously leaves it cleared rather than stuck at true.
                loading = true;
                if (loadMoreListener != null){
                    DebugLogger.debug("devlog", "request start = " + totalLoaded + ", count = " + getPageSize());
                    // start is totalLoaded, which covers the items loaded so far plus any start
                    // offset applied by setDataWithTotal.
                    loadMoreListener.onLoadMore(totalLoaded, getPageSize());
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText
                        .setText(R.string.kk_load_more);
            } else {
                // Without more data, the footer shows the failure text; otherwise it shows the
                // subclass's empty text when getEmptyInfoRes is positive, or else shows nothing.
                if (loadFailed) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText
                            .setText(R.string.kk_load_more_failed);
                } else if (getEmptyInfoRes() > 0) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(getEmptyInfoRes());
                } else {
                    // 完全隐藏
                    holder.progressBar.setVisibility(View.GONE);
                    holder.infoText.setVisibility(View.GONE);
                    DebugLogger.debug("devlog", "size = " + items.size() + ", count = " + itemCount);
                }

            }

            return view;
        }

        return null;
    }

    /**
     * 子类在创建 LoadMoreView 时调用，用以调整内部布局
     *
     * @param rootView
     */
    public void onLoadMoreViewCreated(View rootView) {

    }

    public abstract int getLoadMoreViewTypeId();

    public abstract int getPageSize();

    public abstract int getStartOffset();
    /**
     * True when the list size is below total; 20 of 50 gives true, 50 of 50 gives false.
     */
    public boolean hasMoreData(List<T> list,int total){
        return list.size() < total;
    }
    public void setData(List<T> list,int total) {
        // A start of -1 makes setDataWithTotal derive totalLoaded from the start offset and the
        // list size.
        setDataWithTotal(list, total,-1);
    }
    public interface OnLoadMoreListener{
        /**
         * start is the offset of the next page and count the number of items requested.
         */
        void onLoadMore(int start, int count);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
    public static class LoadMoreHolder {
        public View rootView;
        public ProgressBar progressBar;
        public TextView infoText;
    }

    /**
     * 0 means no empty-state text; a subclass returns a string resource id to show one.
     */
    public int getEmptyInfoRes() {
        return  0;
    }

    public void setDataWithTotal(List<T> list, int total,int start){
        // On an empty result only hasMore changes: the current items stay and the list is not
        // notified.
        if (list == null || list.size() == 0 || total == 0) { // empty result
            hasMore = false;
            return;
        }

        DebugLogger.debug("devlog", "total = " + total);
        // Replaces rather than appends, so this call resets the paging state.
        items.clear();
        items.addAll(list);
        // Example: a start offset of 0 and 20 items give totalLoaded 20; an explicit start of 40
        // overrides this to 40.
        totalLoaded = getStartOffset();
        totalLoaded += items.size();
        if (start >=0){
            totalLoaded = start;
        }
        loading = false;
        loadFailed = false;
        // hasMore compares this list's size with total, not totalLoaded.
        hasMore = hasMoreData(list,total);
        notifyDataSetChanged();
    }
}
