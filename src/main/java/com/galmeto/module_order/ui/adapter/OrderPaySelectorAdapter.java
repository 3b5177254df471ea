package com.galmeto.module_order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_order.R;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of payment methods. The chosen row is tracked by payment mode, not by
 * position, and every change is reported to the listener.
 */
public class OrderPaySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PaymentTypeBean.DataBean.PaymentConfigsBean> paymentConfigs = new ArrayList<>();
    /**
     * This is the initial mode. Binding treats this value as "nothing chosen yet" and lets an
     * Alipay row take over.
     */
    private int selectedPaymentMode = 2;
    private LayoutInflater inflater;
    private View inflatedView;
    private Context context;
    private PaymentSelectListener listener;

    public OrderPaySelectorAdapter(Context mContext, PaymentSelectListener listener) {
        this.context = mContext;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument's list
     * are not seen. A null list throws.
     */
    public void setPaymentConfigs(List<PaymentTypeBean.DataBean.PaymentConfigsBean> paymentConfigs) {
        this.paymentConfigs.clear();
        this.paymentConfigs.addAll(paymentConfigs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paymentConfigs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Only PayMentViewHolder is ever created, so the cast holds.
        PayMentViewHolder mHolder = (PayMentViewHolder) holder;
        PaymentTypeBean.DataBean.PaymentConfigsBean paymentConfig = paymentConfigs.get(position);
        if (paymentConfig.isAliPay()) {
            mHolder.getPosterImage().setImageResource(R.drawable.order_pay_icon_alipay);
        } else if (paymentConfig.isWxPay()) {
            mHolder.getPosterImage().setImageResource(R.drawable.order_pay_icon_wxpay);
        } else if (paymentConfig.isOtherWxPay()) {
            mHolder.getPosterImage().setImageResource(R.drawable.order_pay_icon_other);
        }
        mHolder.getNameText().setText(paymentConfig.getPaymentName());
        if (paymentConfig.getPaymentMode() == selectedPaymentMode) {
            mHolder.getSelectorImage().setImageResource(R.drawable.order_payment_selected);
        } else {
            mHolder.getSelectorImage().setImageResource(R.drawable.order_payment_unselected);
        }

        mHolder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Record the mode, tell the listener, then redraw every row so the previously
                // selected one flips to unselected. The listener must be non-null.
                selectedPaymentMode = paymentConfig.getPaymentMode();
                listener.onPaymentSelected(paymentConfig);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // While the mode is still the initial 2, binding an Alipay row selects it and reports it,
        // making Alipay the default without a tap.
        if (paymentConfig.isAliPay() && selectedPaymentMode == 2) {
            selectedPaymentMode = paymentConfig.getPaymentMode();
            listener.onPaymentSelected(paymentConfig);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = inflater.inflate(R.layout.order_sure_payment_item, parent, false);
        return new PayMentViewHolder(inflatedView);
    }

    public class PayMentViewHolder extends RecyclerView.ViewHolder {
        private ImageView posterImage;
        private TextView nameText;
        private ImageView selectorImage;
        public final View rootView;

        public PayMentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            posterImage = itemView.findViewById(R.id.rimg_poster);
            nameText = itemView.findViewById(R.id.tv_name);
            selectorImage = itemView.findViewById(R.id.img_selector);
        }

        public ImageView getPosterImage() {
            return posterImage;
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getSelectorImage() {
            return selectorImage;
        }
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(PaymentTypeBean.DataBean.PaymentConfigsBean paymentConfig);
    }
}
