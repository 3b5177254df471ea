/*
 * Shows a bottom popup where the user picks one SKU of a product and a quantity, then passes the
 * choice to a ProductConfigCallback. The host fills goodsInfo, imgPrefix, brandId and the callback
 * through the setters. onCreate binds the views and posts loadSkuList, which fills the SKU grid
 * and shows either the only in-stock SKU or the product's default view. showSku and
 * showGoodsDefault both rewrite the image, label, price, hint, quantity picker and limit text, and
 * they share the adapter's selected position as the single record of the current choice. The buy
 * button reads that position and the picker count and reports them through onBuy.
 */
package com.galmeto.module_product.ui.details.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.util.PreviewImageKit;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.NumberPickerView;
import com.galmeto.module_product.R;
import com.galmeto.module_product.ui.details.adapter.ProductConfigAdapter;
import com.galmeto.module_product.ui.main.widget.FreeOrderTextView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.AnalyticsTracker;
import app.util2.NumberFormatUtils;
import app.util2.ScreenUtils;
import app.util2.ToastUtils;
import app.image2.ImageLoader;
import app.res.AppUtils;

import java.util.HashMap;
import java.util.List;

public class ProductConfigPop extends BottomPopupView {

    public View closeButton;
    public NumberPickerView numberPicker;
    public ImageView productImage;
    public TextView priceText;
    public FreeOrderTextView freeOrderView;
    public TextView hintText;
    public RecyclerView skuRecyclerView;
    public ProductConfigAdapter skuAdapter;
    public CustomButton buyButton;

    /**
     * When null, SKU taps are ignored entirely and the buy button does nothing for a selected SKU.
     */
    public ProductConfigCallback callback;
    public GoodsInfoBean goodsInfo;
    /**
     * Prepended to the relative image paths of SKUs and goods; nullToEmpty makes a null prefix add
     * nothing.
     */
    public String imgPrefix;
    public long setSkuId;
    public long brandId;
    public TextView limitText;
    /**
     * The URL last loaded into productImage, kept so onImageClick can open the same image in the
     * preview.
     */
    public String currentImageUrl;

    public ProductConfigPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.product_pop_product_config;
    }

    @Override
    public int getPopupHeight() {
        // The popup takes 80% of the screen height, e.g. 1600 px on a 2000 px screen.
        return (int) (ScreenUtils.getScreenHeight() * 0.8f);
    }

    public void setSetSkuId(long setSkuId) {
        this.setSkuId = setSkuId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCallback(ProductConfigCallback callback) {
        this.callback = callback;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
    /**
     * The button is enabled if at least one SKU has stock above zero; an empty list leaves it
     * disabled and labelled as empty.
     */
    public void updateBuyEnable(List<GoodsInfoBean.SkuInfoListBean> data) {
        boolean enabled = false;
        for (GoodsInfoBean.SkuInfoListBean bean : data) {
            if (bean.getStockNum() > 0) {
                enabled = true;
                break;
            }
        }
        setBuyEnable(enabled);
    }

    @Override
    public void onCreate() {
        closeButton = findViewById(R.id.product_config_close);
        numberPicker = findViewById(R.id.product_config_number);
        productImage = findViewById(R.id.product_config_image);
        priceText = findViewById(R.id.product_config_price);
        freeOrderView = findViewById(R.id.product_config_free);
        hintText = findViewById(R.id.product_config_hint);
        skuRecyclerView = findViewById(R.id.product_config_rv);
        buyButton = findViewById(R.id.product_config_buy);
        limitText = findViewById(R.id.tv_limit_number);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        skuRecyclerView.setLayoutManager(flexboxLayoutManager);
        skuAdapter = new ProductConfigAdapter();
        skuRecyclerView.setAdapter(skuAdapter);
        // Every SKU tap goes through onSkuItemClick, which decides between selecting, deselecting
        // and ignoring.
        skuAdapter.setOnItemClickListener((adapter, view, position) -> onSkuItemClick(adapter, view, position));
        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));
        // Posted so the list loads after onCreate returns; goodsInfo must be set by then or
        // loadSkuList returns without showing anything.
        post(this::loadSkuList);
        numberPicker.setCallback(new NumberPickerView.INumberPickerCallback() {
            @Override
            public void onMinReached() {
                // A selected position below zero means no SKU is chosen, so every bound hit asks
                // the user to select one first.
                if (skuAdapter.getSelectedPosition() < 0) {
                    ToastUtils.showBottomShortToast(getContext().getString(R.string.product_un_select));

                } else {
                    ToastUtils.showBottomShortToast(getContext().getString(R.string.product_num_low));

                }
            }

            @Override
            public void onMaxReached() {
                if (skuAdapter.getSelectedPosition() < 0) {
                    ToastUtils.showBottomShortToast(getContext().getString(R.string.product_un_select));

                } else {
                    ToastUtils.showBottomShortToast(getContext().getString(R.string.product_num_exceed));

                }
            }

            @Override
            public void onAddValueChanged(String value) {
                // Quantity changes are tracked only while a SKU is selected; value is the picker's
                // text as given.
                if(skuAdapter.getSelectedPosition() > -1 && skuAdapter.getData().size() > 0 ){
                    GoodsInfoBean.SkuInfoListBean sku = skuAdapter.getItem(skuAdapter.getSelectedPosition());
                    HashMap<String ,Object> map = new HashMap<>();
                    map.put("goodsId",goodsInfo.getGoodsId());
                    map.put("quantity",value);
                    map.put("skuId",sku.getSkuId());
                    AnalyticsTracker.trackEventWithParams("sku_choose","quantity_change",map);
                }
            }

            @Override
            public void onLimitReached(int limitNumber) {
                if (skuAdapter.getSelectedPosition() < 0) {
                    ToastUtils.showBottomShortToast(getContext().getString(R.string.product_un_select));

                } else {
                    // With a SKU selected, the toast names the per-user limit using limitNumber.
                    ToastUtils.showBottomShortToast("每个用户限购" + limitNumber + "件");

                }
                // Records the limit hit, sending the limit itself as the quantity.
                if(skuAdapter.getSelectedPosition() > -1 && skuAdapter.getData().size() > 0 ){
                    GoodsInfoBean.SkuInfoListBean sku = skuAdapter.getItem(skuAdapter.getSelectedPosition());
                    HashMap<String ,Object> map = new HashMap<>();
                    map.put("goodsId",goodsInfo.getGoodsId());
                    map.put("skuId",sku.getSkuId());
                    map.put("quantity",limitNumber);
                    AnalyticsTracker.trackEventWithParams("sku_choose","plus_exceed",map);
                }

            }

            @Override
            public void onDelValueChanged(String value) {
                if(skuAdapter.getSelectedPosition() > -1 && skuAdapter.getData().size() > 0 ){
                    GoodsInfoBean.SkuInfoListBean sku = skuAdapter.getItem(skuAdapter.getSelectedPosition());
                    HashMap<String ,Object> map = new HashMap<>();
                    map.put("goodsId",goodsInfo.getGoodsId());
                    map.put("quantity",value);
                    map.put("skuId",sku.getSkuId());
                    AnalyticsTracker.trackEventWithParams("sku_choose","quantity_change",map);
                }
            }
        });
        productImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onImageClick));
        buyButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onBuyClick));
    }

    private void onSkuItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        GoodsInfoBean.SkuInfoListBean item = skuAdapter.getItem(position);
        // The callback is checked first, so without one even the selection highlight never
        // changes.
        if (callback == null) return;

        // SKUs with zero stock cannot be selected.
        if (item == null || item.getStockNum() == 0) {
            return;
        }

        // 再次点击已选中的sku时取消选中
        if (skuAdapter.getSelectedPosition() == position) {
            // showGoodsDefault resets the selected position to -1, so the next tap on the same SKU
            // selects it again.
            showGoodsDefault();
            callback.onDeselect();
            return;
        }
        item.selected = 1;
        // The view update is posted while the callback runs immediately, so onSkuSelect fires
        // before showSku has moved the selection.
        post(() -> applySku(item, position));
        callback.onSkuSelect(item, position);
    }

    private void applySku(GoodsInfoBean.SkuInfoListBean item, int position) {
        showSku(item, position);
    }

    private void onCloseClick(View view) {
        // The popup is dismissed first, then the close is tracked with the brandId given by the
        // host.
        dismiss();
        HashMap<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        AnalyticsTracker.trackEventWithParams("sku_choose","page_close",params);
    }

    private void onImageClick(View view) {
        // No preview opens before any image URL has been set.
        if (!TextUtils.isEmpty(currentImageUrl)) {
            PreviewImageKit.create(getContext()).showImage(productImage, currentImageUrl).show();
        }
    }

    private void onBuyClick(View view) {
        List<GoodsInfoBean.SkuInfoListBean> data = skuAdapter.getData();
        // With no SKUs loaded the tap is ignored silently.
        if (data.isEmpty()) {
            return;
        }
        int selectedPosition = skuAdapter.getSelectedPosition();
        if (selectedPosition >= 0) {
            GoodsInfoBean.SkuInfoListBean bean = data.get(selectedPosition);
            if (bean == null) return;
            if (callback != null) {
                // The quantity comes from the picker, which showSku caps by stock and limit;
                // isLimit is true only when ifLimit is 1.
                boolean isLimit = bean.ifLimit == 1;
                callback.onBuy(bean.getSkuId(), numberPicker.getNumText(), isLimit, this);
            }
        } else {
            // No selection shows the same select-first toast as the picker bounds.
            ToastUtils.showBottomShortToast(getContext().getString(R.string.product_un_select));
        }
    }

    private void setBuyEnable(boolean enabled) {
        buyButton.setEnabled(enabled);
        // The label switches between the buy-now text and the empty-stock text together with the
        // enabled state.
        buyButton.setText(enabled ? getContext().getString(R.string.product_buy_now) : getContext().getString(R.string.product_details_empty));
    }

    public interface ProductConfigCallback {
        void onSkuSelect(GoodsInfoBean.SkuInfoListBean sku, int position);

        void onDeselect();

        /**
         * The popup itself is passed so the receiver can act on it after handling the purchase.
         */
        void onBuy(long skuId, int quantity, boolean isLimit, ProductConfigPop pop);
    }

    public final void loadSkuList() {
        // Without goodsInfo nothing is loaded and the views keep their layout defaults.
        if (goodsInfo == null) return;
        List<GoodsInfoBean.SkuInfoListBean> skuList = goodsInfo.getSkuInfoList();
        if (skuAdapter != null) {
            skuAdapter.setList(skuList);
        }
        // A null or empty list leaves the buy button and the display untouched.
        if (skuList != null && !skuList.isEmpty()) {
            updateBuyEnable(skuList);
            // 只有一个sku且有库存时默认选中该sku
            if (skuList.size() == 1) {
                GoodsInfoBean.SkuInfoListBean sku = skuList.get(0);
                boolean enabled = sku.getStockNum() > 0;
                if (enabled) {
                    showSku(sku, 0);
                } else {
                    showGoodsDefault();
                }
            } else {
                showGoodsDefault();
            }
        }
    }

    public final void showSku(GoodsInfoBean.SkuInfoListBean sku, int position) {
        if (sku == null) return;
        if (skuAdapter != null) {
            // Storing the position here is what onBuyClick and the picker callbacks later read.
            skuAdapter.setSelectedPosition(position);
        }
        // The prefix and the SKU path are joined as plain strings, e.g. prefix "p/" and path
        // "a.jpg" give "p/a.jpg".
        String url = AppUtils.nullToEmpty(imgPrefix) + sku.getUrl();
        currentImageUrl = url;
        ImageLoader.loadImage(productImage, url);
        freeOrderView.setText(sku.getLabelName());
        // An empty label hides the tag view instead of showing a blank one.
        freeOrderView.setVisibility(TextUtils.isEmpty(sku.getLabelName()) ? View.GONE : View.VISIBLE);

        SpanUtils.with(priceText).append(getContext().getString(R.string.product_price_cny_a))
                .setFontSize(AppUtils.dpToPx(16.0f))
                .appendSpace(AppUtils.dpToPx(2.0f))
                .append(NumberFormatUtils.formatMoney(sku.getSellPrice()))
                .setFontSize(AppUtils.dpToPx(22.0f))
                .create();
        SpanUtils.with(hintText).append(getContext().getString(R.string.product_details_selected, String.valueOf(sku.getSpecification())))
                .setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                .setBold()
                .create();

        // Each selection restarts the quantity at 1 with stock as the maximum, e.g. stock 5 allows
        // 1 to 5.
        numberPicker.setCurrNumber(1);
        numberPicker.setMaxNumber(sku.getStockNum());
        // Buttons are only switched on here; for zero stock the earlier enabled state is left as
        // it was.
        if (sku.getStockNum() > 0) {
            numberPicker.setBtnEnable(true);
        }
        // When ifLimit is 1 the per-user count is shown and set as the picker limit alongside the
        // stock maximum, e.g. stock 10 and limit 3. Otherwise Integer.MAX_VALUE leaves stock as
        // the only cap.
        if (sku.ifLimit == 1) {
            limitText.setVisibility(View.VISIBLE);
            limitText.setText("（每人限购" + sku.skuLimitCount + "件）");
            numberPicker.setLimitNumber(sku.skuLimitCount);
        } else {
            numberPicker.setLimitNumber(Integer.MAX_VALUE);
            limitText.setVisibility(View.GONE);
        }
    }

    public final void showGoodsDefault() {
        // -1 is the "nothing selected" value that every selectedPosition < 0 check relies on.
        skuAdapter.setSelectedPosition(-1);
        String url = AppUtils.nullToEmpty(imgPrefix) + goodsInfo.getGoodsImgUrl();
        currentImageUrl = url;
        ImageLoader.loadImage(productImage, url);
        List<GoodsInfoBean.LabelListBean> labelList = goodsInfo.getLabelList();
        int count = labelList != null ? labelList.size() : 0;
        // The first label of type 1 drives the tag view; if there is none, the view keeps whatever
        // it showed before.
        for (int i = 0; i < count; i++) {
            GoodsInfoBean.LabelListBean labelList1 = labelList.get(i);
            if (labelList1.getLabelType() == 1) {
                freeOrderView.setVisibility(TextUtils.isEmpty(labelList1.getLabelName()) ? View.GONE : View.VISIBLE);
                freeOrderView.setText(labelList1.getLabelName());
                break;
            }
        }
        // Unlike showSku, the goods price uses the trimmed money format and adds a trailing price
        // suffix in a smaller font.
        SpanUtils.with(priceText)
                .append(getContext().getString(R.string.product_price_cny_a))
                .setFontSize(AppUtils.dpToPx(16.0f))
                .appendSpace(AppUtils.dpToPx(1.0f))
                .append(NumberFormatUtils.formatMoneyTrimmed(goodsInfo.getSellPrice()))
                .setFontSize(AppUtils.dpToPx(22.0f))
                .appendSpace(AppUtils.dpToPx(1.0f))
                .append(getContext().getString(R.string.product_price_cny_b))
                .setFontSize(AppUtils.dpToPx(14.0f))
                .create();
        SpanUtils.with(hintText).append(getContext().getString(R.string.product_details_select_hint))
                .setForegroundColor(AppUtils.getColorById(R.color.color_999999))
                .create();

        // The picker is locked at 1 with its buttons off until a SKU is chosen, so quantity cannot
        // change with no selection.
        numberPicker.setCurrNumber(1);
        numberPicker.setMaxNumber(1);
        numberPicker.setBtnEnable(false);
        limitText.setVisibility(View.GONE);
    }

    public void setImgPrefix(String imgPrefix) {
        this.imgPrefix = imgPrefix;
    }
}
