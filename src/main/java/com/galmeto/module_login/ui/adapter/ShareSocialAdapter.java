/*
 * Feeds VerifyResult items to a RecyclerView, inflating R.layout.login_item_share_social for every
 * row through BaseQuickAdapter's single-layout constructor. ShareSocialPop creates it and supplies
 * the list.
 */
package com.galmeto.module_login.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_login.R;

import app.login.model.VerifyResult;

public class ShareSocialAdapter extends BaseQuickAdapter<VerifyResult, BaseViewHolder> {

    public ShareSocialAdapter() {
        super(R.layout.login_item_share_social);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VerifyResult verifyResult) {
    }
}
