/*
 * Binds artist ranking rows into the same rank list item layout the fan adapter uses, rewriting
 * the avatar URL with a size suffix before loading. updateTotal changes one artist's total from
 * outside and resorts the whole list by total, highest first. Positions and rank badges then
 * follow the new order.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;
import com.galmeto.meshow.room.struct.ArtistInfo;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.util3.Util;
import app.error2.RoomDialogs;

import java.util.Collections;
import java.util.Comparator;

public class RoomArtistRankAdapter extends MyBaseAdapter<ArtistInfo> {
    /**
     * One transparent drawable shared by every row background.
     */
    private Drawable transparentDrawable = new ColorDrawable(0x00000000);

    public RoomArtistRankAdapter(Context context) {
        super(context);
    }
    /**
     * Caches the row's subviews; the name and amount ids differ from the fan holder's, although
     * the layout is the same.
     */
    public static class ArtistViewHolder {
        public RoundAngleImageView avatarView;
        public TextView nameText;
        public TextView moneyText;
        public TextView rankText;
        public ImageView rankIcon;
        public View itemBg;
        public ArtistViewHolder(View convertView) {

            avatarView = convertView.findViewById(R.id.avatar);
            nameText = convertView.findViewById(R.id.kk_room_rank_bang_list_name);
            moneyText = convertView.findViewById(R.id.kk_room_rank_bang_list_money);
            rankText = convertView.findViewById(R.id.txt_rank);
            rankIcon = convertView.findViewById(R.id.rank_idx);
            itemBg = convertView.findViewById(R.id.item_bg);

        }

    }

    @Override
    public View getRowView(final int position, View convertView, ViewGroup parent) {

        ArtistViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kk_room_rank_list_item, parent,
                    false);
            holder = new ArtistViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArtistViewHolder) convertView.getTag();
        }
        if (items != null) {
            // On every bind the background view is made non-focusable, transparent and disabled,
            // because recycled rows reuse the same views.
            holder.itemBg.setFocusable(false);
            holder.itemBg.setBackgroundDrawable(transparentDrawable);
            holder.itemBg.setEnabled(false);

            holder.nameText.setVisibility(View.VISIBLE);
            holder.moneyText.setVisibility(View.VISIBLE);
            String name = items.get(position).nickName;
            long total = items.get(position).total;
            String avth = items.get(position).poster;
            if (TextUtils.isEmpty(avth)) {
                Glide.with(context.getApplicationContext()).load(R.drawable.icon_head_error)
                        .into(holder.avatarView);
            } else {
                // Any '!' means the last four characters are replaced by "!128", e.g. "a.jpg!256"
                // becomes "a.jpg!128". Without one, "!128" is appended, so "a.jpg" becomes
                // "a.jpg!128".
                int length = avth.length();
                if (avth.indexOf("!") != -1) {
                    avth = avth.substring(0, length - 4) + "!"
                            + 128;
                } else {
                    avth = avth + "!" + 128;
                }
                int defaultId = R.drawable.icon_head_error;
                // The fallback image doubles as placeholder and error image, and decoding is
                // capped at 45dp square.
                Glide.with(context.getApplicationContext()).load(avth)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .placeholder(defaultId).error(defaultId)
                        .override((int) (45 * Global.density), (int) (45 * Global.density))
                        .into(holder.avatarView);

            }
            holder.nameText.setText(name);
            holder.moneyText.setText(total + "");

            // The top three get an icon, later positions show position plus one, and -1 hides
            // both.
            int resIdx = RoomDialogs.getRankIcon(position);
            if (resIdx != -1) {
                holder.rankText.setVisibility(View.VISIBLE);
                if (position < 3) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(resIdx);
                    holder.rankText.setText("");
                } else {
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setText(String.valueOf(position + 1));
                }
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.GONE);
            }

            // Replaces the raw total set above with the shortened form, or with "0" when the total
            // is zero or less.
            if (total > 0) {
                holder.moneyText.setVisibility(View.VISIBLE);
                holder.moneyText.setText(Util.formatCountAlt(total));
            } else {
                holder.moneyText.setText("0");
            }

        }

        return convertView;
    }

    /**
     * Only the first item with a matching id is changed; with no match the list is still resorted.
     */
    public void updateTotal(long artistId, long total) {
        if(items != null) {
            for(ArtistInfo info : items) {
                if(info != null && info.artistId == artistId) {
                    info.total = total;
                    break;
                }
            }
        }
        // Comparing instead of subtracting avoids overflow on long totals. Collections.sort is
        // stable, so equal totals keep their order. For example, totals 500, 300, 200 with the
        // last raised to 600 become 600, 500, 300.
        if (items != null) Collections.sort(items, new Comparator<ArtistInfo>() {
            @Override
            public int compare(ArtistInfo a1, ArtistInfo a2) {
                if (a1.total > a2.total) {
                    return -1;
                } else if (a1.total < a2.total) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Redraws the visible rows, so rank icons and numbers follow the new positions.
        notifyDataSetChanged();
    }
}
