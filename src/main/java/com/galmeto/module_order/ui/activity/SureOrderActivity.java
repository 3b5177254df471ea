/*
 * Runs the confirm-order screen for one SKU and quantity. initData connects view-model LiveData to
 * an OrderSureAdapter list and a submit button, and the adapter's callbacks send address, gold and
 * enjoy choices back to the view model, which reprices through loadUsefulGold. Submitting disables
 * the button and calls the view model. handlePlaceOrderResult then either handles specific error
 * codes (the identity popup or a repricing prompt) or shows a payment popup. Payment runs through
 * AlipayManager callbacks or a WXPayEntryActivity started for a result, and successful or
 * cancelled payments route to a success or detail page and close this screen.
 */
package com.galmeto.module_order.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.respnose.CertifyInitialBean;
import com.galmeto.commonbase.util.PlaceOrderBean;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.kkcxlive.wxapi.WXPayEntryActivity;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.module_order.R;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.galmeto.module_order.databinding.OrderSureActivityBinding;
import com.galmeto.module_order.ui.adapter.OrderSureAdapter;
import com.galmeto.module_order.ui.widget.AuthenticationPop;
import com.galmeto.module_order.ui.widget.OrderPayPopView;
import com.galmeto.module_order.viewmodel.OrderSureViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import com.galmeto.commonbase.BR;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.model.DataUiState;
import app.util2.AnalyticsTracker;
import app.util2.NumberFormatUtils;
import app.util2.PopupUtils;
import app.util2.ToastUtils;
import app.pay.AlipayManager;
import app.res.AppUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;

/**
 * Registered under this route path. SureOrderActivity$$ARouter$$Autowired fills skuId and skuNum
 * from intent extras with the same names.
 */
@Route(path = "/order/SureOrderActivity")
@NBSInstrumented
public class SureOrderActivity extends BaseTitleActivity<OrderSureActivityBinding, OrderSureViewModel>
        implements OrderSureAdapter.OrderSureListener {
    /**
     * Id of the SKU being ordered. It goes to loadSku in initData and again when a rejected
     * discount forces a reload. It stays 0 if the extra is absent.
     */
    @Autowired(name = "skuId")
    public long skuId;
    /**
     * Quantity ordered. It is passed unchanged to the adapter, loadUsefulGold,
     * viewModel.submitOrder and the PlaceOrderBean built for payment.
     */
    @Autowired(name = "skuNum")
    public int skuNum;
    /**
     * Created in initData. Its selected address is read by submitOrder, and its goldSelected and
     * enjoySelected flags are read by each repricing call.
     */
    public OrderSureAdapter adapter;
    /**
     * Built lazily on the first identity-check error and reused after that. It is null until then,
     * which is why each result handler checks it before calling setResult or dismiss.
     */
    public AuthenticationPop authenticationPop;
    /**
     * Set from a successful certify-init response and later passed to verifyCertify when the
     * certify return URI reaches onNewIntent.
     */
    public String certifyId;
    /**
     * Raised by onPayFinished and left raised only if the screen was paused at that moment.
     * onResume then does the routing with the order number saved in viewModel.remark.
     */
    public boolean paying = false;
    /**
     * True between onPause and onResume. onPayFinished reads it to choose between navigating at
     * once and deferring to onResume.
     */
    public boolean paused = false;

    // ================= 初始化 =================

    public SureOrderActivity() {
        // Passes the layout resource and the data-binding variable id for the view model to the
        // base class. The binding and viewModel fields used below are inherited from it.
        super(R.layout.order_sure_activity, BR.viewModel);
    }

    // ================= 生命周期 =================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end marker is recorded last, so the
        // traced span covers the base setup, the title and the page-view event.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setTitle(R.string.order_sure_title);

        // 埋点：页面浏览
        AnalyticsTracker.trackEvent("order_confirmation_page", "browse");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // handleCertifyIntent is reached only from here. The certify return URI is therefore
        // handled only when it arrives as a new intent to an existing instance.
        super.onNewIntent(intent);
        handleCertifyIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // 每次回到页面都刷新地址
        viewModel.loadAddresses();

        // paused is cleared before the paying check. A later onPayFinished on this visible screen
        // therefore navigates directly instead of leaving the routing to the next resume.
        paused = false;

        // 从支付后跳转过来
        if (paying) {
            // paying is still true here only when onPayFinished ran while the screen was paused.
            // The detail page opens with the order number saved in viewModel.remark, and this
            // screen closes.
            ARouter.getInstance()
                    .build("/order/OrderDetailActivity")
                    .withString("orderNo", viewModel.remark)
                    .navigation(this);

            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // ================= TitleBar =================

    @Override
    public void onTitleBarClick(TitleBar bar, View view) {
        // Only the left title-bar button is handled, and it closes the screen without
        // confirmation.
        if (bar == TitleBar.LEFT) {
            finish();
        }
    }

    // ================= 初始化数据 & LiveData =================

    @Override
    public void initData() {
        // The default address is loaded once here. onResume reloads the full address list on every
        // return to the screen.
        viewModel.loadDefaultAddress();

        // The activity is both the context and the OrderSureListener that receives the address,
        // gold and enjoy callbacks.
        adapter = new OrderSureAdapter(this, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // The SKU request starts here. Its result arrives through skuInfo, whose observer below
        // triggers the first repricing.
        viewModel.loadSku(skuId);

        // ===== 地址变化 =====
        viewModel.selectedAddress.observe(this, adapter::setSelectedAddress);

        // ===== SKU 信息 =====
        viewModel.skuInfo.observe(this, skuInfo -> {
            adapter.setSku(skuInfo, skuNum);

            // Repricing needs the SKU id from the loaded data, so it runs only when data is
            // present. setSku above runs even for a null result.
            if (skuInfo != null && skuInfo.getData() != null) {
                viewModel.loadUsefulGold(
                        skuInfo.getData().getGoodsInfo().getSkuInfo().getSkuId(),
                        skuNum,
                        adapter.goldSelected,
                        adapter.enjoySelected);
            }
        });

        // ===== 提交订单 =====
        viewModel.commitResult.observe(this, this::handlePlaceOrderResult);

        // ===== 可用金豆 =====
        viewModel.usefulGoldLive.observe(this, bean -> {
            adapter.setUsefulGold(bean);

            // 埋点：优惠
            HashMap<String, Object> params = new HashMap<>();
            // A discount event is tracked on every repricing. remark is 1 only when the response
            // has data and both goldCount and skuCanUse are non-zero. For example, goldCount 50
            // with skuCanUse 0 gives remark 0.
            if (bean != null &&
                    bean.getData() != null &&
                    bean.getData().getGoldCount() != 0 &&
                    bean.getData().getSkuCanUse() != 0) {

                params.put("remark", 1);
                AnalyticsTracker.trackEventWithParams(
                        "order_confirmation_page", "dicount", params);
            } else {
                params.put("remark", 0);
                AnalyticsTracker.trackEventWithParams(
                        "order_confirmation_page", "dicount", params);
            }

            // The payable total is shown only when the response carries data. Otherwise the
            // previous amount text stays on screen.
            if (bean != null && bean.getData() != null) {
                binding.amountText.setText(
                        NumberFormatUtils.formatMoney(bean.getData().getPayMoney()));
            }
        });

        // ===== 下单状态轮询 =====
        viewModel.orderStateLive.observe(this, bean -> {
            // Status 0 requests the state again for the same order id, so polling repeats until
            // another status arrives. Status 1 opens the success page and closes this screen, 3
            // shows a toast and stays, and any other value does nothing.
            if (bean.getData().getStatus() == 0) {
                viewModel.loadOrderState(bean.getData().getOrderId());
            } else if (bean.getData().getStatus() == 1) {
                ARouter.getInstance()
                        .build("/order/OrderSuccessActivity")
                        .withString("orderNo", bean.getData().getOrderId())
                        .navigation(this);
                finish();
            } else if (bean.getData().getStatus() == 3) {
                ToastUtils.showBottomLongToast(getString(R.string.order_cencal));
            }
        });

        // ===== 实名认证 =====
        viewModel.certifyInitLive.observe(this, this::handleCertifyResult);
        // certifyVerifyLive delivers the outcome of the verifyCertify request made from
        // handleCertifyIntent.
        viewModel.certifyVerifyLive.observe(this, this::handleAuthResult);

        // ===== 提交按钮 =====
        binding.commitButton.setOnClickListener(
                DotOnclickListener.getDotOnclickListener(this::onSubmitClick));
    }

    // ================= 地址交互 =================

    @Override
    public void onAddressClick(UserAddressListBean.DataBean.ListBean address) {
        // Hands the tapped address to the view model's address-manager flow.
        viewModel.openAddressManage(address);
    }

    @Override
    public void onEmptyAddressClick() {
        // When no addresses are loaded (a null LiveData, a null value or an empty list), the user
        // goes straight to the edit screen. Otherwise the manager opens with no address passed in.
        if (viewModel.addressList == null ||
                viewModel.addressList.getValue() == null ||
                viewModel.addressList.getValue().size() == 0) {
            viewModel.openEditAddress();
        } else {
            viewModel.openAddressManage(null);
        }
    }

    // ================= 金豆 / Enjoy =================

    @Override
    public void onEnjoyChecked(boolean checked, BigDecimal price, int count, boolean isReset) {
        if (checked) {
            AnalyticsTracker.trackEvent("order_confirmation_page", "enjoy_card_select");
        } else {
            AnalyticsTracker.trackEvent("order_confirmation_page", "enjoy_card_deselect");
        }

        // The count is stored on the view model first. isReset skips the loadUsefulGold request,
        // so in that case only the stored count changes.
        viewModel.enjoyCount = count;
        if (!isReset) {
            // Repricing reads the SKU id from the already loaded skuInfo and the adapter's current
            // goldSelected and enjoySelected flags. The result returns through usefulGoldLive.
            viewModel.loadUsefulGold(
                    viewModel.skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSkuId(),
                    skuNum,
                    adapter.goldSelected,
                    adapter.enjoySelected);
        }
    }

    @Override
    public void onGoldChecked(boolean checked, BigDecimal price, int goldCount, boolean isReset) {
        if (checked) {
            AnalyticsTracker.trackEvent("order_confirmation_page", "discount_coins_select");
        } else {
            AnalyticsTracker.trackEvent("order_confirmation_page", "discount_coins_deselect");
        }

        // Same pattern as onEnjoyChecked, but for goldCount. The repricing branches in
        // handlePlaceOrderResult also reset this value to 0.
        viewModel.goldCount = goldCount;
        if (!isReset) {
            viewModel.loadUsefulGold(
                    viewModel.skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSkuId(),
                    skuNum,
                    adapter.goldSelected,
                    adapter.enjoySelected);
        }
    }

    // ================= ActivityResult =================

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in the payment popup. Any other
        // request code or a non-OK result is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // A missing result extra gives -1, which is then compared against each
            // WXPayEntryActivity constant in turn. These are separate ifs, not an else chain.
            int result = data.getIntExtra(WXPayEntryActivity.resultKey, -1);

            // On success the success page opens with the orderNo extra from the returned intent,
            // and this screen finishes before the toast is shown.
            if (result == WXPayEntryActivity.resultSuccess) {
                ARouter.getInstance()
                        .build("/order/OrderSuccessActivity")
                        .withString("orderNo", data.getStringExtra("orderNo"))
                        .navigation(this);
                finish();
                ToastUtils.showBottomLongToast(getString(R.string.pay_success));
            }

            // Cancellation opens the order's detail page and closes this screen.
            if (result == WXPayEntryActivity.resultCancel) {
                ARouter.getInstance()
                        .build("/order/OrderDetailActivity")
                        .withString("orderNo", data.getStringExtra("orderNo"))
                        .navigation(this);
                ToastUtils.showBottomLongToast(getString(R.string.pay_cancel));
                finish();
            }

            // The denied, fail and error results only show a toast and keep this screen open.
            if (result == WXPayEntryActivity.resultDenied) {
                ToastUtils.showBottomLongToast(getString(R.string.pay_failure));
            }

            if (result == WXPayEntryActivity.resultFail) {
                ToastUtils.showBottomLongToast(getString(R.string.wechat_get_order_info_fail));
            }

            if (result == WXPayEntryActivity.resultError) {
                ToastUtils.showBottomLongToast(getString(R.string.pay_failure));
            }
        }
    }

    // ================= LiveData 回调 =================
    // === 下单结果 ===
    private void handlePlaceOrderResult(DataUiState commitResult) {
        // submitOrder disabled the button, so it is re-enabled first for every outcome, including
        // the null and error returns below.
        binding.commitButton.setEnabled(true);

        // 基础判空
        if (commitResult == null) {
            ToastUtils.showBottomLongToast("提交订单数据返回异常");
            return;
        }

        // 下单失败
        if (!commitResult.isSuccess()) {

            // 特殊错误：需要实名认证
            if (commitResult.getErrCode() == 10300012L) {
                // The popup's callback calls startCertify. A successful verification later
                // re-clicks the submit button, so the order is placed again.
                showAuthenticationPop();
            }

            // 特殊错误：金豆不支持
            else if (commitResult.getErrCode() == 10700016L) {
                // Clearing goldCount and reloading the SKU makes the skuInfo observer reprice. The
                // next submission is then built without the gold amount.
                viewModel.goldCount = 0;
                viewModel.loadSku(skuId);

                AnalyticsTracker.trackEvent("order_confirmation_page", "preferential_nonsupport_prompt");

                PopupUtils.showIKnownPopOptions(
                        this,
                        "提示",
                        "很抱歉，当前商品暂不支持消费金使用",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The enter and exit calls wrap the acknowledgement tracking as
                                // one instrumented click.
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                AnalyticsTracker.trackEvent("preferential_nonsupport_prompt", "know_info");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        },
                        false,
                        false
                );
            }

            // 特殊错误：优惠抵扣失败
            else if (commitResult.getErrCode() == 10300022L) {
                // Same reset-and-reload recovery as the previous branch, with a different message.
                viewModel.goldCount = 0;
                viewModel.loadSku(skuId);

                AnalyticsTracker.trackEvent("order_confirmation_page", "preferential_nonsupport_prompt");

                PopupUtils.showIKnownPopOptions(
                        this,
                        "提示",
                        "抱歉，当前商品优惠抵扣失败",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                AnalyticsTracker.trackEvent("preferential_nonsupport_prompt", "know_info");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        },
                        false,
                        false
                );
            }

            // 特殊错误：金额不足
            else if (commitResult.getErrCode() == 10700013L) {
                // Same reset-and-reload recovery again: goldCount goes to 0 and the SKU reload
                // triggers repricing.
                viewModel.goldCount = 0;
                viewModel.loadSku(skuId);

                AnalyticsTracker.trackEvent("order_confirmation_page", "preferential_nonsupport_prompt");

                PopupUtils.showIKnownPopOptions(
                        this,
                        "提示",
                        "很抱歉，当前消费金金额不足以抵扣当前金额",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                AnalyticsTracker.trackEvent("preferential_nonsupport_prompt", "know_info");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        },
                        false,
                        false
                );
            }

            // 其他通用错误
            else {
                // Any other error code shows the server's message as a short toast.
                ToastUtils.showBottomShortToast(commitResult.getErrMessage());
            }

            // Failures stop here. The payment popup and the event post below run only for a
            // successful submission.
            return;
        }

        // 下单成功
        CommitOrderBean commitOrderBean = (CommitOrderBean) commitResult.getData();
        // The popup needs payMoney, orderNo and expiryTime, so a result without data is reported
        // as malformed instead.
        if (commitOrderBean == null || commitOrderBean.getData() == null) {
            ToastUtils.showBottomLongToast("提交订单数据返回异常");
            return;
        }

        // 展示支付弹窗
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                        new OrderPayPopView(
                                this,
                                commitOrderBean.getData().getPayMoney(),
                                commitOrderBean.getData().getOrderNo(),
                                commitOrderBean.getData().getExpiryTime(),
                                new OrderPayPopView.PayActionListener() {

                                    @Override
                                    public void onPay(
                                            PaymentTypeBean.DataBean.PaymentConfigsBean bean,
                                            OrderPayPopView orderPayPopView
                                    ) {
                                        // The payment popup is dismissed before either payment
                                        // path starts.
                                        orderPayPopView.dismiss();

                                        // isAliPay selects the AlipayManager flow. Every other
                                        // payment mode goes to WXPayEntryActivity for a result. In
                                        // the Alipay call, the PlaceOrderBean's price is sellPrice
                                        // times 100, truncated by intValue (19.99 gives 1999,
                                        // 0.125 gives 12).
                                        if (bean.isAliPay()) {
                                            AlipayManager.getInstance().pay(
                                                    SureOrderActivity.this,
                                                    commitOrderBean.getData().getPayMoney(),
                                                    bean.getPaymentMode(),
                                                    commitOrderBean.getData().getOrderNo(),
                                                    new AlipayManager.PayCallback() {
                                                        @Override
                                                        public void onPayFinished(String status, String orderNo) {
                                                            // paying and remark are recorded first, so onResume
                                                            // can finish the routing if the screen is paused. An
                                                            // empty order number returns before any navigation.
                                                            // When the screen is visible, paying is cleared and
                                                            // the detail page opens at once.
                                                            paying = true;
                                                            viewModel.remark = orderNo;
                                                            if (TextUtils.isEmpty(orderNo)) return;

                                                            if (!paused) {
                                                                paying = false;
                                                                ARouter.getInstance()
                                                                        .build("/order/OrderDetailActivity")
                                                                        .withString("orderNo", orderNo)
                                                                        .navigation(SureOrderActivity.this);
                                                                finish();
                                                            }
                                                        }

                                                        @Override
                                                        public void onPaySuccess(String orderNo) {
                                                            // A confirmed payment goes to the success page
                                                            // rather than the detail page.
                                                            ARouter.getInstance()
                                                                    .build("/order/OrderSuccessActivity")
                                                                    .withString("orderNo", orderNo)
                                                                    .navigation(SureOrderActivity.this);
                                                            finish();
                                                        }
                                                    },
                                                    new PlaceOrderBean(
                                                            String.valueOf(viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSkuId()),
                                                            "",
                                                            viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getGoodsName()
                                                                    + viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSpecification(),
                                                            viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSellPrice()
                                                                    .multiply(new BigDecimal(100))
                                                                    .intValue(),
                                                            skuNum
                                                    )
                                            );
                                        } else {
                                            // This path sends amount as payMoney times 100,
                                            // truncated (25.50 gives 2550). The PlaceOrderBean in
                                            // the skuInfo extra uses the SKU's sellPrice instead.
                                            Intent intent = new Intent(
                                                    SureOrderActivity.this,
                                                    WXPayEntryActivity.class
                                            );
                                            intent.putExtra(
                                                    "amount",
                                                    commitOrderBean.getData()
                                                            .getPayMoney()
                                                            .multiply(new BigDecimal(100))
                                                            .intValue()
                                            );
                                            intent.putExtra(
                                                    "skuInfo",
                                                    new PlaceOrderBean(
                                                            String.valueOf(viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSkuId()),
                                                            "",
                                                            viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getGoodsName()
                                                                    + viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSpecification(),
                                                            viewModel.skuInfo.getValue()
                                                                    .getData()
                                                                    .getGoodsInfo()
                                                                    .getSkuInfo()
                                                                    .getSellPrice()
                                                                    .multiply(new BigDecimal(100))
                                                                    .intValue(),
                                                            skuNum
                                                    )
                                            );
                                            intent.putExtra(
                                                    "orderNo",
                                                    commitOrderBean.getData().getOrderNo()
                                            );
                                            intent.putExtra(
                                                    "paymentMode",
                                                    bean.getPaymentMode()
                                            );
                                            // onActivityResult reads a result code and an orderNo
                                            // extra from the intent this activity returns.
                                            startActivityForResult(intent, 1);
                                        }
                                    }

                                    @Override
                                    public void onClose(BottomPopupView bottomPopupView) {
                                        // Closing asks for confirmation. onCancel opens the order
                                        // detail page and finishes, while onConfirm leaves the
                                        // payment popup as it is.
                                        PopupUtils.showConfirmWithTitleButtons(
                                                SureOrderActivity.this,
                                                getString(R.string.order_give_up_pay),
                                                getString(R.string.order_give_up_pay_content),
                                                getString(R.string.order_give_up),
                                                getString(R.string.order_continue_pay),
                                                false,
                                                false,
                                                new CustomConfirmWithTitlePop.ConfirmCallback() {
                                                    @Override
                                                    public void onCancel() {
                                                        // The payment popup is dismissed explicitly before
                                                        // leaving, because it was built to ignore outside
                                                        // taps and Back.
                                                        bottomPopupView.dismiss();
                                                        ARouter.getInstance()
                                                                .build("/order/OrderDetailActivity")
                                                                .withString(
                                                                        "orderNo",
                                                                        commitOrderBean
                                                                                .getData()
                                                                                .getOrderNo()
                                                                )
                                                                .navigation(SureOrderActivity.this);
                                                        finish();
                                                    }

                                                    // No action, so the payment popup stays on screen.
                                                    @Override
                                                    public void onConfirm() {
                                                    }
                                                }
                                        );
                                    }
                                }
                        )
                )
                .show();

        // 下单后发送事件 14
        EventBusUtils.post(new CustomEvent<>(14));

    }

    // === 实名认证初始化结果 ===
    private void handleCertifyResult(DataUiState resource) {
        // A failed call and a successful call without data both report failure to the identity
        // popup if it exists. Only a payload stores certifyId and opens the returned URL.
        boolean isSuccess = resource.isSuccess();
        CertifyInitialBean bean = (CertifyInitialBean) resource.getData();

        if (isSuccess) {
            if (bean == null) {
                if (authenticationPop != null) {
                    authenticationPop.setResult(false);
                }
            } else {
                certifyId = bean.certifyId;
                // The returned URL is opened next. Completion comes back through the return URI
                // given in startCertify, which handleCertifyIntent checks.
                AppUtils.openAlipayUrl((Activity) getContext(), bean.url);
            }
        } else {
            if (authenticationPop != null) {
                authenticationPop.setResult(false);
            }
        }
    }
    // === 实名认证验证 ===
    private void handleAuthResult(Boolean success) {
        // On success the popup closes and performClick reruns onSubmitClick, so the order is
        // submitted again with submitOrder's same checks.
        if (success) {
            ToastUtils.showBottomShortToast(
                    getString(R.string.order_auth_success)
            );

            if (authenticationPop != null) {
                authenticationPop.dismiss();
            }

            binding.commitButton.performClick();
        } else {
            if (authenticationPop != null) {
                authenticationPop.setResult(false);
            }
        }
    }
    // === 提交点击===
    private void onSubmitClick(View view) {
        // Click entry for the commit button. It is also reached through performClick after
        // certification.
        submitOrder();
    }
    // ================= 实名认证 =================

    private void startCertify(String name, String idCard) {
        // The third argument is the return URI that handleCertifyIntent later matches exactly, so
        // the two literals must stay identical.
        viewModel.startCertify(
                name,
                idCard,
                "jjyp.customs://certify");
    }

    // ================= 提交订单 =================

    public void submitOrder() {
        // Both checks return before the button is disabled, so a rejected submit leaves the button
        // clickable.
        if (adapter.getSelectedAddress() == null) {
            ToastUtils.showBottomLongToast(
                    getString(R.string.order_no_address));
            return;
        }

        if (viewModel.skuInfo.getValue() == null ||
                viewModel.skuInfo.getValue().getData() == null) {
            ToastUtils.showBottomLongToast(
                    getString(R.string.order_get_sku_info_faulure));
            return;
        }

        // Disabling blocks duplicate submissions until handlePlaceOrderResult re-enables the
        // button.
        binding.commitButton.setEnabled(false);
        viewModel.submitOrder(skuNum);
    }

    // ================= Intent / 实名认证页跳转 =================

    public void handleCertifyIntent(Intent intent) {
        // Only an intent whose data URI equals the certify return string triggers verification. A
        // null intent, a missing URI, an empty string or any other URI is ignored.
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String content = uri.toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (Objects.equals(content, "jjyp.customs://certify")) {
            // certifyId comes from the last successful certify-init response and is still null if
            // none has arrived.
            viewModel.verifyCertify(certifyId);
        }
    }

    // ================= 实名认证弹窗 =================

    public void showAuthenticationPop() {
        // The popup is created and its callback wired only once. Later identity errors show the
        // same instance again.
        if (authenticationPop == null) {
            authenticationPop = (AuthenticationPop)
                    new XPopup.Builder(getContext())
                            .asCustom(new AuthenticationPop(getContext()));

            authenticationPop.setCallback(this::startCertify);
        }

        authenticationPop.show();
    }

    // ================= Other =================

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Instrumentation markers are recorded on both sides of super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
