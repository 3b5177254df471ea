/*
 * Bottom popup that lists shipment tracking entries through OrderPostInfoAdapter, which is built
 * from the order id and the OrderPostInfoBean passed in. A header shows the express company and
 * tracking number and copies its text when tapped. The close icon dismisses the popup, and onClick
 * tells the two views apart by their id.
 */
package com.galmeto.module_order.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.response.OrderPostInfoBean;
import com.galmeto.module_order.ui.adapter.OrderPostInfoAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;
import app.util2.ToastUtils;

@NBSInstrumented
public class PostInfoPopView extends BottomPopupView implements View.OnClickListener {
    public ImageView closeButton;
    public TextView postNoText;
    public RecyclerView recyclerView;
    public OrderPostInfoAdapter adapter;
    /**
     * May be null; onCreate checks it and its data before filling the header, but passes it to the
     * adapter unchanged.
     */
    public OrderPostInfoBean postInfo;
    public Context context;
    public long orderId;


    public PostInfoPopView(@NonNull Context context, long orderId, OrderPostInfoBean postInfo) {
        super(context);

        this.context = context;
        this.orderId = orderId;
        this.postInfo = postInfo;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_post_info_popview;
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_close) {
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        } else if (v.getId() == R.id.tv_poster_no) {
            // Copies whatever the header shows, so if the header was never filled, the layout's
            // own text is copied.
            AppUtils.copyToClipboard(postNoText.getText().toString());
            ToastUtils.showBottomShortToast(context.getString(R.string.copy_success));
            NBSActionInstrumentation.onClickEventExit();
        } else {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is created here rather than in the constructor, so it is built only when the
        // popup's content is created.
        adapter = new OrderPostInfoAdapter(context, orderId, postInfo);
        closeButton = findViewById(R.id.img_close);
        postNoText = findViewById(R.id.tv_poster_no);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The header is filled only when postInfo, its data, the express company and the logistic
        // code are all present and non-empty; for example, company "X" and code "123" show as "X
        // 123".
        if (postInfo != null && postInfo.getData() != null && !TextUtils.isEmpty(postInfo.getData().getExpressCompany()) && !TextUtils.isEmpty(postInfo.getData().getLogisticCode())) {
            postNoText.setText(postInfo.getData().getExpressCompany() + " " + postInfo.getData().getLogisticCode());
        }


        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        postNoText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }
}
