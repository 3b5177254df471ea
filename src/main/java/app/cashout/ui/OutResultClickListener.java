/*
 * Implements the pop-up callback and keeps the OutResultActivity passed to its constructor in a
 * final field.
 */
package app.cashout.ui;

import com.galmeto.customerservice.OfficialWeChatPop;
import com.galmeto.module_cashout.ui.OutResultActivity;

/**
 * 提现结果页面的 OfficialWeChatPop 回调
 */
public final class OutResultClickListener implements OfficialWeChatPop.Callback {
    public final OutResultActivity activity;

    public OutResultClickListener(OutResultActivity activity) {
        this.activity = activity;
    }
}
