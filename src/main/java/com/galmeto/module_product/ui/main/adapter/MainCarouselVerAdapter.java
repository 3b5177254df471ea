/*
 * Fills each carousel page with one or two free-order records drawn from a FreeOrderGroup.
 * onCreateHolder inflates the item layout and ItemViewHolder caches its views; onBindView then
 * writes the first order into the top row and either hides the second row or fills it from the
 * second order. On API levels above M, each row's title and price are first placed side by side
 * with the price pinned right. After the title has been laid out, the price is moved to follow the
 * title unless the title is truncated. Portrait URLs are built by prefixing imageBaseUrl.
 */
package com.galmeto.module_product.ui.main.adapter;

import android.os.Build;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.module_product.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.product.main.model.FreeOrderGroup;
import app.util2.NumberFormatUtils;
import app.util2.TimeFormatter;
import app.res.AppUtils;
import app.image2.ImageLoader;
import app.util3.DebugLogger;

import java.util.List;

public class MainCarouselVerAdapter extends BannerAdapter<FreeOrderGroup, MainCarouselVerAdapter.ItemViewHolder> {
    /**
     * Prefix joined to each order's portrait path to form the image URL; no separator is added
     * between the two.
     */
    public String imageBaseUrl;

    /**
     * The list passes straight to BannerAdapter, which supplies the data item handed to onBindView
     * for each position.
     */
    public MainCarouselVerAdapter(List<FreeOrderGroup> datas, String imageBaseUrl) {
        super(datas);
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * freeOrders must hold at least one order, or get(0) throws IndexOutOfBoundsException. Only
     * the first two orders are shown; any beyond index 1 are ignored.
     */
    @Override
    public void onBindView(ItemViewHolder holder, FreeOrderGroup data, int position, int size) {
        holder.peopleLayout2.setVisibility(View.VISIBLE);

        FreeResponse.FreeOrder order = data.freeOrders.get(0);
        String goodsName = order.getGoodsName();
        int goodsCount = order.getGoodsCount();
        String goodsCountStr = goodsCount + "";
        // The count suffix appears only for quantities above one: a count of 3 gives "x3", while 1
        // or 0 gives an empty suffix, leaving a trailing space after the name.
        if (order.getGoodsCount() > 1) {
            goodsCountStr = "x" + goodsCountStr;
        } else {
            goodsCountStr = "";
        }
        // Both segments use the same grey, giving "nickname", two spaces, the relative time, then
        // "获得".
        SpanUtils.with(holder.message).append(order.getNickname() + " ").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                .append(" " + TimeFormatter.formatTimeAgo(LibApplication.getInstance(), order.getTime()) + "获得").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                .create();
        SpanUtils.with(holder.goodsTitle).append(" " + goodsName + " " + goodsCountStr).setBold().setForegroundColor(AppUtils.getColorById(R.color.color_333333)).create();
        // Android版本大于6.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            // title 位于免单左侧
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle.getLayoutParams();
            // Holders are recycled, so the rules a previous bind left on these params may still be
            // set. Resetting here starts every bind from the title-left-of-price arrangement
            // before measuring.
            titleParams.addRule(RelativeLayout.START_OF, R.id.free_price_tv);
            holder.goodsTitle.setLayoutParams(titleParams);

            // 免单位于右侧
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv.getLayoutParams();
            priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // Aligns the child to the right edge of its parent.
            // END_OF may remain from an earlier bind's non-truncated case; removing it keeps the
            // price anchored only to the parent's right edge.
            priceParams.removeRule(RelativeLayout.END_OF);
            holder.freePriceTv.setLayoutParams(priceParams);

            // getLayout() is usually null until the view has been measured and laid out. Posting
            // defers the check until after that pass, when the line count and ellipsis are known.
            holder.goodsTitle.post(new Runnable() {
                @Override
                public void run() {
                    // If the view has still not been laid out, the rules set above stay in place
                    // and only a log line is written.
                    Layout layout = holder.goodsTitle.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        DebugLogger.debug("TAG", "lines = " + lines);
                        if (lines > 0) {
                            // Check if the last line is ellipsized
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            // A positive ellipsis count on the last line means the title was cut
                            // off. The title then keeps its START_OF limit so the price stays
                            // visible at the right edge.
                            if (ellipsisCount > 0) {
                                DebugLogger.debug("TAG", "Text is ellipsized");
                                // 免单位于右侧
                                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle.getLayoutParams();
                                titleParams.addRule(RelativeLayout.START_OF, R.id.free_price_tv);
                                holder.goodsTitle.setLayoutParams(titleParams);

                                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv.getLayoutParams();
                                priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // Aligns the child to the right edge of its parent.
                                holder.freePriceTv.setLayoutParams(priceParams);
                            } else {
                                // 免单位于标题右侧
                                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle.getLayoutParams();
                                // START_OF is dropped before the price is made END_OF the title.
                                // If both rules stayed, the two views would depend on each other,
                                // which RelativeLayout does not allow.
                                titleParams.removeRule(RelativeLayout.START_OF);
                                holder.goodsTitle.setLayoutParams(titleParams);

                                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv.getLayoutParams();
                                priceParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                // With the right-edge pin removed, the price sits directly after
                                // the short title instead of at the far right.
                                priceParams.addRule(RelativeLayout.END_OF, R.id.goods_title);
                                holder.freePriceTv.setLayoutParams(priceParams);
                            }
                        }
                    } else {
                        DebugLogger.debug("TAG", "Layout is null");
                    }
                }
            });
        }
        // Reads " 免单 " in grey, then "¥ " and the amount in bold dark text. This text is set after
        // the post, so the deferred check measures the title against the final price width.
        SpanUtils.with(holder.freePriceTv).append(" 免单 ").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                .append("¥ " + NumberFormatUtils.formatMoneyTrimmed(order.getAmount())).setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                .setBold()
                .create();
        // The same first order is read again, so headIv always shows the first order's portrait.
        ImageLoader.loadImage(holder.headIv, imageBaseUrl + data.freeOrders.get(0).getPortrait());
        // peopleLayout2 is shown or hidden here on every bind, so a recycled holder never keeps a
        // second row from an earlier group.
        if (data.freeOrders.size() == 1) {
            holder.peopleLayout2.setVisibility(View.GONE);
        } else {
            holder.peopleLayout2.setVisibility(View.VISIBLE);

            // The second row repeats the first row's steps against the _2 views and the
            // free_price_tv_2 and goods_title_2 ids.
            FreeResponse.FreeOrder order2 = data.freeOrders.get(1);
            String goodsName2 = order2.getGoodsName();
            int goodsCount2 = order2.getGoodsCount();
            String goodsCountStr2 = goodsCount2 + "";
            if (order2.getGoodsCount() > 1) {
                goodsCountStr2 = "x" + goodsCountStr2;
            } else {
                goodsCountStr2 = "";
            }

            SpanUtils.with(holder.message2).append(order2.getNickname() + " ").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                    .append(" " + TimeFormatter.formatTimeAgo(LibApplication.getInstance(), order2.getTime()) + "获得").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                    .create();
            SpanUtils.with(holder.goodsTitle2).append(" " + goodsName2 + " " + goodsCountStr2).setBold().setForegroundColor(AppUtils.getColorById(R.color.color_333333)).create();
            // Same API-level gate as the first row; at M and below the XML layout rules of row two
            // are left untouched.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                // title 位于免单左侧
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle2.getLayoutParams();
                titleParams.addRule(RelativeLayout.START_OF, R.id.free_price_tv_2);
                holder.goodsTitle2.setLayoutParams(titleParams);

                // 免单位于右侧
                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv2.getLayoutParams();
                priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // Aligns the child to the right edge of its parent.
                priceParams.removeRule(RelativeLayout.END_OF);
                holder.freePriceTv2.setLayoutParams(priceParams);

                // Runs independently of the first row's post, so each row chooses its own price
                // placement.
                holder.goodsTitle2.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = holder.goodsTitle2.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            DebugLogger.debug("TAG", "lines = " + lines);
                            if (lines > 0) {
                                // Check if the last line is ellipsized
                                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                if (ellipsisCount > 0) {
                                    DebugLogger.debug("TAG", "Text is ellipsized");
                                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle2.getLayoutParams();
                                    titleParams.addRule(RelativeLayout.START_OF, R.id.free_price_tv_2);
                                    holder.goodsTitle2.setLayoutParams(titleParams);

                                    RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv2.getLayoutParams();
                                    priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // Aligns the child to the right edge of its parent.
                                    holder.freePriceTv2.setLayoutParams(priceParams);

                                } else {
                                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.goodsTitle2.getLayoutParams();
                                    titleParams.removeRule(RelativeLayout.START_OF);
                                    holder.goodsTitle2.setLayoutParams(titleParams);

                                    RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) holder.freePriceTv2.getLayoutParams();
                                    priceParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    priceParams.addRule(RelativeLayout.END_OF, R.id.goods_title_2);
                                    holder.freePriceTv2.setLayoutParams(priceParams);

                                }
                            }
                        } else {
                            DebugLogger.debug("TAG", "Layout is null");
                        }
                    }
                });
            }
            SpanUtils.with(holder.freePriceTv2).append(" 免单 ").setForegroundColor(AppUtils.getColorById(R.color.color_666666))
                    .append("¥ " + NumberFormatUtils.formatMoneyTrimmed(order2.getAmount())).setForegroundColor(AppUtils.getColorById(R.color.color_333333))
                    .setBold()
                    .create();
            // Unlike the first row, this uses order2 directly rather than reading freeOrders
            // again.
            ImageLoader.loadImage(holder.head2Iv, imageBaseUrl + order2.getPortrait());
        }
    }


    /**
     * Every page uses the single layout product_top_line_item, whatever viewType is passed.
     */
    @Override
    public ItemViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(BannerUtils.getView(parent, R.layout.product_top_line_item));
    }

    /**
     * Holds the views of both rows so onBindView avoids repeated findViewById calls. Fields ending
     * in 2 belong to the row inside peopleLayout2.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView message;
        public TextView message2;
        public TextView freePriceTv;
        public TextView freePriceTv2;
        public TextView goodsTitle;
        public TextView goodsTitle2;
        public ImageView headIv;
        public ImageView head2Iv;
        public RelativeLayout peopleLayout2;
        public LinearLayout allLayout;

        /**
         * Each lookup expects its id to exist in product_top_line_item; a missing id leaves that
         * field null.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
            message2 = itemView.findViewById(R.id.message_2);
            freePriceTv = itemView.findViewById(R.id.free_price_tv);
            freePriceTv2 = itemView.findViewById(R.id.free_price_tv_2);
            goodsTitle = itemView.findViewById(R.id.goods_title);
            goodsTitle2 = itemView.findViewById(R.id.goods_title_2);
            headIv = itemView.findViewById(R.id.head_iv);
            head2Iv = itemView.findViewById(R.id.head_2_iv);
            peopleLayout2 = itemView.findViewById(R.id.ll_people_2);
            allLayout = itemView.findViewById(R.id.ll_all);
        }
    }
}
