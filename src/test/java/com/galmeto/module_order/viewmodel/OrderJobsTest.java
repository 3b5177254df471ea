package com.galmeto.module_order.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.api.response.CommitOrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import app.model.DataUiState;
import stubserver.SignedInServer;

/** O1 confirm and submit, O8 my orders by state, O9 order detail and cancel, against the stub signedIn.server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class OrderJobsTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private static <T extends BaseViewModel> T ready(T vm) {
        vm.initLifecycleRegistry();
        vm.getMUiChangeLiveData().initToastEvents();
        vm.getMUiChangeLiveData().initCallbackEvents();
        vm.getMUiChangeLiveData().initStartEvents();
        vm.getMUiChangeLiveData().initActivityEvents();
        return vm;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The confirm page as SureOrderActivity drives it: default address, sku, usable coins, then submit. */
    private OrderSureViewModel confirm(long skuId, int count) {
        OrderSureViewModel vm = ready(new OrderSureViewModel(LibApplication.getSyncInstance()));
        vm.loadDefaultAddress();
        vm.loadSku(skuId);
        vm.loadUsefulGold((int) skuId, count, 1, 0);
        idle();
        return vm;
    }

    private List<OrderListResponse.Order> unpaidOrders() {
        OrderListViewModel list = ready(new OrderListViewModel(LibApplication.getSyncInstance()));
        list.loadOrderList(1, -1, true);
        assertTrue(list.getOrderListLiveData().getValue().isSuccess());
        return list.getOrderListLiveData().getValue().getListData();
    }

    @Test
    public void confirmSubmitListAndCancel() {
        // O1: the sku and default address load, the usable gold coins go into the order
        OrderSureViewModel sure = confirm(5011, 1);
        assertEquals(9001, sure.selectedAddress.getValue().getAddressId());
        assertEquals(5011, sure.skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSkuId());
        assertTrue(sure.usefulGoldLive.getValue().getData().getSkuCanUse() != 0);
        sure.goldCount = sure.usefulGoldLive.getValue().getData().getGoldCount();
        sure.submitOrder(1);
        idle();
        DataUiState<CommitOrderBean> result = sure.commitResult.getValue();
        assertTrue(result.isSuccess());
        String orderNo = result.getData().getData().getOrderNo();
        assertTrue(result.getData().getData().getPayMoney().compareTo(new BigDecimal("168")) < 0);

        // O8: my unpaid orders hold it; the seeded order (another state) is not among them
        List<OrderListResponse.Order> unpaid = unpaidOrders();
        assertEquals(1, unpaid.size());
        assertEquals(orderNo, unpaid.get(0).getOrderNo());

        // O9: the detail page loads it and cancels it
        OrderDetailViewModel detail = ready(new OrderDetailViewModel(LibApplication.getSyncInstance()));
        detail.setIntent(new Intent().putExtra("orderNo", orderNo));
        detail.loadOrderInfo();
        idle();
        assertEquals(orderNo, detail.getOrderInfoLiveData().getValue().getData().getOrderNo());
        assertEquals(1, detail.getOrderInfoLiveData().getValue().getData().getOrderState());
        // O11 on the order's side: another address for the unpaid order, the page reloads it
        detail.updateAddress(orderNo, 9002);
        idle();
        assertNotNull(detail.getAddressUpdateLiveData().getValue());
        assertEquals("88 Caoxi Road", detail.getOrderInfoLiveData().getValue().getData().getDetailAddress());
        // a completed order keeps its address
        detail.updateAddress("NO1700000000000", 9002);
        assertNull(detail.getAddressUpdateLiveData().getValue());
        detail.cancelOrder();
        assertNotNull(detail.getResponseLiveData().getValue());
        assertTrue(unpaidOrders().isEmpty());

        // a cancelled order cannot be cancelled again: the page gets null
        detail.cancelOrder();
        assertNull(detail.getResponseLiveData().getValue());
    }

    @Test
    public void submitRefusedByTheServerReachesThePageAsAnError() {
        // out of stock: the page gets the server's code (SureOrderActivity shows its message)
        OrderSureViewModel empty = confirm(5031, 1);
        empty.submitOrder(1);
        idle();
        DataUiState<CommitOrderBean> stock = empty.commitResult.getValue();
        assertFalse(stock.isSuccess());
        assertEquals(10300007L, stock.getErrCode());

        // a limited sku: the second order over the per-user limit is refused
        OrderSureViewModel limited = confirm(5012, 1);
        limited.submitOrder(1);
        idle();
        assertTrue(limited.commitResult.getValue().isSuccess());
        limited.submitOrder(1);
        idle();
        assertEquals(10300009L, limited.commitResult.getValue().getErrCode());
    }

    @Test
    public void submitWithoutSkuSendsNothing() {
        OrderSureViewModel vm = confirm(999999, 1);
        assertNull(vm.skuInfo.getValue());
        vm.submitOrder(1);
        idle();
        assertNull(vm.commitResult.getValue());
        assertTrue(unpaidOrders().isEmpty());
    }

    @Test
    public void myOrdersComeInPagesOfTwenty() {
        OrderSureViewModel sure = confirm(5011, 1);
        for (int i = 0; i < 21; i++) {
            sure.submitOrder(1);
            idle();
            assertTrue(sure.commitResult.getValue().isSuccess());
        }
        OrderListViewModel list = ready(new OrderListViewModel(LibApplication.getSyncInstance()));
        list.loadOrderList(1, -1, true);
        assertEquals(20, list.getOrderListLiveData().getValue().getListData().size());
        assertTrue(list.getOrderListLiveData().getValue().getHasMore());
        assertTrue(list.getOrderListLiveData().getValue().isRefresh());
        list.loadOrderList(1, -1, false);
        assertEquals(1, list.getOrderListLiveData().getValue().getListData().size());
        assertFalse(list.getOrderListLiveData().getValue().getHasMore());
        assertFalse(list.getOrderListLiveData().getValue().isRefresh());
        // another tab starts again at the first page
        list.loadOrderList(4, -1, true);
        assertEquals(1, list.getOrderListLiveData().getValue().getListData().size());
        assertTrue(list.getOrderListLiveData().getValue().isRefresh());
    }
}
