/*
 * Binds the specification row, view type 1, from item.skuList, adding a ProductSelectTextView for
 * each of up to two SKUs; a selected SKU is bold, unpadded, enabled and wrapped in the
 * product_details_selected text.
 */
package app.product.details.provider;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.R;
import com.galmeto.module_product.ui.details.view.ProductSelectTextView;

import java.util.List;

import app.product.entity.GoodsDetailItem;
import app.res.AppUtils;

public class SpecSelectProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_config;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        LinearLayout layout = helper.getView(R.id.product_details_select_view);
        // Cleared before the empty check, so a row with no SKUs shows no stale views.
        layout.removeAllViews();
        List<GoodsInfoBean.SkuInfoListBean> list = item.skuList;

        if (list == null || list.isEmpty()) {
            return;
        }
        // The list is non-empty here, so count is at least 1: one SKU gives one view, and two or
        // more give two.
        int count = list.size();
        // Show at most two specifications
        int dataSize = count < 2 ? 1 : 2;

        for (int i = 0; i < dataSize; i++) {
            GoodsInfoBean.SkuInfoListBean bean = list.get(i);
            // A null entry still uses one of the two slots; for [null, A, B] only A is shown.
            if (bean == null) {
                continue;
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p.setMarginEnd(AppUtils.dpToPx(15));

            boolean selected = bean.selected == 1;

            ProductSelectTextView textView = new ProductSelectTextView(context);
            if (selected) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setPadding(0, 0, 0, 0);
            }
            // The enabled state mirrors the selection, so only the selected SKU's view is enabled.
            textView.setEnabled(selected);
            // The 134 dp width cap applies only to unselected entries, and only when two are
            // shown.
            if (!selected && dataSize > 1) {
                textView.setMaxWidth(AppUtils.dpToPx(134));
            }
            String text = selected
                    ? context.getString(R.string.product_details_selected, bean.getSpecification())
                    : bean.getSpecification();
            textView.setText(text);
            textView.setLayoutParams(p);

            layout.addView(textView);
        }
    }

}
