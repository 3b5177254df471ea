package com.galmeto.module_order.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

import app.model.DataUiState;
import stubserver.SignedInServer;

/** O1 a submit the server refuses or that has no sku, O8 my orders in pages, against the stub server. */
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
