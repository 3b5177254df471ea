/*
 * Starts an Alipay payment. pay() stores the order, the amount and the caller's callback on the
 * shared manager, builds the request map and passes it to MainService.requestPay with an
 * OrderCallback. OrderCallback and AlipayPayTask read orderNo, payParams and amountFen back
 * through the static accessors when the server and the SDK answer. Those fields therefore hold
 * whatever the latest pay() call stored, and the task clears the manager's callback once Alipay
 * returns a status.
 */
package app.pay;

import android.app.Activity;
import android.util.ArrayMap;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.PlaceOrderBean;
import com.galmeto.lib_pay.api.service.MainService;

import java.math.BigDecimal;

public class AlipayManager {

    public static volatile AlipayManager instance;

    /**
     * Double-checked locking on the volatile field builds the shared instance lazily, at most once
     * across threads.
     */
    public static AlipayManager getInstance() {
        if (instance == null) {
            synchronized (AlipayManager.class) {
                if (instance == null) {
                    instance = new AlipayManager();
                }
            }
        }
        return instance;
    }

    /**
     * These static accessors let OrderCallback and AlipayPayTask read the manager's fields at the
     * moment a result arrives, not when the payment began.
     */
    public static String getOrderNo(AlipayManager manager) {
        return manager.orderNo;
    }

    public static ArrayMap<String, String> getPayParams(AlipayManager manager) {
        return manager.payParams;
    }

    public static int getAmountFen(AlipayManager manager) {
        return manager.amountFen;
    }

    /**
     * Returns the callback it was given. AlipayPayTask passes null here to drop the reference
     * after every result.
     */
    public static PayCallback setCallback(AlipayManager manager, PayCallback callback) {
        manager.callback = callback;
        return callback;
    }

    public ArrayMap<String, String> payParams = new ArrayMap<>();
    public MainService payService;
    public PayCallback callback;

    public String orderNo;
    public int amountFen;
    public PlaceOrderBean placeOrder;

    /**
     * Each manager builds its MainService once, on the API client held by LibApplication's shared
     * instance.
     */
    public AlipayManager() {
        payService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    public void pay(Activity activity, BigDecimal fee, int payType, String orderNo, PayCallback callback, PlaceOrderBean bean) {
        this.callback = callback;
        placeOrder = bean;
        this.orderNo = orderNo;
        // The map is reused across payments, so clearing it first keeps no key from an earlier
        // order.
        payParams.clear();
        // Multiplies the fee by 100 and truncates toward zero with intValue: a fee of 12.345 gives
        // 1234.5, which is sent as "1234".
        amountFen = fee.multiply(new BigDecimal(100)).intValue();
        payParams.put("payMoney", String.valueOf(amountFen));
        payParams.put("paymentMode", String.valueOf(payType));
        payParams.put("orderNo", orderNo);
        payParams.put("thirdAppId", "201");
        payParams.put("openAppId", "YOUR_ALIPAY_APP_ID");//支付宝参数
        payService.requestPay(payParams, new OrderCallback(this, activity, callback, placeOrder));
    }

    public interface PayCallback {
        void onPaySuccess(String orderNo);
        void onPayFinished(String code, String orderNo);
    }
}
