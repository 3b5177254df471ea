/*
 * Runs the Alipay SDK payment with the signed order string and routes the returned status to the
 * caller. transform calls PayTask.payV2 with the activity kept in OrderCallback and returns the
 * SDK's result map. onResult parses that map through AlipayResult and chooses a branch by its
 * resultStatus.
 */
package app.pay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import app.async.rx.AsyncTasks;
import app.pay.result.AlipayResult;
import app.util2.AnalyticsTracker;
import app.util2.ToastUtils;

import java.util.Map;

public class AlipayPayTask extends AsyncTasks.TransformTask<String, Map<String, String>> {
    public final OrderCallback orderCallback;

    public AlipayPayTask(OrderCallback orderCallback, String arg) {
        super(arg);
        this.orderCallback = orderCallback;
    }

    @Override
    public Map<String, String> transform(String arg) {
        PayTask alipay = new PayTask(orderCallback.activity);
        // The second argument, true, asks the SDK to show its own loading view while the payment
        // runs.
        return alipay.payV2(arg, true);
    }

    @Override
    public void onResult(Map<String, String> result) {
        AlipayResult payResult = new AlipayResult(result);
        payResult.parse();
        String resultStatus = payResult.getResultStatus();
        // Only "9000" reaches onPaySuccess and the success tracking. "6001" and every other status
        // go to onPayFinished with the raw status string, and "6001" also shows the cancellation
        // toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            if (orderCallback.callback != null) {
                orderCallback.callback.onPaySuccess(AlipayManager.getOrderNo(orderCallback.manager));
            }
            // The order number and amount are read from the manager now, so a pay() call made in
            // between would change what is tracked.
            AnalyticsTracker.trackOrderPaySuccess(AlipayManager.getPayParams(orderCallback.manager).get("orderNo"), "支付宝", AlipayManager.getAmountFen(orderCallback.manager), orderCallback.placeOrder);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            if (orderCallback.callback != null) {
                orderCallback.callback.onPayFinished(resultStatus, AlipayManager.getOrderNo(orderCallback.manager));
            }
            ToastUtils.showBottomLongToast("取消支付");
        } else {
            if (orderCallback.callback != null) {
                orderCallback.callback.onPayFinished(resultStatus, AlipayManager.getOrderNo(orderCallback.manager));
            }
        }

        // This runs after every branch, so the manager holds no callback once a result is handled.
        // OrderCallback's own final copy is not affected.
        AlipayManager.setCallback(orderCallback.manager, null);
    }
}
