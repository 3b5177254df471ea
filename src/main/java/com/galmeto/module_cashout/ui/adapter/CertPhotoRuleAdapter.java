/*
 * Renders each PayRecord as one rule row. The status field becomes the row image, and the amount
 * becomes an inline image, followed by a 4 dp space and the channel text.
 */
package com.galmeto.module_cashout.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_cashout.R;

import app.cashout.data.PayRecord;
import app.res.AppUtils;

public class CertPhotoRuleAdapter extends BaseQuickAdapter<PayRecord, BaseViewHolder> {

    public CertPhotoRuleAdapter() {
        super(R.layout.cashout_item_cert_photo_rule);
    }

    @Override
    public void convert(BaseViewHolder holder, PayRecord payRecord) {
        // status is passed to setImageResource, so here it must hold a drawable resource id.
        holder.setImageResource(R.id.photo_rule_image, payRecord.status);
        // amount goes to appendImage, so like status it is used as a resource id here.
        SpanUtils.with((TextView) holder.getView(R.id.photo_rule_desc))
                .appendImage(payRecord.amount, 2).appendSpace(AppUtils.dpToPx(4.0F)).append(payRecord.channel)
                .create();
    }
}
