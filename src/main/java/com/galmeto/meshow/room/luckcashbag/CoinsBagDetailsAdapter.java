/*
 * Fills one row of the coin bag claim list with the claimer's avatar, nickname and amount. The
 * adapter is built with the row layout, and convert runs for each bound item. Only the row at
 * layout position 0 shows the avatar background highlight.
 */
package com.galmeto.meshow.room.luckcashbag;

import android.widget.ImageView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.meshow.room.R;

import app.util3.ImageLoader;
import app.util3.Util;

public class CoinsBagDetailsAdapter extends BaseQuickAdapter<CashBagDetailBean.GetListBean, BaseViewHolder> {

    public CoinsBagDetailsAdapter() {
        super(R.layout.kk_dialog_coins_bag_details_list_new);

    }

    @Override
    protected void convert(BaseViewHolder holder, CashBagDetailBean.GetListBean bean) {
        if (bean != null) {
            // Both branches set the visibility because row views are recycled, so a reused first
            // row must hide the highlight again.
            if (holder.getLayoutPosition() == 0) {
                holder.setVisible(R.id.kk_item_coins_bag_details_list_avatar_bg, true);
            } else {
                holder.setVisible(R.id.kk_item_coins_bag_details_list_avatar_bg, false);
            }
            // Loads the portrait at 36dp, converted to pixels, and passes the gender along to the
            // image loader.
            ImageLoader.loadImageSized(mContext, bean.gender, Util.dpToPx(36.0F), bean.portrait_path_128, (ImageView) holder.getView(R.id.kk_item_coins_bag_details_list_avatar));
            holder.setText(R.id.kk_item_coins_bag_details_list_name, bean.nickName);
            holder.setText(R.id.kk_item_coins_bag_details_list_value, (String.valueOf(bean.amount)));
        }
    }
}
