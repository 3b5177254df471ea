package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.viewmodel.OrderSureViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.SignedInServer;

/** O5: paying a new order with Alipay (the SDK here answers unpaid), and a pay order the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AlipayManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();
    private final List<String> finished = new ArrayList<>();
    private final List<String> paid = new ArrayList<>();

    private final AlipayManager.PayCallback callback = new AlipayManager.PayCallback() {
        @Override
        public void onPaySuccess(String orderNo) {
            paid.add(orderNo);
        }

        @Override
        public void onPayFinished(String code, String orderNo) {
            finished.add(code + " " + orderNo);
        }
    };

    private OrderSureViewModel submit(long skuId) {
        OrderSureViewModel vm = new OrderSureViewModel(LibApplication.getSyncInstance());
        vm.initLifecycleRegistry();
        vm.getMUiChangeLiveData().initToastEvents();
        vm.getMUiChangeLiveData().initStartEvents();
        vm.getMUiChangeLiveData().initActivityEvents();
        vm.loadDefaultAddress();
        vm.loadSku(skuId);
        shadowOf(Looper.getMainLooper()).idle();
        vm.submitOrder(1);
        shadowOf(Looper.getMainLooper()).idle();
        return vm;
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndARefusedPayOrderIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSureViewModel sure = submit(5021);
        CommitOrderBean.DataBean order = sure.commitResult.getValue().getData().getData();

        AlipayManager.getInstance().pay(activity, order.getPayMoney(), 2, order.getOrderNo(), callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paid.isEmpty());
        assertEquals("6001 " + order.getOrderNo(), finished.get(0));
        sure.loadOrderState(order.getOrderNo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sure.orderStateLive.getValue().getData().getStatus());

        // the seeded order is not waiting for payment: the server refuses, the callback gets its code
        AlipayManager.getInstance().pay(activity, order.getPayMoney(), 2, "NO1700000000000", callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10401002 NO1700000000000", finished.get(1));
        assertFalse(finished.size() > 2);
    }
}
