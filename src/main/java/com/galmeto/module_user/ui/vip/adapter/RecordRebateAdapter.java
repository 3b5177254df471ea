/*
 * Binds rebate records to one of two row layouts, chosen by item type. Type 1 rows show an order
 * rebate with the buyer, amount, order state, free-order state and first goods entry. Type 2 rows
 * show an invited user with a reward amount and, depending on inviteType and cpsType, a
 * reached-target message. Both row types use updateMemberTypeLabel for the member badge, and type
 * 1 rows also use updateFreeState and getOrderStateName. LoadMoreModule lets the list attach
 * load-more paging to this adapter.
 */
package com.galmeto.module_user.ui.vip.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.core.OrderState;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.CpsListResponse;
import com.noober.background.drawable.DrawableCreator;

import app.image2.ImageLoader;
import app.res.AppUtils;
import app.util2.DateUtils;
import app.util2.NumberFormatUtils;

public class RecordRebateAdapter extends BaseMultiItemQuickAdapter<CpsListResponse.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public RecordRebateAdapter() {
        // Each bean's item type picks its layout, 1 for the rebate row and 2 for the invite row;
        // convert fills only these two.
        addItemType(1, R.layout.user_item_record_rebate);
        addItemType(2, R.layout.user_item_record_invite);
    }

    @Override
    public void convert(BaseViewHolder holder, CpsListResponse.DataBean.ListBean bean) {
        // The holder's view type is the item type registered in the constructor, so it tells which
        // layout's views exist.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            //订单返利
            ImageLoader.loadAvatar((ImageView) holder.getView(R.id.rebate_item_head), bean.getPortrait());
            CpsListResponse.DataBean.ListBean.GoodsListBean goodsListBean = null;
            // Only the first goods entry is shown. An empty or null list leaves goodsListBean null
            // and clears the goods views.
            if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0) {
                goodsListBean = bean.getGoodsList().get(0);
            }

            // Order state 4 labels the amount as real; every other state labels it as estimated.
            if (bean.getOrderState() == 4) {
                holder.setText(R.id.rebate_item_money_title, AppUtils.getString(R.string.user_rebate_real));
            } else {
                holder.setText(R.id.rebate_item_money_title, AppUtils.getString(R.string.user_rebate_estimate));
            }

            holder.setText(R.id.tv_id, "ID:" + bean.getUserId());

            // 设置用户会员身份展示
            TextView tvLevel = holder.getView(R.id.tv_level);
            updateMemberTypeLabel(tvLevel, bean.getMemberType());

            // The amount span has the currency sign at 13dp followed by the cps amount formatted
            // by NumberFormatUtils.formatMoney.
            SpannableStringBuilder moneySB = new SpanUtils().append("¥").setFontSize(AppUtils.dpToPx(13)).append(NumberFormatUtils.formatMoney(bean.getCpsAmount())).create();

            // The total line joins a plain label, a bold 12dp currency sign and the pay amount in
            // bold 18dp.
            SpannableStringBuilder goodMoneySB = new SpanUtils()
                    .append("合计")
                    .append("¥").setBold().setFontSize(AppUtils.dpToPx(12))
                    .append(NumberFormatUtils.formatMoney(bean.getPayMoney())).setFontSize(AppUtils.dpToPx(18)).setBold()
                    .create();


            // Create time is given in milliseconds and shown as year-month-day
            // hours:minutes:seconds through the safe formatter.
            holder.setText(R.id.rebate_item_money, moneySB).setText(R.id.rebate_item_nick_name, bean.getNickname())
                    .setText(R.id.rebate_item_time, DateUtils.formatDateSafeMillis(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))
                    .setText(R.id.rebate_item_status, getOrderStateName(bean.getOrderState()))
                    .setText(R.id.rebate_item_good_money_tv, goodMoneySB);

            // States 4 and 9 show the status in grey #666666, and every other state in red
            // #FF2050.
            if (bean.getOrderState() == 4 || bean.getOrderState() == 9) {
                holder.setTextColor(R.id.rebate_item_status, Color.parseColor("#666666"));
            } else {
                holder.setTextColor(R.id.rebate_item_status, Color.parseColor("#FF2050"));
            }
            TextView freeStateTv = holder.getView(R.id.rebate_item_free_state);
            // The free-order label depends on both scratch and lottery state; see updateFreeState.
            updateFreeState(freeStateTv, bean.getLotteryState(), bean.getScratchState());

            if (goodsListBean != null) {
                //商品item
                ImageLoader.loadImage((ImageView) holder.getView(R.id.rebate_item_good_img), goodsListBean.getGoodsImgUrl());
                holder.setText(R.id.rebate_item_good_title_tv, goodsListBean.getGoodsName())
                        .setText(R.id.rebate_item_good_spec_tv, goodsListBean.getSpecification())
                        .setText(R.id.rebate_item_good_count_tv, AppUtils.getFormattedString(R.string.user_goods_count, String.valueOf(goodsListBean.getGoodsCount())));

            } else {
                holder.setImageDrawable(R.id.rebate_item_good_img, null)
                        .setText(R.id.rebate_item_good_title_tv, "")
                        .setText(R.id.rebate_item_good_spec_tv, "")
                        .setText(R.id.rebate_item_good_count_tv, "");
            }
        } else if (viewType == 2) {
            //被邀请人信息
            ImageLoader.loadAvatar((ImageView) holder.getView(R.id.rebate_item_head), bean.getPortrait());
            //ID
            holder.setText(R.id.tv_id, "ID:" + bean.getUserId());
            // 设置用户会员身份展示
            TextView tvLevel = holder.getView(R.id.tv_level);
            updateMemberTypeLabel(tvLevel, bean.getMemberType());

            // Invite rows always label the amount as real, whatever the order state.
            holder.setText(R.id.rebate_item_money_title, AppUtils.getString(R.string.user_rebate_real));

            SpannableStringBuilder moneySB = new SpanUtils().append("¥").setFontSize(AppUtils.dpToPx(13)).append(NumberFormatUtils.formatMoney(bean.getCpsAmount())).create();
            holder.setText(R.id.rebate_item_money, moneySB).setText(R.id.rebate_item_nick_name, bean.getNickname())
                    .setText(R.id.rebate_item_time, DateUtils.formatDateSafeMillis(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // 达标提示语
            if (bean.getInviteType() == 1) {
                // inviteType 1 shows the between-row block with the invite reward line: a bold
                // 14dp label, a 13dp currency sign and the amount in bold 18dp.
                holder.getView(R.id.tv_invite_between).setVisibility(View.VISIBLE);
                SpannableStringBuilder content = new SpanUtils().append("邀请达标，")
                        .append("奖励").setFontSize(AppUtils.dpToPx(14)).setBold()
                        .append("¥").setFontSize(AppUtils.dpToPx(13)).setBold()
                        .append(NumberFormatUtils.formatMoney(bean.getCpsAmount())).setFontSize(AppUtils.dpToPx(18)).setBold()
                        .create();
                holder.setText(R.id.tv_content, content);
            } else {
                // For any other inviteType the block is hidden, and cpsType picks the wording: 3
                // gives the self-spend reward line and 4 the invite reward line, in the same
                // sizes.
                holder.getView(R.id.tv_invite_between).setVisibility(View.GONE);
                if (bean.getCpsType() == 3) {
                    SpannableStringBuilder content = new SpanUtils().append("自消费达标，")
                            .append("奖励").setFontSize(AppUtils.dpToPx(14)).setBold()
                            .append("¥").setFontSize(AppUtils.dpToPx(13)).setBold()
                            .append(NumberFormatUtils.formatMoney(bean.getCpsAmount())).setFontSize(AppUtils.dpToPx(18)).setBold()
                            .create();
                    holder.setText(R.id.tv_content, content);
                }

                if (bean.getCpsType() == 4) {
                    SpannableStringBuilder content = new SpanUtils().append("邀请达标，")
                            .append("奖励").setFontSize(AppUtils.dpToPx(14)).setBold()
                            .append("¥").setFontSize(AppUtils.dpToPx(13)).setBold()
                            .append(NumberFormatUtils.formatMoney(bean.getCpsAmount())).setFontSize(AppUtils.dpToPx(18)).setBold()
                            .create();
                    holder.setText(R.id.tv_content, content);
                }
            }

        }

    }

    /**
     * scratchState picks the text and color, and lotteryState matters only when scratchState is 2,
     * where 1 means freed and any other value means not freed. Values outside 0 to 3 leave the
     * view's text and color as they were.
     */
    public final void updateFreeState(TextView freeStateTv, int lotteryState, int scratchState) {
        // 根据 scratchState 和 lotteryState 展示免单状态
        switch (scratchState) {
            case 0:
                freeStateTv.setText("非免单商品");
                freeStateTv.setTextColor(AppUtils.getColorById(R.color.color_333333));
                break;
            case 1:
                freeStateTv.setText("未抽奖");
                freeStateTv.setTextColor(AppUtils.getColorById(R.color.color_999999));
                break;
            case 2:
                if (lotteryState == 1) {
                    freeStateTv.setText("已免单");
                    freeStateTv.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent));
                } else {
                    freeStateTv.setText("未免单");
                    freeStateTv.setTextColor(AppUtils.getColorById(R.color.color_999999));
                }
                break;
            case 3:
                freeStateTv.setText("已失效");
                freeStateTv.setTextColor(AppUtils.getColorById(R.color.color_999999));
                break;
        }
    }

    /**
     * Member types 1 to 3 each get a 2dp rounded solid background from their matching _10 color,
     * plus their own text and text color. Any other type leaves the label's background, text and
     * color unchanged.
     */
    public final void updateMemberTypeLabel(TextView label, int memberType) {
        switch (memberType) {
            case 1:
                label.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(AppUtils.getColorById(R.color.color_FF7D00_10))
                        .setCornersRadius(AppUtils.dpToPx(2))
                        .build());
                label.setText("二品姐姐");
                label.setTextColor(AppUtils.getColorById(R.color.color_FF7D00));
                break;
            case 2:
                label.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(AppUtils.getColorById(R.color.color_FF6207_10))
                        .setCornersRadius(AppUtils.dpToPx(2))
                        .build());
                label.setText("一品姐姐");
                label.setTextColor(AppUtils.getColorById(R.color.color_FF4907));
                break;
            case 3:
                label.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(AppUtils.getColorById(R.color.color_FF093E_10))
                        .setCornersRadius(AppUtils.dpToPx(2))
                        .build());
                label.setText("正一品姐姐");
                label.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent));
                break;
        }
    }

    public final String getOrderStateName(int orderState) {
        // Delegates to OrderState.getName, so status text comes from that shared mapping.
        return OrderState.getName(orderState);
    }
}
