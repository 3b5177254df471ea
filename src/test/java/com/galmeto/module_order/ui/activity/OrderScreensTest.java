package com.galmeto.module_order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_order.R;
import com.galmeto.module_order.ui.widget.AuthenticationPop;
import com.galmeto.module_order.ui.widget.CommonSharePayPop;
import com.galmeto.module_order.ui.widget.OrderPayPopView;
import com.galmeto.module_order.ui.fragment.OrderListFragment;
import com.galmeto.module_order.ui.widget.PostInfoPopView;
import com.galmeto.commonbase.core.OrderState;
import com.galmeto.kkcxlive.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util2.NumberFormatUtils;
import stubserver.OrderPageRoutes;
import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/**
 * The order screens against the stub server. The screens take their extras through
 * ARouter, which starts once per process with the app: own sandbox, the manifest's Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_order", shadows = ShadowMagic.class)
public class OrderScreensTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T hit = find(group.getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static SureOrderActivity confirm(long skuId) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), SureOrderActivity.class)
                .putExtra("skuId", skuId).putExtra("skuNum", 1);
        SureOrderActivity activity = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The order placed from the confirm page: its pay sheet. */
    private static OrderPayPopView place(SureOrderActivity activity) {
        activity.binding.commitButton.performClick();
        ShadowLooper.idleMainLooper();
        return find(activity.getWindow().getDecorView(), OrderPayPopView.class);
    }

    /** The pay sheet's method of that name, paid with. */
    private static void pay(SureOrderActivity activity, String method) {
        OrderPayPopView pay = place(activity);
        tap(Shown.text(activity, method));
        pay.payButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmingPlacesTheOrderAndOpensThePaySheet() {
        // Lin's profile as the app keeps it from the server (the mine page refreshes it): he holds enjoy value
        Robolectric.buildActivity(com.galmeto.module_user.ui.mine.MinePageActivity.class).setup();
        ShadowLooper.idleMainLooper();
        SureOrderActivity activity = confirm(5011);
        assertEquals(9001, activity.adapter.getSelectedAddress().getAddressId());
        assertEquals(3, activity.adapter.getItemCount());
        String total = activity.binding.amountText.getText().toString();

        OrderPayPopView pay = place(activity);
        assertTrue(pay.orderNo.startsWith("NO"));
        // the pay sheet lists the shop's payment methods and the amount the server computed
        RecyclerView methods = pay.recyclerView;
        assertEquals(3, methods.getAdapter().getItemCount());
        assertEquals(NumberFormatUtils.formatMoney(activity.viewModel.commitResult.getValue().getData().getData().getPayMoney()),
                pay.moneyText.getText().toString());
        // the placed order asks what the confirm page's 合计 said (168 less 50.00 of coins and 20 enjoy value)
        assertEquals("98.00", total);
        assertEquals(total, pay.moneyText.getText().toString());
    }

    @Test
    public void aFriendIsAskedToPayThroughAQrPoster() {
        SureOrderActivity activity = confirm(5011);
        activity.binding.commitButton.performClick();
        ShadowLooper.idleMainLooper();
        View friend = Shown.text(activity, "找人代付");
        while (!friend.isClickable()) friend = (View) friend.getParent();
        friend.performClick();
        Shown.text(activity, "邀请朋友代付").performClick();
        ShadowLooper.idleMainLooper();

        CommonSharePayPop poster = find(activity.getWindow().getDecorView(), CommonSharePayPop.class);
        assertNotNull(poster);
        // the order's goods and the friend's QR code from the server
        ImageView qr = poster.findViewById(R.id.img_qr_code);
        assertNotNull(qr.getDrawable());
        TextView goods = poster.findViewById(R.id.tv_goods_name);
        assertEquals("West Lake Longjing 250g", goods.getText().toString());
        Shown.view(goods);
        Shown.view(qr);
        // 取消 closes the poster
        View cancel = poster.findViewById(R.id.tv_cancel);
        Shown.view(cancel);
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(poster.isShow());
    }

    @Test
    public void realNameCheckPassesOnlyAfterTheFaceCheck() {
        // the imported body wash, back in stock: its order needs the buyer's real name (the server's 10300012)
        signedIn.server.store().find("goods", "goodsId", 503).getAsJsonArray("skuInfoList").get(0).getAsJsonObject()
                .addProperty("stockNum", 5);
        SureOrderActivity activity = confirm(5031);
        // Alipay installed: it takes the certification link
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "AlipayEntry");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("alipays");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, links);

        activity.binding.commitButton.performClick();
        ShadowLooper.idleMainLooper();
        AuthenticationPop pop = activity.authenticationPop;
        EditText name = pop.findViewById(R.id.order_auth_name);
        EditText id = pop.findViewById(R.id.order_auth_id);
        name.setText("林一");
        id.setText("11010519491231002");
        assertFalse(pop.confirmButton.isEnabled());
        id.setText("11010519491231002X");
        assertTrue(pop.confirmButton.isEnabled());
        pop.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.certifyId);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getDataString().startsWith("alipays://"));

        // back from Alipay before the face check passed: refused, the popup stays
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("jjyp.customs://certify"));
        activity.onNewIntent(back);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, activity.viewModel.certifyVerifyLive.getValue());
        assertTrue(pop.isShow());

        OrderPageRoutes.passCertify(signedIn.server.store(), activity.certifyId);
        activity.onNewIntent(back);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, activity.viewModel.certifyVerifyLive.getValue());
        assertEquals(activity.getString(R.string.order_auth_success), ShadowToast.getTextOfLatestToast());
        // and the order goes in again, now placed: the pay sheet opens
        assertNotNull(find(activity.getWindow().getDecorView(), OrderPayPopView.class));
    }

    /** Alipay from the pay sheet (the SDK answers unpaid): the order's detail opens, and the server still has it unpaid. */
    @Test
    public void alipayFromThePaySheetLeavesTheOrderUnpaid() {
        SureOrderActivity sure = confirm(5011);
        pay(sure, "Alipay");
        Intent opened = Shadows.shadowOf(sure).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        OrderDetailActivity detail = detail(opened.getStringExtra("orderNo"));
        assertEquals(detail.getString(R.string.order_un_paid), detail.binding.stateTv.getText().toString());
        assertTrue(sure.isFinishing());
    }

    /**
     * WeChat Pay from the pay sheet opens the pay page, which makes the pay order once (a resume makes no other) and, WeChat missing, asks to install
     * it; 取消 hands the order back, and the confirm page opens the unpaid order's detail.
     */
    @Test
    public void weChatPayFromThePaySheetAsksForWeChat() {
        SureOrderActivity sure = confirm(5011);
        pay(sure, "WeChat Pay");
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = Shadows.shadowOf(sure).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<WXPayEntryActivity> shown = Robolectric.buildActivity(WXPayEntryActivity.class, opened.intent).setup();
        WXPayEntryActivity page = shown.get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        Shown.text(page, page.getString(com.galmeto.lib_pay.R.string.wechat_not_install));
        Object payReq = page.payReq;
        shown.pause().resume();
        assertSame(payReq, page.payReq);

        StartApp.tap(StartApp.find(page, page.getString(R.string.wechat_donfirm)));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        Shadows.shadowOf(sure).receiveResult(opened.intent, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        Intent detail = Shadows.shadowOf(sure).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(opened.intent.getStringExtra("orderNo"), detail.getStringExtra("orderNo"));
    }

    /**
     * The order's refusals: goods out of stock and a limited sku past its one-per-user limit get the server's message and no
     * pay sheet; a sku the page could not load sends nothing.
     */
    @Test
    public void aRefusedOrderShowsWhyAndOpensNoPaySheet() {
        signedIn.server.store().find("goods", "goodsId", 503).getAsJsonArray("skuInfoList").get(0).getAsJsonObject()
                .addProperty("stockNum", 0);
        assertNull(place(confirm(5031)));
        assertEquals(LibApplication.getSyncInstance().getString(R.string.order_insufficient_stock), ShadowToast.getTextOfLatestToast());
        SureOrderActivity limited = confirm(5012);
        assertNotNull(place(limited));
        assertNull(place(confirm(5012)));
        assertEquals(LibApplication.getSyncInstance().getString(R.string.order_exceed_limit), ShadowToast.getTextOfLatestToast());
        assertNull(place(confirm(999999)));
        assertEquals("获取商品信息失败", ShadowToast.getTextOfLatestToast());
    }

    /** My orders come a page of twenty at a time; the list's end loads the next page under them. */
    @Test
    public void myOrdersComeInPagesOfTwenty() throws Exception {
        SureOrderActivity sure = confirm(5011);
        // 21 orders placed (an order refused for its coins reloads the page without them)
        for (int placed = 0; placed < 21; ) {
            place(sure);
            if (sure.viewModel.commitResult.getValue().isSuccess()) placed++;
        }
        OrderListFragment all = allOrders();
        assertEquals(20, all.getOrderAdapter().getData().size());
        all.onLoadMore();
        SignedInServer.await(() -> all.getOrderAdapter().getData().size() == 22);
    }

    @Test
    public void aCompletedOrderShowsItsStateAndTracking() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), OrderDetailActivity.class)
                .putExtra("orderNo", "NO1700000000000");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.order_completed), activity.binding.stateTv.getText().toString());
        assertEquals("NO1700000000000", activity.viewModel.getOrderInfoLiveData().getValue().getData().getOrderNo());
        // paid with WeChat Pay (the shop's paymentMode 22)
        assertEquals(activity.getString(R.string.order_wechat_pay), activity.binding.payTypeTv.getText().toString());
        // the latest trace is on the page; a tap opens the whole tracking (the shipped row and both traces)
        assertTrue(activity.binding.postalItem.orderPostalDetailTv.getText().toString().contains("已签收"));
        Shown.view(activity.binding.stateTv);
        Shown.view(activity.binding.postalItem.orderPostalDetailTv);
        Shown.view(activity.binding.skuItem.goodsName);
        activity.binding.postalItem.layoutTop.performClick();
        ShadowLooper.idleMainLooper();
        PostInfoPopView post = find(activity.getWindow().getDecorView(), PostInfoPopView.class);
        assertNotNull(post);
        assertEquals(3, post.recyclerView.getAdapter().getItemCount());
        assertTrue(((TextView) post.findViewById(R.id.tv_poster_no)).getText().toString().contains("SF100200300"));
    }

    private static OrderDetailActivity detail(String orderNo) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tap(View shown) {
        while (!shown.isClickable()) shown = (View) shown.getParent();
        shown.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An unpaid order, not yet shipped, takes another of the user's addresses from its sheet; then it is cancelled. */
    @Test
    public void anUnpaidOrderTakesAnotherAddressAndIsCancelled() {
        SureOrderActivity sure = confirm(5011);
        String orderNo = place(sure).orderNo;
        OrderDetailActivity detail = detail(orderNo);
        assertEquals(detail.getString(R.string.order_un_paid), detail.binding.stateTv.getText().toString());
        assertNull(detail.viewModel.getPostInfoLiveData().getValue());

        detail.binding.changeAddressBtn.performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(detail, detail.getString(R.string.default_address));
        tap(Shown.text(detail, "88 Caoxi Road"));
        assertEquals("88 Caoxi Road", detail(orderNo).viewModel.getOrderInfoLiveData().getValue().getData().getDetailAddress());

        detail.binding.cancelBtn.performClick();
        ShadowLooper.idleMainLooper();
        tap(StartApp.find(detail, detail.getString(R.string.order_sure_cancel)));
        assertTrue(detail.isFinishing());
        assertEquals(OrderState.getName(OrderState.CANCEL.state), detail(orderNo).binding.stateTv.getText().toString());
    }

    /** My orders (全部) as the screen lists them. */
    private static OrderListFragment allOrders() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), OrderListActivity.class).putExtra("orderType", 0);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        OrderListFragment all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).getOrderState() == 0) all = (OrderListFragment) f;
        }
        return all;
    }

    @Test
    public void myOrdersListsTheOrdersOfTheChosenState() {
        // a new unpaid order above the seeded completed one
        place(confirm(5011));
        OrderListFragment all = allOrders();
        OrderListActivity activity = (OrderListActivity) all.getActivity();
        assertEquals(2, all.getOrderAdapter().getData().size());
        assertEquals("NO1700000000000", all.getOrderAdapter().getData().get(1).getOrderNo());

        // the 全部 tab opens the lottery filter, each choice with its word
        View tab = Shown.text(activity, activity.getString(R.string.all));
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        ShadowLooper.idleMainLooper();
        Shown.text(activity, activity.getString(R.string.order_no_lottery));
        // 未抽奖 lists the completed order alone, in the row the unpaid one had: no 去支付 on it
        tap(activity.findViewById(R.id.order_no_tv));
        assertEquals("NO1700000000000", all.getOrderAdapter().getData().get(0).getOrderNo());
        assertEquals(View.GONE, all.getOrderAdapter().getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.order_btn_ll_pay).getVisibility());
        tab.performClick();
        ShadowLooper.idleMainLooper();
        // 免单 lists the orders drawn free: the seeded order was not
        tap(activity.findViewById(R.id.order_free_tv));
        assertEquals(0, all.getOrderAdapter().getData().size());
    }

    @Test
    public void paymentSuccessShowsTheOrderAndLeadsToItsDetail() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), OrderSuccessActivity.class).putExtra("orderNo", "NO1700000000000");
        OrderSuccessActivity activity = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("NO1700000000000", activity.viewModel.orderInfo.getValue().getData().getOrderNo());
        // the order is not drawn yet: its lottery entry shows
        assertEquals(View.VISIBLE, activity.binding.lotteryLayout.getVisibility());
        activity.binding.orderDetailButton.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NO1700000000000", detail.getStringExtra("orderNo"));
    }
}
