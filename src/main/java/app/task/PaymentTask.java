/*
 * Payment task registered under TaskType.paymentType. Subclasses fetch the payment methods and pay
 * info through ValueCallback, and create orders either with a Stub address or with an int count.
 */
package app.task;

import android.content.Context;

import app.callback.ValueCallback;
import app.resource.Stub;

import com.galmeto.kkcommon.payment.Payment;

import java.util.ArrayList;

public abstract class PaymentTask extends BaseTask {
    @Override
    public int getKey() {
        // This key is 4, so TaskRegistry.getTask(TaskType.paymentType) returns the most recently
        // constructed payment task.
        return TaskType.paymentType;
    }

    /**
     * 获取支付方式
     */
    public abstract void fetchPayments(Context context, int argument, ValueCallback<ArrayList<Payment>> callback);

    /**
     * 创建订单
     */
    public abstract void createOrder(Context context, int usePoints, Payment payType, Stub address,
                                     long roomId);

    /**
     * 获取支付信息
     */
    public abstract void fetchPayInfo(ValueCallback<Stub> callback);

    /**
     * 创建订单
     */
    public abstract void createOrderWithCount(Context context, int usePoints, Payment payType, int address,
                                     long roomId);
}
