/*
 * Lists hot topics in a ListView-style adapter built on LoadMoreAdapter, with one row per
 * NewsTopic and a trailing load-more row. getCount and getItemViewType decide which row is the
 * footer. getView lets the base class build the footer and otherwise binds a recycled
 * TopicViewHolder, and tapping a row logs a statistic and opens TopicActivity with that topic. The
 * overrides at the end give the base class its paging values (start offset 0, page size 20), the
 * footer layout and the footer type id.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.TopicActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.StatRemarkReporter;
import app.util3.Util;

public class HotTopicListAdapter extends LoadMoreAdapter<NewsTopic> {


    public HotTopicListAdapter(Context context) {
        super(context);
    }

    /**
     * Adds one footer row when there is any topic and caches the total in itemCount for
     * getItemViewType. An empty list has 0 rows, and 20 topics give 21.
     */
    @Override
    public int getCount() {
        itemCount = items.size();
        if (itemCount > 0) {
            itemCount += 1;
        }
        return itemCount;
    }

    /**
     * When the base class returns -1, the row is topic type 0 unless no more pages remain and it
     * is the last row, which then gets load-more type 1. Example: 21 rows with hasMore false make
     * position 20 type 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == -1) {
            if (hasMore || position != itemCount - 1) {
                type = 0;
            } else {
                type = getLoadMoreViewTypeId();
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view means the base class built this row itself, so it is returned unchanged.
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }
        TopicViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_hot_topic_list_item, parent, false);

            holder.rootView = convertView.findViewById(R.id.root);
            holder.coverImage = convertView.findViewById(R.id.img);
            holder.contentText = convertView.findViewById(R.id.content);
            holder.introText = convertView.findViewById(R.id.des);
            holder.numText = convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        NewsTopic topic = items.get(position);

        // The cover is center-cropped and sized to 64 dp square before it is shown.
        Glide.with(context).load(topic.imageUrl)
                .centerCrop()
                .override(Util.dpToPx(context, 64), Util.dpToPx(context, 64))
                .placeholder(R.drawable.kk_live_room_bg_3)
                .into(holder.coverImage);


        holder.contentText.setText(Util.buildTopicPlaceholder(topic.content));

        holder.introText.setText(topic.introduction);

        // The topic count is passed into the kk_num_part format string as text.
        holder.numText.setText(context.getString(R.string.kk_num_part, "" + topic.num));

        // Records a remark pair carrying the topic id, then starts TopicActivity with the topic
        // captured for this row under "key_data".
        holder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatRemarkReporter.insertRemarkPairs("hot_topic_page", "dynamic_topic_list_item_click", "topicId", String.valueOf(topic.topicId));

                Intent intent = new Intent(HotTopicListAdapter.this.context, TopicActivity.class);
                intent.putExtra("key_data", topic);
                HotTopicListAdapter.this.context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        return convertView;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getEmptyInfoRes() {
        return R.string.kk_no_more;
    }

    @Override
    public int getLoadMoreViewTypeId() {
        return 1;
    }

    @Override
    public int getLoadMoreLayout() {
        return R.layout.kk_hot_topic_list_loadmore;
    }

    /**
     * Caches one topic row's views so recycled rows skip findViewById.
     */
    public static class TopicViewHolder {
        public View rootView;
        public ImageView coverImage;
        public TextView contentText;
        public TextView introText;
        public TextView numText;
    }
}
