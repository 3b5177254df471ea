/*
 * Shows a bottom popup listing the user's orders so one can be chosen for the lottery. onCreate
 * builds the list adapter from the orders and the image prefix. A tap on a row checks the order's
 * lottery expiry against the current time; if the order is still open, it goes to the callback set
 * by setOnSelectCallBack and the popup closes. setImgPrefix must be called before the popup is
 * created, because onCreate reads the prefix once. setOnSelectCallBack must be called before any
 * tap, because a selection calls the callback directly.
 */
package com.galmeto.module_lottery.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.module_lottery.R;
import com.galmeto.module_lottery.ui.adapter.OrderListDialogAdapter;

import app.callback.OnEndListener;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.lottery.listener.OrderSelectListener;
import app.util2.ToastUtils;

import java.util.Calendar;
import java.util.List;

@SuppressLint("ViewConstructor")
public class OrderListDialog extends BottomPopupView implements OrderSelectListener {
    public Context          context;
    public RecyclerView     recyclerView;
    public OrderListDialogAdapter adapter;
    public List<OrderListResponse.Order> orders;

    public OrderSelectListener selectCallback;

    public String         imgPrefix;
    public String         sourceTag;
    public OnEndListener endListener;

    public OrderListDialog(@NonNull Context context, List<OrderListResponse.Order> order, String sourceTag) {
        super(context);
        this.context = context;
        this.orders = order;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.lottery_order_list_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        adapter = new OrderListDialogAdapter(R.layout.item_order_list_pop, orders, (AppCompatActivity) context, sourceTag);
        adapter.setImagePrefix(imgPrefix);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.setOnEndListener(() -> {
            // 结束时无需处理
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both values are epoch milliseconds, so the difference is in milliseconds despite the
        // variable name; e.g. an expiry 5000 ms before now gives -5000, and the order is refused.
        Long now = Calendar.getInstance().getTimeInMillis();
        try {
            OrderListResponse.Order order = (OrderListResponse.Order) adapter.getItem(position);
            Long second = order.getLotteryExpireTime() - now;
            if (second < 0) {
                ToastUtils.showBottomShortToast(context.getString(R.string.lottery_choose_other_order));

                // Posts an event with code 16 so other listeners can react to the expired order,
                // then returns without selecting it.
                CustomEvent<Integer> customEvent = new CustomEvent<Integer>(16);
                EventBusUtils.post(customEvent);

                return;
            }
        } catch (Exception e) {
            // Any exception while reading or casting the item shows the same toast and also blocks
            // selection, but posts no event.
            ToastUtils.showBottomShortToast(context.getString(R.string.lottery_choose_other_order));
            return;
        }

        // Reached only for an order whose expiry is now or later.
        onOrderSelected((OrderListResponse.Order) adapter.getData().get(position));
    }

    public void setImgPrefix(String imgPrefix) {
        this.imgPrefix = imgPrefix;
    }

    /**
     * 选中订单：回调给外部并关闭弹窗
     *
     * @param shippingOrder
     */
    @Override
    public void onOrderSelected(OrderListResponse.Order shippingOrder) {
        selectCallback.onOrderSelected(shippingOrder);
        this.dismiss();
    }

    public void setOnSelectCallBack(OrderSelectListener selectListener) {
        this.selectCallback = selectListener;
    }

    public void setOnEndListener(OnEndListener endListener) {
        this.endListener = endListener;
    }
}
