/*
 * Binds each share type entry to a row, setting its icon resource and name text.
 */
package com.galmeto.kkcommon.share;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.ShareTypeBean;

public class ShareTypeAdapter extends BaseQuickAdapter<ShareTypeBean, BaseViewHolder> {
    public ShareTypeAdapter(int where) {
        super(R.layout.kk_item_share_type);
    }

    @Override
    public void convert(BaseViewHolder helper, final ShareTypeBean item) {
        // Calls are chained because each setter returns the holder.
        helper.setImageResource(R.id.kk_item_share_type_icon, item.icon)
                .setText(R.id.kk_item_share_type_name, item.name);
    }
}
