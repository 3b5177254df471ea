/*
 * Binds RankUser rows into ranking list items: medal images for the first three positions and
 * numbers after that, an avatar and name, a level icon, and an amount with a type-specific icon.
 * rankType 1 and every other value select different level lookups, amount icons and stat event
 * names. The row count is kept in its own count field, which clearList, replaceItems and
 * updateItem set to match the item list. Tapping a row passes that row's startTime to the
 * RankPanelCallback.
 */
package app.room.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.room.model.RankUser;
import app.room.overlay.RankPanelCallback;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter {
	private final String tag = RankListAdapter.class.getSimpleName();

	private Context context;
	private ArrayList<RankUser> items;
	/**
	 * getCount returns this value rather than items.size(); every mutator below sets it to match
	 * the list before notifying.
	 */
	private int count;
	private long currentActorId;
	private long roomId;
	private RankPanelCallback listener;
	/**
	 * Value 1 selects the star-style level lookup, gem icon and star event names; any other value
	 * selects the rich-style ones.
	 */
	private int rankType;

	public RankListAdapter(Context context,
						   long currentActorId, long roomId, int rankType) {
		super();
		this.context = context;
		items = new ArrayList<>();
		this.currentActorId = currentActorId;
		this.roomId = roomId;
		this.rankType = rankType;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are reused through a holder stored as the view's tag, so lookups and the click listener
	 * are set up only when a row is first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RankItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_alter_room_rank_list_item, parent, false);
			holder = new RankItemHolder();
			holder.avatar = convertView.findViewById(R.id.avatar);
			holder.nameText = convertView.findViewById(R.id.name);
			holder.levelIcon = convertView.findViewById(R.id.r_lv);
			holder.itemBg = convertView.findViewById(R.id.item_bg);
			holder.rankIcon = convertView.findViewById(R.id.rank_idx);
			holder.moneyText = convertView.findViewById(R.id.money_text);
			holder.rankText = convertView.findViewById(R.id.txt_rank);
			// The listener is created once per inflated view and reads the position from the tag
			// set at every bind, so a recycled row always reports the entry it currently shows.
			holder.itemBg.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int idx = (Integer) v.getTag(R.string.kk_rank_idx_tag);
					// The bounds check drops a tap whose stored position no longer exists after
					// the list has shrunk.
					if (idx >= 0 && idx < items.size()) {
						RankUser item = items.get(idx);
						if (item == null) {
							return;
						}
						DebugLogger.verbose(tag, "onClcik");
						if (null != listener) {
							listener.onTick(item.startTime);
							StatRemarkReporter.insertRemarkPairs(LibApplication.getSyncInstance().isVisibleFlag() ? "page_push_program_board" : "page_program_board", rankType == 1 ? "program_rank_star_item_click" : "program_rank_wealth_item_click", "roomId", String.valueOf(roomId), "actor_id", String.valueOf(item.startTime),
									"is_current_actor", String.valueOf(item.startTime == currentActorId), "money", String.valueOf(item.endTime), "rank", String.valueOf(idx + 1));
						}
					}
				}
			}));
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}
		// The position tag is refreshed on every bind, including reuse, before the item is read.
		holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);
		final RankUser item = items.get(position);
		if (item != null) {
			ImageLoader.loadImageSized(context, item.rank, Util.dpToPx(44), item.title, holder.avatar);
			holder.nameText.setText(item.iconUrl);

			// With currentActorId at 0 no row is highlighted, even one whose startTime is 0.
			if (currentActorId > 0 && item.startTime == currentActorId) {
				holder.nameText.setTextColor(Util.getColorValue(R.color.kk_ffd630));
			} else {
				holder.nameText.setTextColor(Util.getColorValue(R.color.kk_white));
			}
			int color;
			if (rankType == 1) {
				// The returned value is used as an image resource id; -1 means no icon, and the
				// level view is then hidden.
				color = Util.getColorByRes(item.status);
			} else {
				color = Util.getResourceColor(item.status);
			}

			if (color != -1) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageResource(color);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}

			// Example: position 4 hides the medal image and shows the text "5"; positions 0 to 2
			// show the three medal drawables instead.
			switch (position) {
				case 0:
					holder.rankIcon.setImageResource(R.drawable.kk_pk_season_rank_num_1);
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankText.setVisibility(View.GONE);
					break;
				case 1:
					holder.rankIcon.setImageResource(R.drawable.kk_pk_season_rank_num_2);
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankText.setVisibility(View.GONE);
					break;
				case 2:
					holder.rankIcon.setImageResource(R.drawable.kk_pk_season_rank_num_3);
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankText.setVisibility(View.GONE);
					break;
				default:
					holder.rankIcon.setVisibility(View.GONE);
					holder.rankText.setText(String.valueOf(position + 1));
					holder.rankText.setVisibility(View.VISIBLE);
					break;
			}

			SpanUtils.with(holder.moneyText)
					.append(item.endTime > 0 ? Util.formatCountAlt(item.endTime) : "0").appendSpace(Util.dpToPx(5))
					.appendImage(rankType == 1 ? R.drawable.kk_gem_icon_28_24 : R.drawable.kk_beans_icon_28, 2)
					.create();
		}
		return convertView;
	}

	public void clearList() {
		if (null != items) {
			count = 0;
			items.clear();
			notifyDataSetChanged();
		}
	}

	public void setListener(RankPanelCallback listener) {
		this.listener = listener;
	}

	/**
	 * The adapter's own list is refilled with the caller's elements, so later changes to the
	 * caller's list are not seen, while the RankUser objects are shared. A null argument leaves
	 * the list empty with count 0.
	 */
	public void replaceItems(List<RankUser> addList) {
		items.clear();
		if (null == addList) {
			count = 0;
			notifyDataSetChanged();
			return;
		}
		DebugLogger.debug(tag, "addList.size=" + addList.size());
		items.addAll(addList);
		count = items.size();
		notifyDataSetChanged();
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/**
	 * The list is redrawn only when the id actually changes, since the id affects only the
	 * highlight colour.
	 */
	public void setCurrentActorId(long actorId) {
		if (currentActorId != actorId) {
			this.currentActorId = actorId;
			notifyDataSetChanged();
		}
	}

	/**
	 * Null items and a startTime of 0 are ignored. Only the first row with the same startTime gets
	 * the new endTime; nothing is inserted, and the row keeps its position. Example: a row with
	 * startTime 7 and endTime 100 receives endTime 250 and shows 250 at the same rank.
	 */
	public void updateItem(RankUser item) {
		if (item == null || item.startTime == 0) return;
		DebugLogger.debug(tag, "updateList=" + item.startTime);
		if (!items.isEmpty()) {
			for (RankUser oldItem : items) {
				if (oldItem.startTime == item.startTime) {
					oldItem.endTime = item.endTime; // 更新贡献值
					break;
				}
			}
		}
		count = items.size();
		notifyDataSetChanged();
	}

	class RankItemHolder {
		CircleImageView avatar;

		TextView nameText;

		ImageView levelIcon;

		View itemBg;

		ImageView rankIcon;

		TextView rankText;

		TextView moneyText;

	}
}
