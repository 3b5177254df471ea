/*
 * Binds a sectioned room-audience list where each item is either a header row or a member row
 * wrapping a RoomMember. A member row shows a 44 dp avatar, a nickname cut to 15 characters and a
 * strip of badges (role icon, special ID, sect rank and sect identity images) that is rebuilt from
 * scratch on every bind. onViewRecycled stops the special-ID animation when a row is recycled.
 */
package com.galmeto.meshow.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseSectionQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.api.response.RoomMemberNobleBeaan;
import com.galmeto.meshow.room.R;

import app.image2.ImageLoader;
import app.res.AppUtils;
import app.util3.ResourceUtils;
import app.util3.Util;

public class RoomAudienceAdapter extends BaseSectionQuickAdapter<RoomMemberNobleBeaan, BaseViewHolder> {
    public long roomId;
    public RoomAudienceAdapter() {
        super(R.layout.kk_meshow_room_mem_item_user, R.layout.kk_item_room_member_header, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RoomMemberNobleBeaan item) {
        RoomMember t = item.t;
        CommonAvatarView avatar = holder.getView(R.id.user_avatar);
        avatar.setAvatarWithWidth(t.getSex(), Util.dpToPx(44.0F), t.getPortraitUrl());
        if (t.getNobleInfo() != null && !TextUtils.isEmpty(t.getNobleInfo().getName())) {
            avatar.setAvatarBorder(t.getSex(), t.getNobleInfo().getName().endsWith(".svga") ? 2 : 1, t.getNobleInfo().getName());
        } else {
            // With no noble border name the avatar background is hidden, so a recycled avatar does
            // not keep the previous member's border.
            avatar.hideBackground();
        }
        TextView name = holder.getView(R.id.user_name);
        name.setText(Util.truncateText(t.getNickName(), 15));
        // Only a vip value of exactly 100004 colors the name with kk_D0265E; every other value
        // uses color_333333.
        name.setTextColor(t.getVip() == 100004 ? mContext.getResources().getColor(R.color.kk_D0265E) : mContext.getResources().getColor(R.color.color_333333));

        LinearLayout mOtherView = holder.getView(R.id.user_other_view);
        // Badges are added as new child views on each bind, so clearing first keeps a recycled row
        // from piling up the previous member's badges.
        mOtherView.removeAllViews();
        int role = ResourceUtils.getRoomRoleIcon(t.identity, t.getVip());
        if (role > 0) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(role);
            mOtherView.addView(imageView);
        }
        if (t.getSpecialId() > 0) {
            SpecialIdView view = new SpecialIdView(mContext);
            view.bind(t.getSpecialId(), SpecialIdView.SIZE.HEIGHT_13);
            mOtherView.addView(view);
        }
        SectInfo sectInfo = t.sectInfo;
        if (sectInfo != null) {
            if(!TextUtils.isEmpty(sectInfo.getSectRankUrl())) {
                ImageView imageView = new ImageView(mContext);
                // The sect images load asynchronously, resized to dp_13 and dp_14, and each bitmap
                // goes into an ImageView already placed in the strip, so badge order follows add
                // order, not load completion.
                ImageLoader.loadResizedBitmap(mContext, sectInfo.getSectRankUrl(), AppUtils.getDimensionPixelSize(R.dimen.dp_13), imageView::setImageBitmap);
                mOtherView.addView(imageView);
            }
            if (!TextUtils.isEmpty(sectInfo.getIdentifyUrl())) {
                ImageView imageView = new ImageView(mContext);
                ImageLoader.loadResizedBitmap(mContext, sectInfo.getIdentifyUrl(), AppUtils.getDimensionPixelSize(R.dimen.dp_14), imageView::setImageBitmap);
                mOtherView.addView(imageView);
            }
        }
        // Margins apply only with two or more badges, and then to every child, the last included;
        // a single badge keeps its default layout.
        int childCount = mOtherView.getChildCount();
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                applyRightMargin(mOtherView.getChildAt(i));
            }
        }
    }

    @Override
    protected void convertHead(BaseViewHolder holder, RoomMemberNobleBeaan item) {
        // Header type 1 uses the kk_bonle_title format, and any other type uses kk_views_title;
        // both are filled with the header value.
        if (item.type == 1) {
            holder.setText(R.id.tv_count,mContext.getString(R.string.kk_bonle_title,item.header));
        } else {
            holder.setText(R.id.tv_count,mContext.getString(R.string.kk_views_title,item.header));
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        LinearLayout mOtherView = holder.getView(R.id.user_other_view);
        if (mOtherView == null || mOtherView.getChildCount() <= 0) {
            return;
        }
        int childCount = mOtherView.getChildCount();
        // convert adds at most one SpecialIdView per row, so stopping at the first one found is
        // enough.
        for (int i=0; i <childCount; ++i) {
            View childAt = mOtherView.getChildAt(i);
            if (childAt instanceof SpecialIdView) {
                ((SpecialIdView) childAt).stopAnim();
                return;
            }
        }
    }

    /**
     * Sets a dp_3 right margin on whichever of the three margin-carrying layout-param types the
     * child has, and ignores a null child or null params. Children added by convert without
     * explicit params get LinearLayout params from their parent, so the first check applies there.
     */
    public final void applyRightMargin(View child) {
        if (child == null || child.getLayoutParams() == null) {
            return;
        }

        int margin = AppUtils.getDimensionPixelSize(R.dimen.dp_3);

        if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) child.getLayoutParams()).rightMargin = margin;
        }
        if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin = margin;
        }
        if (child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) child.getLayoutParams()).rightMargin = margin;
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
