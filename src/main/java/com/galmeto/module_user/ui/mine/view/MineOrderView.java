/*
 * Shows the order shortcuts of the mine screen as a four-column grid of four fixed entries with
 * count badges, plus an all-orders link. The constructor fills the grid with zero counts.
 * setOrderCount later rebuilds the list with the unpaid, unshipped and shipped counts from the
 * server, while the completed entry keeps 0. Taps on a cell or on the all-orders link go to one
 * OrderItemClickListener.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.ui.mine.adapter.MineOrderAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.mine.model.ItemEntry;

import java.util.ArrayList;
import java.util.List;

public class MineOrderView extends LinearLayout {
    public RecyclerView orderRecyclerView;
    public MineOrderAdapter orderAdapter;
    /**
     * This is optional, and both click paths check it for null.
     */
    public OrderItemClickListener listener;

    public View allOrderView;

    public MineOrderView(Context context) {
        this(context, null);
    }

    public MineOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_view_mine_order, this);
        initViews();
        // Passing null makes the four entries appear with zero counts before any data arrives.
        setNewData(null);
    }

    public final void initViews() {
        allOrderView = findViewById(R.id.user_mine_order_all);
        orderRecyclerView = findViewById(R.id.user_mine_order_rv);
        // Four columns match the four entries built in setNewData, so they fit on one row.
        orderRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        orderAdapter = new MineOrderAdapter();
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this::onOrderItemClick);
        allOrderView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onAllOrderClick));
    }

    public void setOrderCount(OrderCountResponse.DataBean bean) {
        // This guards against a call made before initViews has built the adapter.
        if (orderAdapter == null) {
            return;
        }
        setNewData(bean);
    }

    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The entry is looked up by the clicked position, and the listener receives that entry and
        // the same position.
        ItemEntry item = orderAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    private void onAllOrderClick(View v) {
        if (listener != null) {
            // The all-orders link sends a new entry built from 3 with index -1. No grid entry is
            // built from 3, since the grid uses 0, 1, 2 and 4.
            ItemEntry entry = new ItemEntry(3);
            listener.onItemClick(entry, -1);
        }
    }

    public void setCallback(OrderItemClickListener listener) {
        this.listener = listener;
    }

    private void updateList(List list) {
        orderAdapter.setList(list);
    }

    private void setNewData(OrderCountResponse.DataBean bean) {
        List list = new ArrayList<>();
        // When bean is null, the unpaid, unshipped and shipped counts are all 0, as in the first
        // call from the constructor.
        list.add(new ItemEntry(0, R.mipmap.user_icon_order_un_paid, getContext().getString(R.string.user_order_un_paid), bean == null ? 0 : bean.getUnpaid()));
        list.add(new ItemEntry(1, R.mipmap.user_icon_order_un_shipped, getContext().getString(R.string.user_order_un_shipped), bean == null ? 0 : bean.getUnShippedCount()));
        list.add(new ItemEntry(2, R.mipmap.user_icon_order_shipped, getContext().getString(R.string.user_order_shipped), bean == null ? 0 : bean.getShippedCount()));
        // The completed entry always carries a count of 0, whatever the bean holds.
        list.add(new ItemEntry(4, R.mipmap.user_icon_order_completed, getContext().getString(R.string.user_order_completed), 0));
        // The list reaches the adapter through post, so it is set on the UI thread in a later
        // message-loop turn rather than during this call.
        post(() -> updateList(list));
    }

    public interface OrderItemClickListener {
        void onItemClick(ItemEntry entry, int index);
    }
}
