/*
 * Binds view type 3 of the product-detail list by building, on every bind, one label with a
 * leading icon and the product_imported text; the item passed in is not read.
 */
package app.product.details.provider;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;

import app.product.entity.GoodsDetailItem;
import app.res.AppUtils;

public class ImportedProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_imported_goods;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        LinearLayout layout = helper.getView(R.id.product_details_imported_view);
        // Clearing first stops a recycled row from gaining one more label each time it is bound.
        layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 19 dp start margin and vertical centering match the tag labels built by
        // ServiceProvider.
        params.setMarginStart(AppUtils.dpToPx(19));
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(context);
        textView.setTextColor(AppUtils.getColorById(R.color.lightBlack));
        textView.setTextSize(12);
        textView.setText(context.getString(R.string.product_imported));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_product_imported);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(AppUtils.dpToPx(4));
        textView.setLayoutParams(params);
        layout.addView(textView);

    }
}
