/*
 * Binds member records in two layouts chosen by item type. Type 0 rows put the title into the
 * value view and the subtitle into the description. Type 1 rows show the inviter's avatar and
 * nickname from the item's member info, along with the item subtitle. A type 1 item without member
 * info returns early, so that row keeps whatever its views held before.
 */
package com.galmeto.module_user.ui.vip.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.UserMemberInfo;

import app.vip.model.MemberItem;
import app.image2.ImageLoader;

public class VipRecordAdapter extends BaseMultiItemQuickAdapter<MemberItem, BaseViewHolder> {

    public VipRecordAdapter() {
        addItemType(0, R.layout.user_item_vip_center_reocrd);
        addItemType(1, R.layout.user_item_vip_center_invited);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MemberItem memberItem) {
        switch (memberItem.getItemType()) {
            case 0:
                baseViewHolder.setText(R.id.vip_center_record_value, memberItem.title)
                        .setText(R.id.vip_center_record_desc, memberItem.subtitle);
                break;
            case 1:
                UserMemberInfo memberInfo = memberItem.memberInfo;
                if (memberInfo == null)
                    return;
                ImageLoader.loadImage((ImageView) baseViewHolder.getView(R.id.vip_center_invite_avatar), memberInfo.getInviterPortrait());
                baseViewHolder.setText(R.id.vip_center_invite_name, memberInfo.getInviterNickname())
                        .setText(R.id.vip_center_invite_desc, memberItem.subtitle);

                break;
        }
    }
}
