/*
 * Drives the order confirmation list with up to three rows: an address row (filled or empty), a
 * row with the chosen SKU's price, quantity, shipping fee and total, and a row where the user
 * switches deduction by gold and by enjoy value on or off. Callers push state in through
 * setSelectedAddress, setSku and setUsefulGold. Each setter rebinds the whole list, so
 * getItemCount and getItemViewType decide the row layout from whatever state is present at that
 * moment. The deduction row keeps its toggle state in goldSelected and enjoySelected and reports
 * each bind and each tap through OrderSureListener, passing the amounts the host should apply.
 */
package com.galmeto.module_order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.OrderSureSkuBean;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.commonservice.order.bean.UsefulGoldBean;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.module_order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.AnalyticsTracker;
import app.util2.NumberFormatUtils;
import app.image2.ImageLoader;
import app.res.AppUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class OrderSureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds the view inflated most recently by onCreateViewHolder; each call there overwrites it.
     */
    public View currentView;
    /**
     * Null means no address is chosen yet: row 0 then uses the empty-address layout (type 2), and
     * a tap on it calls onEmptyAddressClick instead of onAddressClick.
     */
    public UserAddressListBean.DataBean.ListBean selectedAddress;
    /**
     * While this, its data, goods info or SKU info is null, getItemCount returns 1 and only the
     * address row is shown. Once all are present, case 3 reads image, name, price, specification
     * and shipping fee from it without further null checks.
     */
    public OrderSureSkuBean orderSku;

    /**
     * Supplies the gold and enjoy counts and amounts for the deduction row. Null is handled as
     * nothing available: the gold item is still shown, but greyed out with no click handler.
     */
    public UsefulGoldBean usefulGold;
    /**
     * Quantity that multiplies the unit sell price for both the SKU subtotal and the payable
     * total.
     */
    public int skuCount;
    /**
     * 1 means gold deduction is selected and 0 means it is not. Starting at 1 preselects it
     * whenever gold is usable. Only the gold item's click handler changes it.
     */
    public int goldSelected = 1;
    /**
     * Same 1/0 meaning as goldSelected, for enjoy value; it starts selected and only the enjoy
     * item's click handler changes it.
     */
    public int enjoySelected = 1;
    /**
     * Invoked directly from binds and click handlers with no null check, so it must be non-null.
     */
    public OrderSureListener listener;

    /**
     * Callbacks to the host screen. The two checked callbacks carry the amount and count to apply,
     * or zero and 0 when deselected. showToast is true when the call comes from a bind and false
     * when it comes from a tap.
     */
    public interface OrderSureListener {
        void onAddressClick(UserAddressListBean.DataBean.ListBean selectedAddress);

        void onEmptyAddressClick();

        void onGoldChecked(boolean goldSelected, BigDecimal goldAmount, int goldCount, boolean showToast);

        void onEnjoyChecked(boolean enjoySelected, BigDecimal enjoyAmount, int enjoyCount, boolean showToast);
    }

    public OrderSureAdapter(Context context, OrderSureListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns 1 (address only) until SKU info is loaded. After that it returns 3 when either
     * section of the deduction row can show: gold when usefulGold or its data is null or skuCanUse
     * is non-zero, and enjoy when the user setting equals 1. These match the visibility tests in
     * onBindViewHolder case 4. Example: skuCanUse 0 with the setting at 0 gives 2 rows and drops
     * the deduction row.
     */
    @Override
    public int getItemCount() {
        if (orderSku == null || orderSku.getData() == null || orderSku.getData().getGoodsInfo() == null || orderSku.getData().getGoodsInfo().getSkuInfo() == null) {
            return 1;
        } else {
            // 消费金不可抵 且 可享不展示 就没有消费金和可享
            if (usefulGold == null || usefulGold.getData() == null || usefulGold.getData().getSkuCanUse() != 0 || Integer.valueOf(1).equals(CommonSetting.getInstance().getUserInfo().getShowEnjoyValue())) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Row 0 is the address row (type 1 when selectedAddress is set, type 2 when it is null), row 1
     * is the SKU (3), and any later row is the deduction row (4). These numbers must match the
     * cases in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (selectedAddress == null) {
                return 2;
            } else {
                return 1;
            }
        } else if (position == 1) {
            return 3;
        } else {
            return 4;
        }
    }

    public UserAddressListBean.DataBean.ListBean getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * Each setter replaces its state and then calls notifyDataSetChanged. That rebinds every row,
     * so the gold and enjoy callbacks fire again with showToast true.
     */
    public void setSelectedAddress(UserAddressListBean.DataBean.ListBean selectedAddress) {
        this.selectedAddress = selectedAddress;
        notifyDataSetChanged();
    }

    /**
     * bean may be null or incomplete; getItemCount then shows only the address row.
     */
    public void setSku(OrderSureSkuBean bean, int skuCount) {
        this.orderSku = bean;
        this.skuCount = skuCount;
        notifyDataSetChanged();
    }

    public void setUsefulGold(UsefulGoldBean useFullGold) {
        this.usefulGold = useFullGold;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // The type is worked out again from position, not read from the holder. Each cast below
        // relies on getItemViewType still returning the value used when the holder was created.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                // Joins province, city, district and detail address directly, with no separator
                // between them.
                addressViewHolder.getDetailAddress().setText(selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getDistrict() + selectedAddress.getDetailAddress());
                addressViewHolder.getPhone().setText(selectedAddress.getConsigneeMobile());
                addressViewHolder.getUserName().setText(selectedAddress.getConsigneeName());
                addressViewHolder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The NBSActionInstrumentation enter and exit calls bracket the listener
                        // call; every click handler in this adapter is wrapped the same way and
                        // passed through DotOnclickListener.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        listener.onAddressClick(selectedAddress);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
                break;
            case 2:
                AddressEmptyViewHolder addressEmptyViewHolder = (AddressEmptyViewHolder) holder;
                addressEmptyViewHolder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        listener.onEmptyAddressClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
                break;
            case 3:
                SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
                // The image URL is the image prefix, with null turned into an empty string,
                // followed by the SKU's url.
                ImageLoader.loadImage(skuViewHolder.getPoster(), AppUtils.nullToEmpty(orderSku.getData().getImgPrefix()) + orderSku.getData().getGoodsInfo().getSkuInfo().getUrl());
                skuViewHolder.getSkuName().setText(orderSku.getData().getGoodsInfo().getGoodsName());
                // Unit price: the currency string at 12dp, then the formatted sell price at 15dp
                // in bold.
                SpanUtils.with(skuViewHolder.getPrice()).append(context.getString(R.string.order_rmb)).setFontSize(AppUtils.dpToPx(12.0f)).append(NumberFormatUtils.formatMoney(orderSku.getData().getGoodsInfo().getSkuInfo().getSellPrice()))
                        .setFontSize(AppUtils.dpToPx(15.0f)).setBold().create();

                // Shows the quantity with a leading x, for example x3.
                skuViewHolder.getCount().setText("x" + skuCount);
                skuViewHolder.getSpecification().setText(orderSku.getData().getGoodsInfo().getSkuInfo().getSpecification());
                // Subtotal is sellPrice times skuCount, for example 19.90 × 3 = 59.70, shown at
                // 18dp in bold.
                SpanUtils.with(skuViewHolder.getSkuPrice()).append(context.getString(R.string.order_rmb)).setFontSize(AppUtils.dpToPx(12.0f)).append(NumberFormatUtils.formatMoney(orderSku.getData().getGoodsInfo().getSkuInfo().getSellPrice().multiply(new BigDecimal(skuCount))))
                        .setFontSize(AppUtils.dpToPx(18.0f)).setBold().create();
                // 运费为0，则展示免运费
                if (orderSku.getData().getGoodsInfo().getSkuInfo().getExpressMoney().floatValue() == 0) {
                    // Reached when floatValue() of the fee is 0, which holds for both 0 and 0.00.
                    // BigDecimal.equals would tell those two apart.
                    skuViewHolder.getDistributionFee().setText(R.string.order_sku_free_shipping);
                } else {
                    // A non-zero fee is appended as the BigDecimal's own string, not passed
                    // through formatMoney.
                    skuViewHolder.getDistributionFee().setText(context.getString(R.string.order_sku_express) + orderSku.getData().getGoodsInfo().getSkuInfo().getExpressMoney());
                }

                // Payable total is subtotal plus shipping, for example 59.70 + 5.00 = 64.70. The
                // gold and enjoy deductions are not subtracted in this figure.
                skuViewHolder.getPayableTotal().setText(NumberFormatUtils.formatMoney(orderSku.getData().getGoodsInfo().getSkuInfo().getSellPrice().multiply(new BigDecimal(skuCount)).add(orderSku.getData().getGoodsInfo().getSkuInfo().getExpressMoney())));
                break;
            case 4:
                // Binds the gold and enjoy sections of one row. Both follow the same steps: an
                // analytics event, visibility, then either a greyed-out state or a live state with
                // a toggle.
                ConsumptionFundHolder consumptionFundHolder = (ConsumptionFundHolder) holder;

                // 消费金埋点
                HashMap<String, Object> hashMap = new HashMap<>();
                // 配置项 判断可用和不可用
                if (usefulGold == null || usefulGold.getData() == null || usefulGold.getData().getSkuCanUse() != 0) {
                    // isShow records the same decision as the gold item's visibility, 1 for shown
                    // and 0 for hidden.
                    hashMap.put("isShow", 1);
                    AnalyticsTracker.trackEventWithParams("order_confirmation_page", "dicount_coins_show", hashMap);
                    consumptionFundHolder.getGoldItem().setVisibility(View.VISIBLE);
                } else {
                    hashMap.put("isShow", 0);
                    AnalyticsTracker.trackEventWithParams("order_confirmation_page", "dicount_coins_show", hashMap);
                    consumptionFundHolder.getGoldItem().setVisibility(View.GONE);
                }

                // 如果没有可用消费金 直接置灰处理：不可用，数量为0，都不允许选中
                if (usefulGold == null || usefulGold.getData() == null || usefulGold.getData().getSkuCanUse() == 0 || usefulGold.getData().getGoldCount() == 0
                        || usefulGold.getData().getGoldAmount().compareTo(new BigDecimal(0)) == 0) {
                    // Greyed out when data is missing, skuCanUse is 0, or the count or amount is
                    // zero; compareTo counts 0.00 as zero. The click listener is cleared so a
                    // recycled view cannot toggle gold. rootView's enabled state is set again by
                    // the enjoy section, and when the enjoy item is shown, that later call decides
                    // the final state.
                    consumptionFundHolder.rootView.setEnabled(false);
                    consumptionFundHolder.getGoldInfo().setText("暂无消费金可抵扣");
                    consumptionFundHolder.getGoldSelectedState().setImageResource(R.drawable.order_payment_unselected);
                    consumptionFundHolder.getGoldItem().setOnClickListener(null);
                } else {
                    consumptionFundHolder.rootView.setEnabled(true);
                    // Each bind reports the current choice with showToast true, so the host
                    // receives this call on every rebind, not only on taps.
                    if (goldSelected == 1) {
                        consumptionFundHolder.getGoldSelectedState().setImageResource(R.drawable.order_payment_selected);
                        listener.onGoldChecked(true, usefulGold.getData().getGoldAmount(), usefulGold.getData().getGoldCount(), true);
                    } else {
                        consumptionFundHolder.getGoldSelectedState().setImageResource(R.drawable.order_payment_unselected);
                        listener.onGoldChecked(false, new BigDecimal(0), 0, true);
                    }
                    // Builds the label from fixed text, the gold count and the formatted gold
                    // amount. The count and the amount are coloured and set larger than the
                    // surrounding text.
                    SpanUtils.with(consumptionFundHolder.getGoldInfo()).append("可使用")
                            .setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                            .append(String.valueOf(usefulGold.getData().getGoldCount()))
                            .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                            .setFontSize(AppUtils.dpToPx(16.0f))
                            .append("消费金抵扣")
                            .setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                            .append(context.getString(R.string.order_rmb))
                            .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                            .setFontSize(AppUtils.dpToPx(12.0f))
                            .append(NumberFormatUtils.formatMoney(usefulGold.getData().getGoldAmount()))
                            .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                            .setFontSize(AppUtils.dpToPx(16.0f))
                            .create();

                    consumptionFundHolder.getGoldItem().setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Flips goldSelected and reports it with showToast false.
                            // notifyDataSetChanged then rebinds, and the bind path calls
                            // onGoldChecked again with showToast true, so one tap produces two
                            // callbacks.
                            if (goldSelected == 1) {
                                goldSelected = 0;
                                listener.onGoldChecked(false, new BigDecimal(0), 0, false);
                            } else {
                                goldSelected = 1;
                                listener.onGoldChecked(true, usefulGold.getData().getGoldAmount(), usefulGold.getData().getGoldCount(), false);
                            }
                            notifyDataSetChanged();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }));
                }

                // 可享值
                // 可享值埋点
                HashMap<String, Object> enjoyMap = new HashMap<>();
                // 获取配置，判断是否展示可享值
                if (CommonSetting.getInstance().getUserInfo().getShowEnjoyValue() == null || CommonSetting.getInstance().getUserInfo().getShowEnjoyValue() != 1) {
                    // remark records the same decision as the enjoy item's visibility, 1 for shown
                    // and 0 for hidden.
                    enjoyMap.put("remark", 0);
                    AnalyticsTracker.trackEventWithParams("order_confirmation_page", "enjoy_card", enjoyMap);
                    consumptionFundHolder.getEnjoyItem().setVisibility(View.GONE);
                } else {
                    // 埋点
                    enjoyMap.put("remark", 1);
                    AnalyticsTracker.trackEventWithParams("order_confirmation_page", "enjoy_card", enjoyMap);
                    consumptionFundHolder.getEnjoyItem().setVisibility(View.VISIBLE);
                    // 置灰处理 都不允许选中
                    if (usefulGold == null || usefulGold.getData() == null || usefulGold.getData().getEnjoyCount() == 0
                            || usefulGold.getData().getEnjoyAmount().compareTo(new BigDecimal(0)) == 0) {
                        // Same greying rule as gold but without the skuCanUse test. This also
                        // overwrites the rootView enabled state left by the gold section.
                        consumptionFundHolder.rootView.setEnabled(false);
                        consumptionFundHolder.getEnjoyInfo().setText("暂无优享值可用");
                        consumptionFundHolder.getEnjoySelectedState().setImageResource(R.drawable.order_payment_unselected);
                    } else {
                        consumptionFundHolder.rootView.setEnabled(true);
                        // As with gold, each bind reports the current enjoy choice with showToast
                        // true.
                        if (enjoySelected == 1) {
                            consumptionFundHolder.getEnjoySelectedState().setImageResource(R.drawable.order_payment_selected);
                            listener.onEnjoyChecked(true, usefulGold.getData().getEnjoyAmount(), usefulGold.getData().getEnjoyCount(), true);
                        } else {
                            consumptionFundHolder.getEnjoySelectedState().setImageResource(R.drawable.order_payment_unselected);
                            listener.onEnjoyChecked(false, new BigDecimal(0), 0, true);
                        }
                        // Same label layout as gold, built from the enjoy count and the formatted
                        // enjoy amount.
                        SpanUtils.with(consumptionFundHolder.getEnjoyInfo()).append("可使用")
                                .setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                                .append(String.valueOf(usefulGold.getData().getEnjoyCount()))
                                .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                                .setFontSize(AppUtils.dpToPx(16.0f))
                                .append("优享值抵扣")
                                .setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                                .append(context.getString(R.string.order_rmb))
                                .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                                .setFontSize(AppUtils.dpToPx(12.0f))
                                .append(NumberFormatUtils.formatMoney(usefulGold.getData().getEnjoyAmount()))
                                .setForegroundColor(AppUtils.getColorById(R.color.ff2050))
                                .setFontSize(AppUtils.dpToPx(16.0f))
                                .create();

                        consumptionFundHolder.getEnjoyItem().setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Same toggle as gold: one tap gives a showToast false callback
                                // here, then a showToast true one from the rebind.
                                if (enjoySelected == 1) {
                                    enjoySelected = 0;
                                    listener.onEnjoyChecked(false, new BigDecimal(0), 0, false);
                                } else {
                                    enjoySelected = 1;
                                    listener.onEnjoyChecked(true, usefulGold.getData().getEnjoyAmount(), usefulGold.getData().getEnjoyCount(), false);
                                }
                                notifyDataSetChanged();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }));
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one layout for each type returned by getItemViewType; any other type falls back
        // to the SKU layout.
        switch (viewType) {
            case 1:
                currentView = inflater.inflate(R.layout.order_sure_address_item, parent, false);
                return new AddressViewHolder(currentView);
            case 2:
                currentView = inflater.inflate(R.layout.order_sure_address_empty_item, parent, false);
                return new AddressEmptyViewHolder(currentView);
            case 3:
                currentView = inflater.inflate(R.layout.order_sure_sku_item, parent, false);
                return new SkuViewHolder(currentView);
            case 4:
                currentView = inflater.inflate(R.layout.order_sure_consumption_fund_item, parent, false);
                return new ConsumptionFundHolder(currentView);
            default:
                currentView = inflater.inflate(R.layout.order_sure_sku_item, parent, false);
                return new SkuViewHolder(currentView);
        }
    }

    /**
     * Holds the name, phone and full-address views of a filled address row; rootView receives the
     * tap.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public TextView userName;

        public TextView phone;

        public TextView detailAddress;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            userName = itemView.findViewById(R.id.tv_address_user);
            phone = itemView.findViewById(R.id.tv_address_phone);
            detailAddress = itemView.findViewById(R.id.tv_address_detail);
        }

        public TextView getDetailAddress() {
            return detailAddress;
        }

        public TextView getPhone() {
            return phone;
        }

        public TextView getUserName() {
            return userName;
        }
    }

    /**
     * Empty-address row; only its root view is used, as the tap target.
     */
    public class AddressEmptyViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public AddressEmptyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Views of the SKU row, found by id once here and then filled on each bind in case 3.
     */
    public class SkuViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public RoundedImageView poster;

        public TextView skuName;

        public TextView price;

        public TextView count;

        public TextView specification;

        public TextView skuPrice;
        public TextView distributionFee;
        public TextView payableTotal;

        public SkuViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            poster = itemView.findViewById(R.id.rimg_poster);
            skuName = itemView.findViewById(R.id.tv_sku_name);
            price = itemView.findViewById(R.id.tv_price);
            count = itemView.findViewById(R.id.tv_num);
            specification = itemView.findViewById(R.id.tv_specification);
            skuPrice = itemView.findViewById(R.id.tv_sku_price);
            distributionFee = itemView.findViewById(R.id.tv_sku_distribution);
            payableTotal = itemView.findViewById(R.id.tv_sku_payabl);
        }

        public TextView getSkuPrice() {
            return skuPrice;
        }

        public TextView getDistributionFee() {
            return distributionFee;
        }

        public TextView getPayableTotal() {
            return payableTotal;
        }

        public RoundedImageView getPoster() {
            return poster;
        }

        public TextView getSkuName() {
            return skuName;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getCount() {
            return count;
        }

        public TextView getSpecification() {
            return specification;
        }

    }


    /**
     * One row holding two sections, gold and enjoy. Each section has a clickable container, an
     * icon, an info text and a selection image; a container's visibility hides or shows its whole
     * section.
     */
    public class ConsumptionFundHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        // 消费金
        public RelativeLayout goldItem;
        public ImageView goldIcon;
        public TextView goldInfo;
        public ImageView goldSelectedState;
        // 可享值
        public RelativeLayout enjoyItem;
        public ImageView enjoyIcon;
        public TextView enjoyInfo;
        public ImageView enjoySelectedState;

        public ConsumptionFundHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            goldItem = itemView.findViewById(R.id.consumption_fund_item);
            goldIcon = itemView.findViewById(R.id.img_icon);
            goldInfo = itemView.findViewById(R.id.tv_consumption_fund_info);
            goldSelectedState = itemView.findViewById(R.id.img_selected_state);
            // 可享值
            enjoyItem = itemView.findViewById(R.id.enjoy_fund_item);
            enjoyIcon = itemView.findViewById(R.id.img_enjoy_icon);
            enjoyInfo = itemView.findViewById(R.id.tv_enjoy_fund_info);
            enjoySelectedState = itemView.findViewById(R.id.img_enjoy_selected_state);
        }

        public RelativeLayout getGoldItem() {
            return goldItem;
        }

        public TextView getGoldInfo() {
            return goldInfo;
        }

        public ImageView getGoldSelectedState() {
            return goldSelectedState;
        }

        public RelativeLayout getEnjoyItem() {
            return enjoyItem;
        }

        public TextView getEnjoyInfo() {
            return enjoyInfo;
        }

        public ImageView getEnjoySelectedState() {
            return enjoySelectedState;
        }
    }
}
