/*
 * Binds fan ranking rows for the guest rank popup. Each row of the shared rank list item layout
 * gets the entry's name, avatar, level badge, rank badge or number, and contribution count. View
 * lookups are cached in a holder kept in the row's tag.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.util3.Util;
import app.error2.RoomDialogs;

public class GuestFansAdapter extends MyBaseAdapter<RoomNode> {

	
	public GuestFansAdapter(Context context) {
		super(context);
	}
	/**
	 * Holds the row's subviews, looked up once when a row is inflated and reused each time the
	 * list recycles that row.
	 */
	public static class FansViewHolder {
		public RoundAngleImageView avatarView;
		public TextView nameText;
		public ImageView levelIcon;
		public View itemBg;
		public ImageView rankIcon;
		public TextView moneyText;
		public TextView rankText;
		public FansViewHolder(View convertView) {
			avatarView = convertView.findViewById(R.id.avatar);
			nameText = convertView.findViewById(R.id.name);
			levelIcon = convertView.findViewById(R.id.r_lv);
			itemBg = convertView.findViewById(R.id.item_bg);
			rankIcon = convertView.findViewById(R.id.rank_idx);
			moneyText = convertView.findViewById(R.id.money_text);
			rankText = convertView.findViewById(R.id.txt_rank);
		}

	}

	@Override
	public View getRowView(final int position, View convertView, ViewGroup parent) {

		FansViewHolder holder;
		// A recycled row already carries its holder in its tag; a new row is inflated and given
		// one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kk_room_rank_list_item, parent,
					false);
			holder = new FansViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}

		if (items != null) {

			// Visibility is reset on every bind because a recycled row may come from an entry that
			// hid these views.
			holder.nameText.setVisibility(View.VISIBLE);
			holder.levelIcon.setVisibility(View.VISIBLE);
			holder.moneyText.setVisibility(View.VISIBLE);
			holder.nameText.setText(items.get(position).roomName);
			int defaultId = R.drawable.icon_head_error;

			// An empty or null avatar loads the fallback image directly. Otherwise the fallback
			// serves as placeholder and error image, and decoding is capped at 45dp square, e.g.
			// 135 pixels at density 3.
			if (TextUtils.isEmpty(items.get(position).avatar)) {
				Glide.with(context.getApplicationContext()).load(defaultId)
						.into(holder.avatarView);
			} else {
				Glide.with(context.getApplicationContext())
						.load(items.get(position).avatar).centerCrop()
						.transition(DrawableTransitionOptions.withCrossFade())
						.placeholder(defaultId).error(defaultId)
						.override((int) (45 * Global.density), (int) (45 * Global.density))
						.into(holder.avatarView);
			}
			
			// -1 means the rich level has no badge image, so the badge is hidden.
			int level = Util.getResourceColor(items.get(position).richLevel);
			if(level != -1){
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageResource(level);
			}else{
				holder.levelIcon.setVisibility(View.GONE);
			}
			
			// The first three positions get an icon and blank text. From the fourth on, the text
			// is position plus one, so position 4 shows "5". A result of -1 hides both.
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

			// Positive amounts are shortened by the shared formatter; zero or less prints "0".
			if (items.get(position).contribution > 0) {
				holder.moneyText
						.setText(Util.formatCountAlt(items.get(position).contribution));
				holder.moneyText.setVisibility(View.VISIBLE);
			} else {
				holder.moneyText.setText("0");
			}

		}

		return convertView;
	}
}
