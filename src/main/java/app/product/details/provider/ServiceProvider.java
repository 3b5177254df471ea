/*
 * Binds the service row, view type 2, adding one 12 sp light-black TextView per entry in
 * item.tags, each with the service icon drawn before its text.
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

import java.util.List;

import app.product.entity.GoodsDetailItem;
import app.res.AppUtils;

public class ServiceProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_service;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        LinearLayout layout = helper.getView(R.id.product_details_service_view);
        // Clearing happens before the empty check, so a row whose tags are null or empty shows
        // nothing instead of old tags left in a recycled view.
        layout.removeAllViews();
        List<String> list = item.tags;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String tag : list) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Each tag gets a 19 dp gap at its start and is centred vertically in the row.
            params.setMarginStart(AppUtils.dpToPx(19));
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(context);
            textView.setTextColor(AppUtils.getColorById(R.color.lightBlack));
            textView.setTextSize(12);
            textView.setText(tag);
            // Each label gets its own drawable from resources, and setCompoundDrawables needs its
            // bounds set before anything is drawn.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.product_icon_details_service);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(AppUtils.dpToPx(4));
            textView.setLayoutParams(params);
            layout.addView(textView);
        }
    }
}
