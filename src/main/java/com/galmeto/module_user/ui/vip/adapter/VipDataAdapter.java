/*
 * Renders the member center data rows from MemberInfoItem, where type 0 is the rebate balance row
 * and type 1 the free lottery row. convert takes the icon and title from getTypeIcon and
 * getTypeTitle, then fills the description, button and hint from the item's member info for type 0
 * or its order data for type 1. For any other type, the icon and title come back null and the
 * other views are left as they were.
 */
package com.galmeto.module_user.ui.vip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;

import app.res.AppUtils;
import app.util2.NumberFormatUtils;
import app.vip.model.MemberInfoItem;

public class VipDataAdapter extends BaseQuickAdapter<MemberInfoItem, BaseViewHolder> {

    public VipDataAdapter() {
        super(R.layout.user_item_vip_data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MemberInfoItem memberInfoItem) {
        int type = memberInfoItem.type;
        baseViewHolder
                .setImageDrawable(R.id.vip_data_icon, getTypeIcon(getContext(), type))
                .setText(R.id.vip_data_name, getTypeTitle(type));

        UserMemberInfo memberInfo = memberInfoItem.memberInfo;
        OrderCountResponse.DataBean orderData = memberInfoItem.orderData;

        View lineView = baseViewHolder.getView(R.id.vip_data_line);
        TextView descTv = baseViewHolder.getView(R.id.vip_data_desc);
        TextView btnTv = baseViewHolder.getView(R.id.vip_data_btn);
        TextView hintTv = baseViewHolder.getView(R.id.vip_data_hint);
        switch (type) {
            case 0:
                //1. 返利金， 根据绑定身份证情况展示文案
                hintTv.setText(null);
                lineView.setVisibility(View.VISIBLE);
                //需要数据是否绑定了身份证
                if (memberInfo != null) {
                    // 实名认证是否通过
                    boolean idPassed = memberInfo.isVerifyPass();

                    // 身份证照片是否已提交或已通过
                    boolean idNameBind = (memberInfo.isIdPicPending() || memberInfo.isIdPicPass());

                    // 满足就是可提现 不满足就是需要绑定
                    boolean cashOutCertered = (idPassed && idNameBind);

                    if (!cashOutCertered) {
                        hintTv.setText(getContext().getString(R.string.user_vip_cert_add));
                    }
                    btnTv.setText(cashOutCertered ? getContext().getString(R.string.user_vip_cash_out) : getContext().getString(R.string.user_vip_cash_add));

                    // The balance shows a bold 12dp label followed by the withdraw amount in bold
                    // 20dp, both in black.
                    SpannableStringBuilder moneyBalance = new SpanUtils()
                            .append(getContext().getString(R.string.user_free_money_b))
                            .setFontSize(AppUtils.dpToPx(12))
                            .setBold()
                            .setForegroundColor(AppUtils.getColorById(R.color.black))
                            .append(NumberFormatUtils.formatMoney(memberInfo.getWithdrawAmount()))
                            .setFontSize(AppUtils.dpToPx(20))
                            .setForegroundColor(AppUtils.getColorById(R.color.black))
                            .setBold()
                            .create();

                    descTv.setText(moneyBalance);
                } else {
                    // Without member info only the description is cleared; the button keeps its
                    // previous text.
                    descTv.setText(null);
                }
                break;
            case 1:
                //2. 免费抽奖
                hintTv.setText(null);
                lineView.setVisibility(View.GONE);
                // Any count at or below zero counts as empty, so -1 shows the shop button just
                // like 0.
                boolean lotteryIsEmpty = orderData.getLotteryTimes() <= 0;

                // 免单数量为 0
                if (lotteryIsEmpty) {
                    btnTv.setText(getContext().getString(R.string.user_shop));
                    descTv.setText(new SpanUtils().append(getContext().getString(R.string.user_vip_data_lottery_empty)).setForegroundColor(AppUtils.getColorById(R.color.color_999999))
                            .setFontSize(AppUtils.dpToPx(13)).create());
                } else {
                    btnTv.setText(getContext().getString(R.string.user_lottery));
                    // The lottery count is inserted as text into user_vip_free_count, so 3
                    // remaining draws fill the string with "3".
                    SpannableStringBuilder freeCount = new SpanUtils().append(getContext().getString(R.string.user_vip_free_count, String.valueOf(orderData.getLotteryTimes())))
                            .setForegroundColor(AppUtils.getColorById(R.color.black))
                            .setFontSize(AppUtils.dpToPx(14))
                            .setBold()
                            .create();
                    descTv.setText(freeCount);

                }
                break;

        }
    }


    /**
     * Types other than 0 and 1 return null, which leaves the row without an icon.
     */
    public Drawable getTypeIcon(Context context, int type) {
        Drawable drawable = null;
        switch (type) {
            case 0:
                drawable = context.getDrawable(R.mipmap.icon_vip_data_rebate);
                break;
            case 1:
                drawable = context.getDrawable(R.mipmap.icon_vip_data_lottery);
                break;

        }

        return drawable;
    }

    /**
     * Types other than 0 and 1 return null, which the name view shows as empty text.
     */
    public String getTypeTitle(int type) {
        String text = null;
        switch (type) {
            case 0:
                text = getContext().getString(R.string.user_vip_data_rebate);
                break;
            case 1:
                text = getContext().getString(R.string.user_service_lottery);
                break;

        }
        return text;
    }
}
