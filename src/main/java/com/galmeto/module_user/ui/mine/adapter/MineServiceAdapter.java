/*
 * Binds the service grid of the mine screen from MultiItemData and picks one of two layouts by
 * item type. Type 0 is a lottery cell with an animated image and a capped count label. Type 1 is a
 * normal cell with an icon, a title and some optional markers. In a normal cell, item.level
 * decides which markers may show, and the extra fields take a different meaning for each level.
 */
package com.galmeto.module_user.ui.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.apng.drawable.ApngDrawable;
import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.module_user.R;

import app.mine.model.MultiItemData;
import app.res.AppUtils;

public class MineServiceAdapter extends BaseMultiItemQuickAdapter<MultiItemData, BaseViewHolder> {

    /**
     * The item type of each MultiItemData must be 0 or 1, matching the two layouts registered here
     * and the two cases in convert.
     */
    public MineServiceAdapter() {
        addItemType(0, R.layout.user_item_service_lottery);
        addItemType(1, R.layout.user_item_service_normal);
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemData item) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.user_lottery_text, item.title);
                TextView countView = holder.getView(R.id.user_lottery_count);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) countView.getLayoutParams();
                // The count label's left margin shrinks as the number gains digits. For example,
                // extraD 5 gets 20dp, 42 gets 15dp, and 150 gets 10dp.
                if (item.extraD > 99) {
                    layoutParams.leftMargin = AppUtils.dpToPx(10.0F);
                } else if (item.extraD > 9) {
                    layoutParams.leftMargin = AppUtils.dpToPx(15.0F);
                } else {
                    layoutParams.leftMargin = AppUtils.dpToPx(20.0F);
                }
                // Counts above 99 are shown as 99+, so 150 shows as 99+ while 99 shows as 99. A
                // count of 0 hides the label entirely.
                String c = item.extraD > 99 ? "99+" : String.valueOf(item.extraD);

                countView.setText(getContext().getString(R.string.user_lottery_count, c));
                countView.setVisibility(item.extraD == 0 ? View.GONE : View.VISIBLE);

                // A new animated drawable is loaded from assets, set on the image and started on
                // every bind of this cell.
                FrameAnimationDrawable drawable = ApngDrawable.fromAsset(getContext(), "apng/apng_mine_lottery.png");
                holder.setImageDrawable(R.id.user_lottery_image, drawable);
                drawable.start();
                break;

            case 1:
                holder.setText(R.id.user_normal_text, item.title)
                        .setImageResource(R.id.user_normal_image, item.extraA);

                // At level 1 the flag and notice are hidden. The number label is hidden when
                // extraB is 0 and otherwise shows extraC, so extraB is the switch and extraC is
                // the value shown.
                if (item.level == 1) {
                    holder.setGone(R.id.user_normal_flag, true);
                    holder.setGone(R.id.user_normal_notice_text, true);

                    holder.setGone(R.id.user_normal_num_text, item.extraB == 0);
                    holder.setText(R.id.user_normal_num_text, String.valueOf(item.extraC));
                } else if (item.level == 5) {
                    holder.setGone(R.id.user_normal_flag, true);
                    holder.setGone(R.id.user_normal_num_text, true);
                    // At level 5 the flag and number are hidden, and extraE picks the notice: 0
                    // hides it, while 1 and 2 each show one of two fixed labels.
                    switch (item.extraE) {
                        case 0:
                            holder.setGone(R.id.user_normal_notice_text, true);
                            break;

                        case 1:
                            holder.setGone(R.id.user_normal_notice_text, false);
                            holder.setText(R.id.user_normal_notice_text, "新到账");
                            break;

                        case 2:
                            holder.setGone(R.id.user_normal_notice_text, false);
                            holder.setText(R.id.user_normal_notice_text, "快过期");
                            break;
                    }
                } else {
                    // At any other level the notice is hidden, and the flag is shown only when
                    // extraB is non-zero.
                    holder.setGone(R.id.user_normal_flag, item.extraB == 0);
                    holder.setGone(R.id.user_normal_notice_text, true);
                }
                break;


        }
    }
}
