package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.viewmodel.OrderSureViewModel;
import com.hongjay.api.service.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** O5: paying a new order with Alipay (the SDK here answers unpaid), and a pay order the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AlipayManagerTest {

    private StubServer server;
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

    @Before
    public void signIn() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new StubServer().start(0);
        UserInfo user = new UserInfo(null, 1, 0, "Lin", null, 10001L, "", null, null, 0, 0, 0, null, 0L, null, null);
        user.setToken(server.store().login(10001));
        CommonSetting.getInstance().setUserInfo(user);
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
    }

    @After
    public void stop() {
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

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
