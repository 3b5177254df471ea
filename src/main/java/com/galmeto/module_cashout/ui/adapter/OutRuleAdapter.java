/*
 * Lists plain strings, one row per string, setting each string as the text of out_rule_content in
 * a cashout_item_out_rule row.
 */
package com.galmeto.module_cashout.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_cashout.R;

public class OutRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OutRuleAdapter() {
        super(R.layout.cashout_item_out_rule);
    }

    @Override
    public void convert(BaseViewHolder holder, String data) {
        holder.setText(R.id.out_rule_content, data);
    }
}
