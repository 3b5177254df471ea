/*
 * Binds the top row of the product-detail list, view type 0, from item.goods: chips for type-1
 * labels, a styled sell price, a struck-through shop price, the sales count and goods name, and
 * the visibility of the visitors board and brand-certificate views.
 */
package app.product.details.provider;

import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.BrandInfoBean;
import com.galmeto.module_product.ui.main.widget.FreeOrderTextView;

import java.util.Collections;
import java.util.List;

import app.product.entity.GoodsDetailItem;
import app.res.AppUtils;
import app.util2.NumberFormatUtils;

public class PriceProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_price;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        GoodsInfoBean data = item.goods;
        if (data == null) {
            return;
        }
        LinearLayout layout = helper.getView(R.id.product_price_label_view);
        // Old chips are removed before new ones are added, so rebinding a recycled row does not
        // stack them.
        layout.removeAllViews();
        // A null label list is treated as empty, so the chip row stays blank.
        List<GoodsInfoBean.LabelListBean> labels = data.getLabelList() != null
                ? data.getLabelList() : Collections.emptyList();
        for (GoodsInfoBean.LabelListBean bean : labels) {
            // Labels of any other type are skipped.
            if (bean.getLabelType() != 1) {
                continue;
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p.setMarginEnd(AppUtils.dpToPx(6));
            TextView textView = new FreeOrderTextView(context);
            textView.setText(bean.getLabelName());
            textView.setLayoutParams(p);
            layout.addView(textView);
        }

        TextView price = helper.getView(R.id.product_details_price);
        // Exactly one SKU counts as single; a null list or, say, 3 SKUs does not, and then the
        // product_price_cny_b suffix is appended after the price.
        boolean isSingle = data.getSkuInfoList() != null && data.getSkuInfoList().size() == 1;
        // Three segments: the currency prefix at 16 dp, the bold trimmed sell price at 24 dp, then
        // the suffix or an empty string at 14 dp.
        SpanUtils.with(price)
                .append(context.getString(R.string.product_price_cny_a))
                .setFontSize(AppUtils.dpToPx(16)).setSpacing(AppUtils.dpToPx(1))
                .append(NumberFormatUtils.formatMoneyTrimmed(data.getSellPrice()))
                .setBold()
                .setFontSize(AppUtils.dpToPx(24)).setSpacing(AppUtils.dpToPx(1))
                .append(isSingle ? "" : context.getString(R.string.product_price_cny_b))
                .setFontSize(AppUtils.dpToPx(14))
                .create();

        TextView fake = helper.getView(R.id.product_details_fake);
        // OR-ing the flag keeps the paint flags the view already had.
        fake.setPaintFlags(fake.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        fake.setText(context.getString(R.string.product_price_fake, NumberFormatUtils.formatMoneyTrimmed(data.getShopPrice())));

        BrandInfoBean brand = item.brand;
        // The certificate views appear only when a brand exists and its authentication list holds
        // at least one entry.
        boolean hasCert = brand != null
                && brand.getAuthenticationResourceList() != null
                && !item.brand.getAuthenticationResourceList().isEmpty();
        // setGone hides a view when its flag is true, so the visitors board is shown only to users
        // who are not logged in.
        helper.setGone(R.id.product_visitors_board, CommonSetting.getInstance().isLogin())
                .setText(R.id.product_details_count, context.getString(R.string.product_price_count, String.valueOf(data.getSalesCount())))
                .setText(R.id.product_details_name, data.getGoodsName())
                .setGone(R.id.product_details_brand_line, !hasCert)
                .setGone(R.id.product_details_brand_cert, !hasCert);
    }

}
