/*
 * Binds DownloadInfo entries into gift rows showing a cover image, a name line and a highlighted
 * count line. The name line joins the title with a progress suffix. The count line is chosen by
 * whether type and speed are positive and is built from a format string with a colour span over
 * the count. Rows reuse GiftViewHolder through the view tag.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;

import app.resource.DownloadInfo;

import java.util.Locale;

public class RoomStarAdapter extends MyBaseAdapter<DownloadInfo> {

    public RoomStarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getRowView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            // Inflates against the parent without attaching, so the layout's own params apply.
            convertView = inflater.inflate(R.layout.kk_room_star_rank_item, parent, false);

            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // The title, not coverUrl, decides whether Glide loads the cover. Glide is asked for a
        // 50dp square, so at density 3 the cover is requested at 150 by 150 pixels.
        if (!TextUtils.isEmpty(items.get(position).title)) {
            Glide.with(context.getApplicationContext()).load(items.get(position).coverUrl)
                    .placeholder(R.drawable.kk_gift_default).override(
                            (int) (50 * Global.density), (int) (50 * Global.density)).into(holder.giftIcon);
        } else {
            holder.giftIcon.setImageResource(R.drawable.kk_gift_default);
        }

        // When the adapter runs inside a BaseKKRoom, checkFragmentsCreated is called on every row
        // bind.
        if(context instanceof BaseKKRoom){
            BaseKKRoom baseKKRoom = (BaseKKRoom)context;
            baseKKRoom.checkFragmentsCreated();
        }
        // The week-star icon is hidden for every row.
        holder.weekStarIcon.setVisibility(View.GONE);

        // For a title "Rose" and progress 5, the text is "Rose" followed by the
        // kk_room_week_rank_pre string and then "5". With an empty title and no progress it stays
        // empty.
        String need    = "";

        if (!TextUtils.isEmpty(items.get(position).title)) {
            need = items.get(position).title;
        }

        if( items.get(position).progress > 0 ){
            need += context.getString(R.string.kk_room_week_rank_pre) + items.get(position).progress;
        }

        holder.giftNameText.setText(need);

        // A type of zero or below clears the count line, so a recycled row drops its old text.
        if( items.get(position).type > 0 ){
            String countStr = String.valueOf(items.get(position).type);
            if( items.get(position).speed > 0 ){
                String receiveStr = String.format(Locale.US,convertView.getResources().getString(R.string
                        .kk_room_week_star_receive_d),countStr, items.get(position).speed+"");
                SpannableString spannableString = new SpannableString(receiveStr);
                // The span starts at fixed offset 9 and covers the count's length, so the format
                // strings must put the count at that index. For a count "12", characters 9 and 10
                // are coloured.
                spannableString.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color
                        .kk_number_color3)),9,9+countStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.countNeedText.setText(spannableString);
            }else {
                String receiveStr = String.format(Locale.US,convertView.getResources().getString(R.string.kk_room_week_star_receive),countStr);
                SpannableString spannableString = new SpannableString(receiveStr);
                spannableString.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color
                        .kk_number_color3)),9,9+countStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.countNeedText.setText(spannableString);
            }
        } else {
            holder.countNeedText.setText("");
        }

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class GiftViewHolder {
        public ImageView giftIcon;
        public ImageView weekStarIcon;
        public TextView countNeedText;
        public TextView giftNameText;

        public GiftViewHolder(View view) {
            this.giftIcon = view.findViewById(R.id.gift_icon);
            this.weekStarIcon = view.findViewById(R.id.gift_week_star);
            this.countNeedText = view.findViewById(R.id.gift_count_need);
            this.giftNameText = view.findViewById(R.id.gift_name_rank);
        }
    }


}
