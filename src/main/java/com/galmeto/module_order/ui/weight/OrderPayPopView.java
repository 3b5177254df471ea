/*
 * Bottom sheet that shows the amount to pay, lists payment methods loaded from OrderService, and
 * counts down the time left before the order deadline. onCreate binds the views, starts the
 * once-per-second countdown on a Handler and requests the payment configs asynchronously; the
 * adapter reports the user's pick back through onPaySelected. The close icon and pay button only
 * hand the event to OnPayListener, which decides what to do with the popup. When the countdown
 * reaches zero the popup dismisses itself, and destroy clears any pending tick.
 */
package com.galmeto.module_order.ui.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.galmeto.module_order.api.service.OrderService;
import com.galmeto.module_order.ui.adapter.OrderPaySelectorAdapter;

import lib.click.aop.core.shake.AntiShakeUtils;
import lib.core.base.util.ResultCallback;
import lib.core.base.util.TimeUtils;
import lib.core.base.util.ToastUtils;
import lib.core.common.CommonUtils;

import java.math.BigDecimal;

/**
 * 订单支付
 */
public class OrderPayPopView extends BottomPopupView implements View.OnClickListener, OrderPaySelectorAdapter.OnPaySelectListener {
    public BigDecimal money;
    public ImageView closeView;
    public TextView countTimeView;
    public TextView moneyView;
    public RecyclerView recyclerView;
    public Context context;
    public CustomButton payButton;
    public OnPayListener payListener;
    /**
     * Built when the view is constructed, from the application-wide API config.
     */
    public OrderService orderService = new OrderService(LibApplication.getInstance().getAppConfig().getApiConfig());
    public OrderPaySelectorAdapter selectorAdapter;
    /**
     * Null until the user picks a method in the adapter.
     */
    public PaymentTypeBean.DataBean.PaymentConfigsBean selectedConfig;
    public CountdownHandler countdownHandler = new CountdownHandler();
    /**
     * Seconds left before the deadline; the countdown handler reads it and decreases it on each
     * tick.
     */
    public int remainSeconds = 0;


    public OrderPayPopView(@NonNull Context context, BigDecimal money, String currency, long deadline, OnPayListener onPayListener) {
        super(context);
        this.context = context;
        this.money = money;
        this.payListener = onPayListener;
        // Integer division truncates, e.g. a deadline 90500 ms away gives 90 seconds; a deadline
        // already past gives a negative value, which the first tick treats like zero and
        // dismisses.
        remainSeconds = (int) ((deadline - System.currentTimeMillis()) / 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeView = findViewById(R.id.img_close);
        LinearLayout moneyLayout = findViewById(R.id.layout_money);
        countTimeView = findViewById(R.id.tv_time_count);
        recyclerView = findViewById(R.id.recyclerView);
        payButton = findViewById(R.id.btn_sure_pay);
        moneyView = findViewById(R.id.tv_money);
        // The first tick runs on a later pass of the UI thread's message loop, after onCreate has
        // bound countTimeView, which the handler writes to.
        countdownHandler.sendEmptyMessage(0);
        //初始化支付配置列表
        selectorAdapter = new OrderPaySelectorAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(selectorAdapter);
        // Runs asynchronously, so the list stays empty until the result arrives; on failure only
        // the server message is shown as a toast.
        loadPaymentConfigs();
        moneyView.setText(CommonUtils.formatMoney(money));
        closeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the pending tick so the handler stops touching this view and stops re-posting
        // after the popup is gone.
        countdownHandler.removeMessages(0);
    }

    public final void loadPaymentConfigs() {
        orderService.getPaymentTypes(new ArrayMap<>(), new ResultCallback<PaymentTypeBean>() {
            @Override
            public void onError(long code, String message, Throwable throwable, String trackId) {
                ToastUtils.show(message);
            }

            @Override
            public void onResult(PaymentTypeBean paymentTypeBean) {
                // An empty list leaves the adapter with its current data instead of clearing it.
                if (paymentTypeBean.getData().getPaymentConfigs().size() > 0) {
                    selectorAdapter.setData(paymentTypeBean.getData().getPaymentConfigs());
                }
            }
        });
    }

    @Override
    public void onPaySelected(PaymentTypeBean.DataBean.PaymentConfigsBean cofigsBean) {
        selectedConfig = cofigsBean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_pay_popview;
    }

    @Override
    public void onClick(View view) {
        AntiShakeUtils.begin(view, this);
        if (view.getId() == R.id.img_close) {
            payListener.onPopClose(this);
        } else if (view.getId() == R.id.btn_sure_pay) {
            // Passes selectedConfig as is, so the listener can receive null when no method has
            // been picked yet.
            payListener.onPaySure(selectedConfig, this);
        }
        AntiShakeUtils.end();
    }

    /**
     * Neither callback dismisses the popup here; the listener receives the popup so it can close
     * or keep it.
     */
    public interface OnPayListener {
        void onPopClose(BottomPopupView orderPayPopView);

        void onPaySure(PaymentTypeBean.DataBean.PaymentConfigsBean selectedConfig, OrderPayPopView popView);
    }


    /**
     * Each tick first shows the current value, then decreases it and posts the next tick 1000 ms
     * later; starting from 2 it shows 2, 1, 0, then dismisses on the tick that sees 0.
     */
    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            countTimeView.setText(context.getString(R.string.order_time_count, TimeUtils.formatCountdown(remainSeconds)));
            if (remainSeconds > 0) {
                remainSeconds--;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                OrderPayPopView.this.dismiss();
                ToastUtils.show("订单已取消");
            }
        }
    }
}
