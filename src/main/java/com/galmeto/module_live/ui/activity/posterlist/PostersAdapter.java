/*
 * Feeds a grid of square poster cells: one cell per ResourceItem followed by an add cell, with at
 * most nine cells in all. setData copies the given list into the adapter's own list and records
 * its size in count. getView compares each position with count to choose between a poster cell and
 * the add cell. Each poster cell stores its ResourceItem as the tag of its layout, which the click
 * listener reads back, and shows a state label chosen from the item's level. getCount and getView
 * read the list inside the same lock that setData takes.
 */
package com.galmeto.module_live.ui.activity.posterlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.module_live.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.DebugLogger;
import app.room.model.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class PostersAdapter extends BaseAdapter {

    public static final String TAG = PostersAdapter.class.getSimpleName();

    public Context context;
    public List<ResourceItem> posters = new ArrayList<>();
    /**
     * Size of the list as of the last setData; getView treats position == count as the add cell.
     */
    public int count;
    public View.OnClickListener posterClickListener;
    public View.OnClickListener addClickListener;

    public Object lock = new Object();

    public PostersAdapter(Context context) {
        this.context = context;
        posters = new ArrayList<>();
    }

    public void setData(List<ResourceItem> posters) {
        DebugLogger.warn(TAG, " appendData " + posters);
        // Null or empty input returns early, so the grid keeps whatever posters it showed before.
        if (posters == null || posters.isEmpty()) {
            return;
        }
        this.posters.clear();
        synchronized (lock) {
            this.posters.addAll(posters);
            count = this.posters.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Cells are recycled, so both layouts are hidden first and getView then shows only the one
     * this position needs.
     */
    public final void hiddenAllItemLayout(ViewHolder holder) {
        holder.posterLayout.setVisibility(View.GONE);
        holder.addLayout.setVisibility(View.GONE);
    }

    public final void showAddLayout(ViewHolder holder) {
        holder.addLayout.setVisibility(View.VISIBLE);
    }

    public final void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide shows the placeholder drawable until the image has loaded.
        Glide.with(context).load(url).placeholder(R.drawable.kk_live_room_bg_4).into(imageView);
    }

    /**
     * For 4 posters this returns 5: positions 0 to 3 are posters and 4 is the add cell. At 9 or
     * more posters it returns 9, so position 9 (== count) is never requested and no add cell
     * appears.
     */
    @Override
    public int getCount() {
        synchronized (lock) {
            // With no posters the grid still has one cell, the add cell at position 0.
            if (posters.isEmpty()) {
                return 1;
            }
            // 最多显示 9 格
            return posters.size() >= 9 ? 9 : posters.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; click handlers read the ResourceItem from the view tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        synchronized (lock) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_name_card_posters_item, parent, false);
                // Each cell is a square one third of (screen width - 30); a 1080-pixel-wide screen
                // gives (1080 - 30) / 3 = 350.
                int itemW = (Global.screenWidth - 30) / 3;
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                layoutParams.height = itemW;
                layoutParams.width = itemW;
                holder = new ViewHolder();
                holder.posterLayout = convertView.findViewById(R.id.poster_layout);
                holder.addLayout = convertView.findViewById(R.id.add_layout);
                holder.poster = convertView.findViewById(R.id.poster);
                holder.state = convertView.findViewById(R.id.state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            hiddenAllItemLayout(holder);
            // Positions below count show posters and the one equal to count shows the add cell.
            if (position < count) {
                holder.posterLayout.setVisibility(View.VISIBLE);
                ResourceItem item = posters.get(position);
                // The listener set through setPosterClickListener receives this layout and casts
                // this tag back to ResourceItem.
                holder.posterLayout.setTag(item);
                // The state label and the image are only updated when the item has a non-empty
                // cover URL.
                if (item != null && !TextUtils.isEmpty(item.coverUrl)) {
                    applyStateText(item.level, holder.state);
                    loadImage(item.coverUrl, holder.poster);
                }
            } else if (position == count) {
                showAddLayout(holder);
            }
            // Listeners are attached again on every bind, each wrapped by DotOnclickListener.
            holder.posterLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(posterClickListener));
            holder.addLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(addClickListener));

            return convertView;
        }
    }

    /**
     * Maps level to the label: 1 shows the applying text, 3 shows the failure text on the
     * kk_99ff0f0f background, 2 hides the label, and 4 shows the cover text. Every label is first
     * made visible with the kk_99000000 background, which case 3 then replaces.
     */
    public final void applyStateText(int serviceId, TextView stateText) {
        stateText.setVisibility(View.VISIBLE);
        stateText.setBackgroundResource(R.color.kk_99000000);
        switch (serviceId) {
            case 1:
                stateText.setText(R.string.kk_applying);
                break;
            case 3:
                stateText.setText(R.string.kk_apply_failed);
                stateText.setBackgroundResource(R.color.kk_99ff0f0f);
                break;
            case 2:
                stateText.setVisibility(View.GONE);
                break;
            case 4:
                stateText.setText(R.string.kk_cover_poster);
                break;
            default:
                break;
        }
    }

    public void setAddClick(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setPosterClickListener(View.OnClickListener posterClickListener) {
        this.posterClickListener = posterClickListener;
    }

    /**
     * Kept in the convertView tag so recycled cells skip the findViewById lookups.
     */
    public class ViewHolder {
        public RelativeLayout posterLayout;
        public LinearLayout addLayout;
        public ImageView poster;
        public TextView state;
    }
}
