/*
 * Receives the outcome of loading a cash bag's details: the detail, a cancellation, or an error
 * message.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.CashBagDetailBean;

public interface CashBagCallback {
    void onCashBagLoaded(CashBagDetailBean detail);
    void onCashBagCancelled();
    void onCashBagError(String message);
}
