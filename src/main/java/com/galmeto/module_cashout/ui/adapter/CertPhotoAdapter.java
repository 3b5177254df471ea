/*
 * Shows ID photo slots with one layout per item type. Type 0 shows a front or back placeholder
 * drawable, and type 1 loads the photo from the item's label. An itemId of 1 counts as the front
 * and any other id as the back, for both the caption and the placeholder.
 */
package com.galmeto.module_cashout.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_cashout.R;

import app.cashout.ui.item.CashOutItem;
import app.image2.ImageLoader;

public class CertPhotoAdapter extends BaseMultiItemQuickAdapter<CashOutItem, BaseViewHolder> {
    public CertPhotoAdapter() {
        addItemType(0, R.layout.cashout_item_cert_photot_empty);
        addItemType(1, R.layout.cashout_item_cert_photot_data);
    }

    @Override
    public void convert(BaseViewHolder holder, CashOutItem cashOutItem) {
        boolean front = cashOutItem.getItemId() == 1;
        // The caption is set for both view types, so both layouts must contain
        // cert_photo_empty_text.
        holder.setText(R.id.cert_photo_empty_text, front ? getContext().getString(R.string.cash_cert_photo_front) : getContext().getString(R.string.cash_cert_photo_back));
        switch (holder.getItemViewType()) {
            case 0:
                holder.setImageResource(R.id.cert_photo_empty_bg, front ? R.drawable.bg_cert_id_front : R.drawable.bg_cert_id_back);
                break;
            case 1:
                // label is handed to ImageLoader as the image source for cert_photo_image.
                ImageLoader.loadImage((ImageView) holder.getView(R.id.cert_photo_image), cashOutItem.label);
        }
    }
}
