/*
 * Binds IndexedItem entries to two kinds of RecyclerView rows: an entry's index picks the row
 * type, 0 for topic rows and 1 for video rows, and its value is cast to NewsTopic or UserNews to
 * match. onCreateViewHolder inflates the matching layout. onBindViewHolder reports the position to
 * bindCallback, resets the holder, fills it, and attaches a root click handler that passes the
 * position and entry to the OnItemClickListener. While items is null, the adapter reports zero
 * rows.
 */
package com.galmeto.module_live.ui.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.IndexedItem;
import app.live.news.comment.BaseNewsViewHolder;
import app.live.news.comment.LivingViewHolder;
import app.live.news.comment.PositionListener;
import app.live.news.comment.TopicViewHolder;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.Util;

import e.f.a.j.k.h_2;
import e.f.a.j.m.f.c_2;

import g.a.a.a.b_2;

import java.util.List;

public class VideoDynamicUi$MyRecyclerAdapter extends RecyclerView.Adapter<BaseNewsViewHolder> {
    /**
     * Index values other than 0 and 1 get no holder from onCreateViewHolder.
     */
    public List<IndexedItem> items;
    public Context context;
    /**
     * Built once per adapter and reused for every landscape background load.
     */
    public b_2 roundedTransform;
    public OnItemClickListener itemClickListener;
    /**
     * Receives the position of every bind before the holder is filled.
     */
    public PositionListener bindCallback;

    public VideoDynamicUi$MyRecyclerAdapter(Context context) {
        this.context = context;
        roundedTransform = new b_2(15, 3);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the entry's index field, so the two-way split in onCreateViewHolder
        // depends on it.
        return items.get(position).index;
    }

    @Override
    public BaseNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNewsViewHolder holder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_topic_item, parent, false);
            holder = new TopicViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_video_item, parent, false);
            holder = new LivingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseNewsViewHolder holder, int position) {
        if (bindCallback != null) {
            bindCallback.onPositionSelected(position);
        }
        // Called on every bind before any field is set, since holders are reused across positions.
        holder.reset();
        if (holder instanceof LivingViewHolder) {
            LivingViewHolder livingHolder = (LivingViewHolder) holder;
            UserNews newsItem = (UserNews) items.get(position).value;
            NewsMediaSource media = newsItem.mediaSource;
            if (media != null) {
                // Portrait media fills the picture view with CENTER_CROP. Otherwise the picture
                // uses FIT_CENTER, and the same image is also loaded into the background view with
                // roundedTransform. Example: 720x1280 takes the crop path and 1280x720 the fitted
                // path; equal sides count as landscape.
                if (media.mediaHeight > media.mediaWidth) {
                    livingHolder.imageBg.getPictureView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    livingHolder.imageBg.getPictureView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(context).u(media.imageUrl)
                            .diskCacheStrategy(h_2.a)
                            .placeholder(R.drawable.video_dynamic_bg)
                            .transform(roundedTransform).z(c_2.h())
                            .n(livingHolder.imageBg.getBackgroundView());
                }
                // This picture-view load runs for both orientations.
                Glide.with(context).u(media.imageUrl)
                        .placeholder(R.drawable.kk_live_room_bg_color).z(c_2.h())
                        .n(livingHolder.imageBg.getPictureView());
            }
            livingHolder.countInfo.setText(String.valueOf(newsItem.praiseCount));
            ImageLoader.loadImageSized(context, newsItem.gender, 0, newsItem.portrait_path, livingHolder.avatar);
            // Text is set only for non-empty content; for empty content the view stays as it was
            // after reset.
            if (!TextUtils.isEmpty(newsItem.content)) {
                livingHolder.contentText.setVisibility(View.VISIBLE);
                livingHolder.contentText.setText(newsItem.content);
            }
            // Only entries with isLive equal to 1 show the state view. Its click sets
            // Global.fromType to 9 and opens the room, passing userId for both id arguments along
            // with roomSource and streamType.
            if (newsItem.isLive == 1) {
                livingHolder.stateView.setVisibility(View.VISIBLE);
                livingHolder.stateView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Global.fromType = 9;
                        RoomUtil.openRoom(context,
                                newsItem.userId, newsItem.userId,newsItem.roomSource,newsItem.streamType,Util.getChannelAction( null, "DongTai.Spec"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
            }
        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            NewsTopic topicItem = (NewsTopic) items.get(position).value;

            // The topic text goes through Util.truncateText with a limit of 8; the count text is
            // num followed by the join string resource.
            topicHolder.topicText.setText(Util.truncateText(topicItem.content, 8));
            topicHolder.countInfo.setText(topicItem.num + ResourceUtils.getString(R.string.kk_x_people_join));
            ImageLoader.loadObjectWithPlaceholder(context, topicItem.imageUrl, R.drawable.kk_mobile_default_pic, topicHolder.imageBg.getPictureView());
        }

        // Set for both row types; the click passes the position captured at bind time and the
        // entry at that position to itemClickListener, if one is set.
        holder.rootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, items.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Replaces any earlier listener; with null, row clicks do nothing.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Receives the clicked row view, its position and the IndexedItem at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, IndexedItem item);
    }

}
