/*
 * Bottom popup that shows an order's amount, a countdown to its expiry that updates once per
 * second, and a list of payment methods loaded from OrderService. The adapter calls back
 * onPaymentSelected, which stores the choice and relabels the pay button. Pressing pay does one of
 * three things: it reloads the payment types when nothing is selected, opens a CommonSharePayPop
 * for the friend-pays option, or hands the choice to the PayActionListener. Closing also goes to
 * the listener. CountdownHandler and remainingSeconds drive the timer, which dismisses the popup
 * at zero, and destroy removes any pending ticks.
 */
package com.galmeto.module_order.ui.widget;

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

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.galmeto.module_order.api.service.OrderService;
import com.galmeto.module_order.ui.activity.SureOrderActivity;
import com.galmeto.module_order.ui.adapter.OrderPaySelectorAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;
import app.util2.NumberFormatUtils;
import app.util2.ResultCallback;
import app.util2.TimeFormatter;
import app.util2.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.math.BigDecimal;

@NBSInstrumented
public class OrderPayPopView extends BottomPopupView implements View.OnClickListener, OrderPaySelectorAdapter.PaymentSelectListener {
    public OrderService orderService;

    public Context context;
    public ImageView closeButton;
    public LinearLayout moneyLayout;
    public TextView timeCountText, moneyText;
    public RecyclerView recyclerView;
    public CustomButton payButton;
    /**
     * Every tick this class sends uses message code 0, which destroy removes.
     */
    public CountdownHandler handler;
    public OrderPaySelectorAdapter adapter;
    public BigDecimal money;
    public String orderNo;
    /**
     * Null until the adapter reports a choice; the pay click checks it before use.
     */
    public PaymentTypeBean.DataBean.PaymentConfigsBean selectedPaymentConfig;
    /**
     * Receives both pay and close, so the caller decides what closing means; the close branch
     * never dismisses this popup itself.
     */
    public PayActionListener listener;

    public OrderPayPopView(@NonNull Context context,
                           BigDecimal money,
                           String orderNo,
                           long expireTime,
                           PayActionListener listener) {
        super(context);

        orderService = new OrderService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        handler = new CountdownHandler();
        this.context = context;
        this.orderNo = orderNo;
        this.money = money;
        this.listener = listener;
        // Seconds left until expiry, truncated toward zero. Example: an expireTime 90,500 ms ahead
        // gives 90,500 / 1000 = 90 seconds.
        remainingSeconds = (int) ((expireTime - System.currentTimeMillis()) / 1000);

    }

    @Override
    public void onPaymentSelected(PaymentTypeBean.DataBean.PaymentConfigsBean config) {
        selectedPaymentConfig = config;
        // The friend-pays option gets its own button label; every other config uses
        // order_sure_pay.
        if (config.isOtherWxPay()) {
            payButton.setText("邀请朋友代付");
        } else {
            payButton.setText(AppUtils.getString(R.string.order_sure_pay));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes pending countdown ticks so the handler stops updating the text or dismissing
        // after the popup is destroyed.
        handler.removeMessages(0);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_pay_popview;
    }

    public final void loadPaymentTypes() {
        // Sent with an empty parameter map.
        ArrayMap<String, String> params = new ArrayMap<>();
        orderService.loadPaymentTypes(params, new ResultCallback<PaymentTypeBean>() {
            @Override
            public void onResult(PaymentTypeBean paymentTypeBean) {
                // An empty list leaves the adapter unchanged, and errors are ignored.
                // selectedPaymentConfig stays null until the adapter reports a selection, and pay
                // then shows the retry toast and requests the payment types again.
                if (paymentTypeBean.getData().getPaymentConfigs().size() > 0) {
                    adapter.setPaymentConfigs(paymentTypeBean.getData().getPaymentConfigs());
                }
            }

            @Override
            public void onError(long errorNo, String errorMsg, Throwable e, String ref) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeButton = findViewById(R.id.img_close);
        moneyLayout = findViewById(R.id.layout_money);
        timeCountText = findViewById(R.id.tv_time_count);
        recyclerView = findViewById(R.id.recyclerView);
        payButton = findViewById(R.id.btn_sure_pay);
        moneyText = findViewById(R.id.tv_money);
        // The first tick is queued before the adapter is set, but it only touches timeCountText,
        // which is already bound.
        handler.sendEmptyMessage(0);
        adapter = new OrderPaySelectorAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        loadPaymentTypes();
        moneyText.setText(NumberFormatUtils.formatMoney(money));
        // Both buttons route to onClick in this class, through the DotOnclickListener wrapper.
        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        payButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    /**
     * Decremented only by CountdownHandler; the constructor overwrites this initial 0 with its
     * expiry calculation, because field initializers run before the constructor body.
     */
    public int remainingSeconds = 0;

    @Override
    public void onClick(View v) {
        // Each branch calls onClickEventExit before leaving, including the early returns, so the
        // instrumentation enter and exit calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_close) {
            listener.onClose(this);
            NBSActionInstrumentation.onClickEventExit();
        } else if (v.getId() == R.id.btn_sure_pay) {
            if (selectedPaymentConfig == null) {
                ToastUtils.showBottomLongToast("获取支付信息失败，重试");
                loadPaymentTypes();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (selectedPaymentConfig.isOtherWxPay()) {
                // The friend-pays popup is built so that touching outside it or pressing back does
                // not dismiss it.
                new XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new XPopupCallback() {

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int offsetX, float offsetY, boolean isScrollUpOrLeft) {

                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int position) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // When the host is SureOrderActivity, dismissing the share popup opens the
                        // order detail screen for this orderNo, shows a wait toast and finishes
                        // the confirm screen; with any host, this pay popup is then dismissed as
                        // well.
                        if(context instanceof SureOrderActivity){
                            ARouter.getInstance().build("/order/OrderDetailActivity").withString("orderNo", orderNo).navigation(context);
                            ToastUtils.showBottomLongToast(AppUtils.getString(R.string.product_please_wait_other_pay));
                            ((SureOrderActivity)context).finish();
                        }
                        OrderPayPopView.this.dismiss();
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }
                }).asCustom(new CommonSharePayPop(context, orderNo, money, selectedPaymentConfig.getPaymentMode(), "YOUR_WECHAT_APP_ID")).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Every other payment mode is left entirely to the listener, which also receives this
            // popup so it can dismiss it.
            listener.onPay(selectedPaymentConfig, this);
            NBSActionInstrumentation.onClickEventExit();
        } else {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Each message shows the current remainingSeconds. It then either decrements the count and
     * schedules the next tick a second later, or, at zero or below, dismisses the popup with an
     * order-cancelled toast. Example: starting at 2 shows 2, 1 and 0 over about two seconds, then
     * dismisses on the 0 tick.
     */
    public class CountdownHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            timeCountText.setText(context.getString(R.string.order_time_count, TimeFormatter.formatDuration(remainingSeconds)));
            if (remainingSeconds > 0) {
                remainingSeconds = remainingSeconds - 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                dismiss();
                ToastUtils.showBottomLongToast("订单已取消");

            }
        }
    }

    /**
     * Implemented by whoever creates the popup; onClose receives the popup as a plain
     * BottomPopupView.
     */
    public interface PayActionListener {
        void onPay(PaymentTypeBean.DataBean.PaymentConfigsBean selectedPayment, OrderPayPopView popView);

        void onClose(BottomPopupView popView);
    }
}
