/*
 * Binds a list of SearchInterestBean search results to row views, with each subclass choosing the
 * row layout and whether interest comments are shown. getView inflates a row or reuses a recycled
 * one, keeps its child views in a ViewHolder on the row's tag, then fills the nickname, live
 * state, level icons, counts, avatar, comment tags and divider from the bean at that position. A
 * layout id of 0 selects the shared base layout and also changes how the avatar is chosen and
 * whether the divider is handled, so getItemLayoutId drives several branches. Rows come from the
 * mutable items list, which subclasses fill and then refresh with notifyDataSetChanged.
 */
package com.galmeto.module_live.ui.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.search.widget.SearchInterestFlowLayout;

import app.error2.RoomDialogs;
import app.image2.ImageLoader;
import app.util3.Util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基础适配器
 */
public abstract class SearchResultBaseAdapter extends BaseAdapter {


    public Context context;
    /**
     * Backing list for getCount and getItem; it is public, so code that adds to it directly must
     * call notifyDataSetChanged afterwards for the widget to redraw.
     */
    public List<SearchInterestBean> items;
    public BasePresenter presenter;
    public HashMap<String, SoftReference<Bitmap>> bitmapCache;

    /**
     * Prepended in loadAvatar to portrait paths that do not start with "http"; with the default
     * empty prefix such paths pass through unchanged.
     */
    public String portraitPrefix = "";

    /**
     * Read in getView both when a row is first inflated, to look up commentLayout, and when
     * binding, so it must be set before the first row is created; rows built while it is false
     * have a null commentLayout.
     */
    public boolean showComments = false;

    public SearchResultBaseAdapter(Context cxt) {
        context = cxt;
        items = new ArrayList<>();
        bitmapCache = new HashMap<>();
    }

    /**
     * Empties the list and notifies the widget, so getCount drops to 0 and no rows are drawn.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning 0 selects the shared kk_meshow_search_item_base layout; any other value is
     * inflated as the row layout and also enables the divider logic and room thumbnail avatars.
     */
    public abstract int getItemLayoutId();

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A null contentView means no recycled row is available, so a new row is inflated and its
        // children are looked up once; recycled rows reuse the holder stored in their tag.
        if (contentView == null) {
            if (getItemLayoutId() == 0) {
                contentView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_search_item_base, parent, false);
            } else {
                contentView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            }
            holder = new ViewHolder();
            holder.avatar = (ImageView) contentView.findViewById(R.id.avatar);
            holder.richLevelIcon = (ImageView) contentView.findViewById(R.id.rich_lv);
            holder.actorLevelIcon = (ImageView) contentView.findViewById(R.id.actor_lv);
            holder.nickName = (TextView) contentView.findViewById(R.id.nick_name);
            holder.onlineCountView = (TextView) contentView.findViewById(R.id.online_count);
            holder.fansCountView = (TextView) contentView.findViewById(R.id.fans_count);
            holder.lastPlayTimeView = (TextView) contentView.findViewById(R.id.last_play_time);
            holder.historyLine = (ImageView) contentView.findViewById(R.id.search_history_line);
            holder.liveView = contentView.findViewById(R.id.kk_item_isLive);
            holder.playImage = (ImageView) contentView.findViewById(R.id.kk_item_play_img);
            if (showComments) {
                holder.commentLayout = (SearchInterestFlowLayout) contentView.findViewById(R.id.search_interest_flow_layout);
            }
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final SearchInterestBean bean = (SearchInterestBean) getItem(position);
        // A null entry returns the row as is, so a recycled view keeps whatever it last showed.
        if (bean == null) return contentView;
        // 昵称
        holder.nickName.setText(bean.nickname);
        // Only entries with actorTag 1 show live or last-played info, and all others hide all
        // three status views; among them, liveType above 0 counts as live and 0 as not live.
        if (bean.actorTag == 1) {
            if (bean.liveType > 0) {
                //直播
                holder.lastPlayTimeView.setVisibility(View.GONE);
                // The play image's drawable must be an AnimationDrawable, or the cast that starts
                // its animation fails.
                holder.onlineCountView.setVisibility(View.VISIBLE);
                holder.liveView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (holder.playImage.getDrawable())).start();
            } else {
                if (bean.liveType == 0) {
                    // Formats lastTime as a relative time; an empty result hides the last-played
                    // line instead of showing the template with a blank value.
                    String lastPlayTime = RoomDialogs.formatTimeAgo2(context, bean.lastTime);
                    if (!TextUtils.isEmpty(lastPlayTime)) {
                        holder.lastPlayTimeView.setVisibility(View.VISIBLE);
                        holder.lastPlayTimeView.setText(String.format(context.getString(R.string.last_play_time), lastPlayTime));
                    } else {
                        holder.lastPlayTimeView.setVisibility(View.GONE);
                    }
                    holder.onlineCountView.setVisibility(View.GONE);
                    holder.liveView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.lastPlayTimeView.setVisibility(View.GONE);
            holder.onlineCountView.setVisibility(View.GONE);
            holder.liveView.setVisibility(View.GONE);
        }

        // 主持等级
        int resID = Util.getColorByRes(bean.actorLevel);
        holder.actorLevelIcon.setImageResource(resID);
        // 富豪等级
        resID = Util.getResourceColor(bean.richLevel);
        holder.richLevelIcon.setImageResource(resID);
        // 在线人数
        holder.onlineCountView.setText(String.format(context.getString(R.string.online_count_num), "" + bean.onlineCount));
        //粉丝数
        if (bean.fansCount == 0) {
            // Fans count shows only when it is nonzero and liveType is above 0; for example,
            // fansCount 5 with liveType 0 stays hidden.
            holder.fansCountView.setVisibility(View.GONE);
        } else {
            if (bean.liveType > 0) {
                holder.fansCountView.setVisibility(View.VISIBLE);
                holder.fansCountView.setText(String.format(context.getString(R.string.fans_count_num), "" + bean.fansCount));
            } else {
                holder.fansCountView.setVisibility(View.GONE);
            }
        }

        // The avatar is reloaded on every bind, recycled rows included, so the image follows the
        // current bean.
        loadAvatar(holder.avatar, bean);
        if (showComments) {
            // Collects the text of each comment into a list for the flow layout, which is given a
            // null click listener; a null or empty comments list hides the layout.
            if (bean.comments != null && bean.comments.size() > 0) {
                List<String> tags = new ArrayList<>();
                tags.clear();
                for (int i = 0; i < bean.comments.size(); i++) {
                    tags.add(bean.comments.get(i).comment);
                }
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.setInterestComments(tags, null);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }
        // Only custom layouts toggle the divider. It shows on every row but the last, yet a
        // one-row list still shows it because position 0 matches: with 3 rows, positions 0 and 1
        // show it and 2 hides it; with 1 row, position 0 shows it.
        if (getItemLayoutId() != 0) {
            if (position == 0 || position != getCount() - 1) {
                holder.historyLine.setVisibility(View.VISIBLE);
            } else {
                holder.historyLine.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById; commentLayout stays null
     * unless showComments was true when the row was inflated.
     */
    public class ViewHolder {
        public ImageView avatar;
        public ImageView richLevelIcon;
        public ImageView actorLevelIcon;
        public TextView nickName;
        public TextView onlineCountView;
        public TextView fansCountView;
        public TextView lastPlayTimeView;
        public View liveView;
        public ImageView playImage;
        public ImageView historyLine;
        public SearchInterestFlowLayout commentLayout;
    }

    /**
     * The base layout, or a bean with an empty roomThumb_small, uses portrait_path_48: null
     * becomes an empty string, and a path not starting with "http" gets portraitPrefix. Otherwise
     * roomThumb_small is used as is. With prefix "P" and path "x.png", the URL becomes "Px.png".
     */
    public final void loadAvatar(final ImageView avatar, final SearchInterestBean bean) {
        String portrait_url;
        if (getItemLayoutId() == 0 || TextUtils.isEmpty(bean.roomThumb_small)) {
            String url = bean.portrait_path_48;
            if (url == null) {
                url = "";
            } else {
                if (!url.startsWith("http")) {
                    url = portraitPrefix + url;
                }
            }

            portrait_url = url;
        } else {
            portrait_url = bean.roomThumb_small;
        }

        ImageLoader.loadAvatar(avatar, portrait_url);
    }
}
