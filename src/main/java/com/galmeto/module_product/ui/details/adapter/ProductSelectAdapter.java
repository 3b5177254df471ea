/*
 * Shows each SKU's specification text in a list row. The text view is enabled only when the SKU's
 * id is 0 and is disabled for every non-zero id.
 */
package com.galmeto.module_product.ui.details.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.R;

public class ProductSelectAdapter extends BaseQuickAdapter<GoodsInfoBean.SkuInfoListBean, BaseViewHolder> {
    public ProductSelectAdapter() {
        super(R.layout.product_item_product_select);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsInfoBean.SkuInfoListBean item) {
        helper.setText(R.id.product_details_select_text, item.getSpecification())
                .setEnabled(R.id.product_details_select_text, item.getSkuId() == 0);
    }
}
