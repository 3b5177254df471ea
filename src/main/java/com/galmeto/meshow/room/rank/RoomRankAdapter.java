/*
 * Turns a list of RoomNode entries into rank rows showing name, contribution, avatar, level images
 * and a rank badge, and reports row taps to a listener. getRowView reuses each row's ItemHolder
 * through the view tag, so sub-views are looked up only when a row is first inflated. The list,
 * inflater and context come from MyBaseAdapter. A tap on a row goes through notifyUserClick to the
 * UserClickListener set with setOnItemClickListener, passing the node's userId.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.error2.RoomDialogs;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.Util;

public class RoomRankAdapter extends MyBaseAdapter<RoomNode> {

    public final String logTag = RoomRankAdapter.class.getSimpleName();

    public RoomRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getRowView(int position, View convertView, ViewGroup parent) {

        // The holder is stored in the row's tag on first inflation, so a recycled row gets it back
        // without calling findViewById again.
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kk_room_rank_list_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // With a null or empty list, the row is returned as inflated or as recycled, with none of
        // its fields rebound.
        if (items == null || items.isEmpty()) {
            return convertView;
        }
        // now fill data
        final RoomNode node = items.get(position);
        holder.nameText.setText(node.roomName);
        // A contribution of zero or below shows the literal "0" and skips Util.formatCountAlt.
        if(node.contribution > 0) {
            holder.moneyText.setText(Util.formatCountAlt(node.contribution));
        } else {
            holder.moneyText.setText("0");
        }

        DebugLogger.verbose(logTag, node.toString());
        // Passes 0 as the size argument, unlike the star rank adapter, which passes 44dp converted
        // to pixels.
        ImageLoader.loadImageSized(context, node.sex, 0, node.avatar, holder.avatar);

        ImageLoader.loadLevelImage(context, node.richLevel, holder.avatarBackground);
        holder.richLevelIcon.setVisibility(View.VISIBLE);
        holder.richLevelIcon.setImageResource(Util.getResourceColor(node.richLevel));


        // A result of -1 hides both badge views. Positions 0 to 2 show the icon with empty text.
        // Other positions show a 1-based number, so position 3 displays "4".
        int rankIcon = RoomDialogs.getRankIcon(position);
        if(rankIcon != -1) {
            holder.rankText.setVisibility(View.VISIBLE);
            if(position < 3) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(rankIcon);
                holder.rankText.setText("");
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setText(String.valueOf(position + 1));
            }
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row reports the node it currently
        // shows, not the one it was first built for.
        holder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> notifyUserClick(node, v)));
        return convertView;
    }

    /**
     * Does nothing when no listener is set; the view argument is not used.
     */
    private void notifyUserClick(RoomNode node, View view) {
        if(itemClickListener!=null){
            itemClickListener.onUserClick(node.userId);
        }
    }

    /**
     * Holds the row's sub-views, found once by id when the row is inflated.
     */
    public static class ItemHolder{
        public View rootView;
        public CircleImageView avatar;
        public ImageView avatarBackground;
        public TextView nameText;
        public ImageView richLevelIcon;
        public TextView rankText;
        public ImageView rankIcon;
        public TextView moneyText;

        public ItemHolder(View view){
            this.rootView = view.findViewById(R.id.rank_list_item_root);

            this.avatar = view.findViewById(R.id.avatar);
            this.avatarBackground = view.findViewById(R.id.kk_room_rank_avatar_bg);
            this.nameText = view.findViewById(R.id.name);
            this.richLevelIcon = view.findViewById(R.id.r_lv);
            this.rankText = view.findViewById(R.id.txt_rank);
            this.rankIcon = view.findViewById(R.id.rank_idx);
            this.moneyText = view.findViewById(R.id.money_text);
        }

    }

    /**
     * Null until setOnItemClickListener is called, and notifyUserClick checks for that.
     */
    public UserClickListener itemClickListener;
    public void setOnItemClickListener(UserClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public interface UserClickListener{
        void onUserClick(long userId);
    }
}
