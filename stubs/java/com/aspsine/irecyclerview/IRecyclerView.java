// Stand-in for IRecyclerView (com.aspsine.irecyclerview): a RecyclerView with a load-more footer.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 3;
    /** Rows before the adapter's: the refresh header and the header container (both empty here). */
    private static final int HEADERS = 2;

    private boolean loadMoreEnabled;
    private OnLoadMoreListener onLoadMoreListener;
    private final FrameLayout footerContainer;
    private Adapter<ViewHolder> iAdapter;

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null
                        && !canScrollVertically(1) && !canScrollHorizontally(1)) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreFooterView(int layoutRes) {
        setLoadMoreFooterView(LayoutInflater.from(getContext()).inflate(layoutRes, footerContainer, false));
    }

    /** The footer under the last row; null removes it. */
    public void setLoadMoreFooterView(View footer) {
        footerContainer.removeAllViews();
        if (footer != null) footerContainer.addView(footer);
    }

    public View getLoadMoreFooterView() {
        return footerContainer.getChildCount() > 0 ? footerContainer.getChildAt(0) : null;
    }

    /** Sets the adapter of the rows: two header rows come before them, the footer after. */
    @SuppressWarnings("unchecked")
    public void setIAdapter(Adapter adapter) {
        iAdapter = adapter;
        setAdapter(new FooterAdapter(adapter));
    }

    public Adapter getIAdapter() {
        return iAdapter;
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        FooterAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + HEADERS, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + HEADERS, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + HEADERS, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + HEADERS, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return HEADERS + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position == 1) return TYPE_HEADER;
            int index = position - HEADERS;
            return index == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(index);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (footerContainer.getParent() != null) {
                    ((ViewGroup) footerContainer.getParent()).removeView(footerContainer);
                }
                return new ViewHolder(footerContainer) {
                };
            }
            // Both header rows are zero-size empty views, unlike IRecyclerView, which puts its
            // pull-to-refresh header and any added header views there.
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_HEADER) {
                View empty = new View(parent.getContext());
                empty.setLayoutParams(new LayoutParams(0, 0));
                return new ViewHolder(empty) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private boolean own(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_FOOTER;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!own(holder)) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!own(holder)) inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!own(holder)) inner.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int index = position - HEADERS;
            if (index >= 0 && index < inner.getItemCount()) inner.onBindViewHolder(holder, index);
        }
    }
}
