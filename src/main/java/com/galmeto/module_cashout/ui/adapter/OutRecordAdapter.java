/*
 * Binds each OutRecordBean to one row. The row has a money text made of the currency string at 16
 * dp and the formatted amount at 28 dp, a description built from cash time and account, and a
 * status label and colour taken from the cash status. Implementing LoadMoreModule supplies the
 * load-more module that OutRecordActivity drives.
 */
package com.galmeto.module_cashout.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.api.bean.OutRecordBean;
import com.galmeto.module_cashout.api.bean.OutState;

import app.util2.NumberFormatUtils;
import app.res.AppUtils;

public class OutRecordAdapter extends BaseQuickAdapter<OutRecordBean, BaseViewHolder> implements LoadMoreModule {
    public OutRecordAdapter() {
        super(R.layout.cashout_item_out_record);
    }

    @Override
    public void convert(BaseViewHolder holder, OutRecordBean outRecordBean) {
        // getAmount is treated as cents, and centsToYuan converts it before formatMoney; for
        // example, 1250 becomes 12.5 before formatting.
        SpanUtils span = new SpanUtils().append(getContext().getString(R.string.app_custom_cny)).setFontSize(AppUtils.dpToPx(16.0F))
                .append(NumberFormatUtils.formatMoney(NumberFormatUtils.centsToYuan(outRecordBean.getAmount()))).setFontSize(AppUtils.dpToPx(28.0F));
        int color = AppUtils.getColorById(R.color.white);
        String state = null;

        // Each matching OutState code sets its desc and its colour. Because these are separate
        // ifs, a later match would win, and an unmatched status keeps white with a null label.
        if (outRecordBean.getCashStatus() == OutState.PENDING.state) {
            state = OutState.PENDING.desc;
            color = AppUtils.getColorById(R.color.color_FF2050);
        }
        if (outRecordBean.getCashStatus() == OutState.SUCCESS.state) {
            state = OutState.SUCCESS.desc;
            color = AppUtils.getColorById(R.color.color_4C8E00);
        }
        if (outRecordBean.getCashStatus() == OutState.FAILURE.state) {
            state = OutState.FAILURE.desc;
            color = AppUtils.getColorById(R.color.color_999999);
        }

        // OUTFAILURE uses the same grey as FAILURE.
        if (outRecordBean.getCashStatus() == OutState.OUTFAILURE.state) {
            state = OutState.OUTFAILURE.desc;
            color = AppUtils.getColorById(R.color.color_999999);
        }

        holder.setText(R.id.out_record_value, span.create())
                .setText(R.id.out_record_desc, getContext().getString(R.string.cash_out_record, outRecordBean.getCashTime(), outRecordBean.getAccount()))
                .setTextColor(R.id.out_record_state, color)
                .setText(R.id.out_record_state, state);
    }
}
