/*
 * Receives the server's reply to the pay request made by AlipayManager.pay, and holds the manager,
 * activity, caller callback and order bean for the rest of that payment. A reply that carries a
 * sign string starts an AlipayPayTask. An error with a nonzero code ends the payment through
 * onPayFinished.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.galmeto.commonbase.util.PlaceOrderBean;
import com.galmeto.lib_pay.api.response.PayResultBean;

import app.async.rx.AsyncTasks;
import app.util2.ResultCallback;

public class OrderCallback implements ResultCallback<PayResultBean> {

    public final AlipayManager manager;
    public final Activity activity;
    public final AlipayManager.PayCallback callback;
    public final PlaceOrderBean placeOrder;

    public OrderCallback(AlipayManager manager, Activity activity, AlipayManager.PayCallback callback,
                         PlaceOrderBean placeOrder) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.placeOrder = placeOrder;
    }

    @Override
    public void onResult(PayResultBean payResultBean) {
        // A null or empty sign string stops here without calling the caller's callback, so the
        // caller gets no finish signal in that case.
        final String orders = payResultBean.getData().getSignData();
        if (TextUtils.isEmpty(orders)) {
            return;
        }
        AsyncTasks.runTransform(new AlipayPayTask(this, orders));
    }

    @Override
    public void onError(long errorCode, String errorMessage, Throwable error, String url) {
        // A zero error code is ignored. Any other code is reported as its decimal string, so 500
        // becomes "500", together with the manager's current order number.
        if (errorCode != 0) {
            if (callback != null) {
                callback.onPayFinished(String.valueOf(errorCode), AlipayManager.getOrderNo(manager));
            }
        }
    }
}
