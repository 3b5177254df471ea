/*
 * Shows a list of plain strings, binding each one into the auth_rule_text view of an
 * order_item_auth_rule row.
 */
package com.galmeto.module_order.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_order.R;

public class AuthRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AuthRuleAdapter() {
        super(R.layout.order_item_auth_rule);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.auth_rule_text, item);
    }
}
