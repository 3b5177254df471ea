/*
 * Binds RoomNode entries into star rank rows showing name, actor-level icon, a 44dp avatar and a
 * rank badge. Row taps pass the node's userId to the StarRankClickListener. The click handler
 * reaches the listener and the list through two static accessors and is wrapped in
 * NBSActionInstrumentation enter and exit calls. Rows reuse StarItemHolder through the view tag.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.error2.RoomDialogs;
import app.util3.ImageLoader;
import app.util3.Util;

import java.util.ArrayList;

public class RoomStarRankAdapter extends MyBaseAdapter<RoomNode> {

    public RoomStarRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getRowView(final int position, View convertView, ViewGroup parent) {
        StarItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kk_item_room_rank_star, null);
            holder = new StarItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StarItemHolder) convertView.getTag();
        }
        // A null list leaves the row unbound. A non-null list is indexed by position directly.
        if (items != null) {
            String name = items.get(position).roomName;
            holder.nameText.setText(name);
            int richLevelRes = items.get(position).actorLevel;
            // The icon comes from actorLevel through Util.getColorByRes, even though the local is
            // named richLevelRes.
            holder.richIcon.setImageResource(Util.getColorByRes(richLevelRes));



            String avatarUrl = items.get(position).avatar;
            ImageLoader.loadImageSized(context, items.get(position).sex, Util.dpToPx(44), avatarUrl, holder.avatar);
            // A result of -1 hides both badge views. Positions 0 to 2 show the icon with empty
            // text. Other positions show position + 1.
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
            
            // The handler captures only the position and reads the node from the list when
            // clicked. If the list changes after binding, the tap reports whichever entry is then
            // at that index.
            holder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler body, and the exit runs after
                    // the listener call returns.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Taps are ignored while no listener is set.
                    if (getClickListener(RoomStarRankAdapter.this) != null) {
                        getClickListener(RoomStarRankAdapter.this)
                                .onUserClick(((RoomNode) getRankList(RoomStarRankAdapter.this).get(position)).userId);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }
        return convertView;
    }



    public static class StarItemHolder {
        public TextView nameText, rankText;
        public CircleImageView avatar;
        public ImageView richIcon, rankIcon;
        public View rootView;

        public StarItemHolder(View view) {
            this.rootView = view.findViewById(R.id.kk_root_view);
            this.avatar = view.findViewById(R.id.kk_item_star_rank_avatar);
            // Turns off the avatar's background drawing once, when the holder is built, so it
            // applies to every bind of this row.
            this.avatar.setDrawBackground(false);
            this.nameText = view.findViewById(R.id.kk_item_star_rank_name);
            this.richIcon = view.findViewById(R.id.kk_item_star_rank_rich);
            this.rankIcon = view.findViewById(R.id.rank_idx);
            this.rankText = view.findViewById(R.id.txt_rank);
        }
    }

    public StarRankClickListener clickListener;


    public void setOnItemClickListener(StarRankClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the adapter's listener field. The anonymous click handler uses it to read the field
     * through the adapter instance.
     */
    public static StarRankClickListener getClickListener(RoomStarRankAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Returns the inherited list as a raw ArrayList, so callers must cast elements to RoomNode.
     */
    public static ArrayList getRankList(RoomStarRankAdapter adapter) {
        return adapter.items;
    }

    public interface StarRankClickListener {
        void onUserClick(long userId);
    }


}
