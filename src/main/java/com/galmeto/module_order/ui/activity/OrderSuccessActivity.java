/*
 * Shows the order-success screen. It fetches order details for orderNo through the view model,
 * fills in the free-of-order text, and shows or hides a lottery panel with a countdown that
 * updates once per second. The countdown runs on CountdownHandler, which rereads the expiry time
 * from the view model's latest order data on each tick and reschedules itself until onDestroy
 * stops it. The buttons route home or to order details, and a main-thread event-bus subscription
 * can hide the lottery panel.
 */
package com.galmeto.module_order.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.module_order.R;
import com.galmeto.module_order.databinding.OrderSuccessActivityBinding;
import com.galmeto.module_order.viewmodel.OrderSuccessModel;
import com.tendcloud.dot.DotOnclickListener;

import com.galmeto.commonbase.BR;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.RouterUtils;
import app.util2.TimeFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/order/OrderSuccessActivity")
public class OrderSuccessActivity extends DataBindingBaseActivity<OrderSuccessActivityBinding, OrderSuccessModel> {


    /**
     * ARouter fills this from the intent extras; queryOrder and the order-detail button both read
     * it.
     */
    @Autowired(name = "orderNo")
    public String orderNo;
    public CountdownHandler handler = new CountdownHandler();

    public OrderSuccessActivity() {
        super(R.layout.order_success_activity, BR.viewModel);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.post(new CustomEvent<>(15));

        binding.lotteryLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            RouterUtils.openLotteryCopy();
        }));

        //获取订单详情的数据
        viewModel.orderInfo.observe(this,data ->{
            // Only the first goods entry supplies the free-of-order text.
            binding.freeOfOrderText.setText(data.getData().getGoodsList().get(0).getFreeOfOrder());
            // A scratch state of 0 hides the lottery panel; any other value shows it and starts
            // the countdown.
            if (data.getData().getScratchState() == 0) {
                binding.lotteryLayout.setVisibility(View.GONE);
            } else {
                binding.countdownText.setText(TimeFormatter.formatCountdown(data.getData().getLotteryExpireTime()));
                // Removing pending ticks first keeps a single countdown chain when order data
                // arrives again, instead of adding one more tick chain per delivery.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
                binding.lotteryLayout.setVisibility(View.VISIBLE);
            }
        });

        viewModel.queryOrder(orderNo);

        //返回首页
        binding.backHomeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            ARouter.getInstance().build("/live/MainAct").navigation(this);
            // Posted sticky, so a subscriber that registers after the main screen opens still
            // receives the event.
            EventBusUtils.postSticky(new CustomEvent<>(8));
        }));

        binding.orderDetailButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            //跳订单详情
            ARouter.getInstance().build("/order/OrderDetailActivity").withString("orderNo", orderNo).navigation(this);
        }));

        binding.serviceWechatText.setText("如有问题请添加客服微信：" + CommonSetting.getInstance().getOneWxAccount());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so handleMessage stops running for this finished activity.
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            // Event type 16 hides the lottery panel; all other types are ignored.
            case 16:
                binding.lotteryLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick reformats from the stored expiry time rather than counting down a local
            // value, so the text follows the latest order data.
            binding.countdownText.setText(TimeFormatter.formatCountdown(viewModel.orderInfo.getValue().getData().getLotteryExpireTime()));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
