/*
 * Runnable that, when run, asks FirstChargeManager to show the held Payment with the given Stub
 * callback.
 */
package app.room.overlay;

import com.galmeto.kkcommon.payment.Payment;

import app.resource.Stub;

/**
 * @describe 支付任务
 */

public final class PaymentTask implements Runnable {

    public final FirstChargeManager presenter;
    public final Payment payment;
    /**
     * Unlike the two final fields, the callback can be replaced before run is called.
     */
    public Stub callback;

    public PaymentTask(FirstChargeManager paymentPresenter, Payment payment, Stub callback) {
        this.presenter = paymentPresenter;
        this.payment = payment;
        this.callback = callback;
    }


    @Override
    public final void run() {
        presenter.showPaymentWithConfig(payment, callback);
    }
};
