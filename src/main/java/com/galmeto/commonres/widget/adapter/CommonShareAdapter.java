/*
 * Binds ShareItem entries into rows of a quick adapter, setting each row's text and image from the
 * item, and drops item clicks that arrive with a null view.
 */
package com.galmeto.commonres.widget.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonres.R;

import app.shared.res.widget.share.ShareItem;

public class CommonShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {
    public CommonShareAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, ShareItem item) {
        holder.setText(R.id.share_text, item.text)
              .setImageDrawable(R.id.share_image, getContext().getDrawable(item.imageRes));
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // Returning early keeps a null view from reaching the base click handling.
        if (v == null) {
            return;
        }

        super.setOnItemClick(v, position);
    }
}
