/*
 * Bottom popup that only inflates the order_customs_real_name layout and attaches no listeners in
 * onCreate. It holds an OrderService built from the shared application client, along with the
 * Context that created it.
 */
package com.galmeto.module_order.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.service.OrderService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CustomsRealNamePop extends BottomPopupView implements View.OnClickListener {
    public OrderService orderService;

    public Context context;

    public CustomsRealNamePop(@NonNull Context context) {
        super(context);
        orderService = new OrderService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_customs_real_name;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * Only reports the click to the NBS instrumentation between its enter and exit calls; nothing
     * in onCreate registers this popup as a listener.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
