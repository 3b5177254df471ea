/*
 * Binds a topic page list on top of TopicSectionAdapter. getView first lets the parent build a
 * row, and only when the parent returns null does it inflate or reuse a topic header (view type 4)
 * or a topic info row (view type 5); any other type gives null. Info row clicks go to the optional
 * TopicInfoListener. The header is offset by the status bar height plus 44dp. The remaining
 * overrides turn off pinning and return fixed paging and view-type constants.
 */
package app.topic.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.struct.TopicTopInfoList;
import com.galmeto.module_live.R;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.IndexedItem;
import app.util3.DisplayUtils;
import app.util3.ImageLoader;
import app.util3.NumberFormatter;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.background.TopicBackground;

/**
 * 话题的adapter
 */
public class TopicAdapter extends TopicSectionAdapter {
  /**
   * Optional and set through setTopicInfoListener; info row clicks are dropped while it is null.
   */
  public TopicInfoListener topicInfoListener;
  /**
   * Built once by initBackground from the constructor; nothing in this class attaches it to a
   * view.
   */
  public TopicBackground backgroundView;

  public TopicAdapter(Context context, ListView listView) {
    super(context, listView);
    // initBackground is final, so no subclass override can run from this constructor before the
    // subclass's own fields are set.
    initBackground();
  }

  private void onTopicInfoClick(TopicTopInfoList data, View v) {
    if (topicInfoListener != null) {
      topicInfoListener.onInfoSelected(data);
    }
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    // A non-null view means an ancestor adapter already handled this position, so it is returned
    // untouched.
    final View v = super.getView(position, convertView, parent);
    if (v != null) return v;

    final View view;
    switch (getItemViewType(position)) {
      case 5:
        TopicInfoHolder h;
        // A holder is inflated and cached only for fresh rows; a recycled convertView of this type
        // already carries its TopicInfoHolder in the tag.
        if (convertView == null) {
          view = LayoutInflater.from(context).inflate(R.layout.kk_item_topic_info_list, parent, false);
          h = new TopicInfoHolder(view);
          view.setTag(h);
        } else {
          view = convertView;
          h = (TopicInfoHolder) view.getTag();
        }
        IndexedItem item = items.get(position);
        if (item == null) return null;
        Object itemData = item.value;
        if (itemData instanceof TopicTopInfoList) {
          TopicTopInfoList data = (TopicTopInfoList) itemData;
          // A processLogicType of 0 hides the arrow and disables the row; any other value shows
          // the arrow and enables it.
          boolean clickable = data.processLogicType != 0;
          h.arrowView.setVisibility(clickable ? View.VISIBLE : View.GONE);
          // Position 1 gets the drawable with two corners rounded at 10dp, and every other
          // position gets the square one; both share the white fill and ripple.
          h.infoView.setBackground(position == 1 ? h.pressedDrawable : h.normalDrawable);
          h.infoView.setEnabled(clickable);
          h.titleView.setText(data.content);

          ViewGroup.LayoutParams params = h.divider.getLayoutParams();
          // The last info row gets a 5dp divider and the others 1dp; the height is set on every
          // bind so a recycled row drops its previous height.
          params.height = Util.dpToPx(data.isLast ? 5.0F : 1.0F);
          h.divider.setLayoutParams(params);

          // The listener is rebuilt on every bind so it captures this position's data, not the
          // data of the row the view was recycled from.
          h.infoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onTopicInfoClick(data, v);
            }
          }));
        }
        return view;
      case 4:
        TopicTopHolder vh;
        if (convertView == null) {
          view = LayoutInflater.from(context).inflate(R.layout.kk_topic_top_view, parent, false);
          vh = new TopicTopHolder();
          vh.coverImage = view.findViewById(R.id.topic_image);
          vh.nameText = view.findViewById(R.id.topic_name);
          vh.postsButton = view.findViewById(R.id.topic_num);
          vh.viewsButton = view.findViewById(R.id.topic_visitCount);
          vh.contentText = view.findViewById(R.id.topic_content);

          vh.topicView = view.findViewById(R.id.topic_view);
          // Pushes the topic block below the status bar plus a 44dp band; the status bar height is
          // added without conversion, while 44 goes through dpToPx.
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.topicView.getLayoutParams();
          layoutParams.topMargin = DisplayUtils.getStatusBarHeight(context) + Util.dpToPx(44);
          vh.topicView.setLayoutParams(layoutParams);

          ViewGroup.LayoutParams params = view.getLayoutParams();
          // The row height is the 101dp content area plus the same status bar and 44dp offset, so
          // the top margin does not eat into the content space.
          params.height = Util.dpToPx(101) + Util.dpToPx(44) + DisplayUtils.getStatusBarHeight(context);
          view.setLayoutParams(params);

          view.setTag(vh);
        } else {
          view = convertView;
          vh = (TopicTopHolder) view.getTag();
        }
        // Binding runs for both fresh and recycled rows. It is skipped when the item is missing or
        // is not a NewsTopic, which leaves the previous contents in place.
        IndexedItem topicItem = items.get(position);
        if (topicItem != null && topicItem.value instanceof NewsTopic) {
          final NewsTopic topic = (NewsTopic) topicItem.value;
          // The cover is requested at 80dp by 80dp.
          ImageLoader.loadImageWithSize(context, topic.imageUrl, Util.dpToPx(80), Util.dpToPx(80), vh.coverImage);
          vh.nameText.setText(Util.buildTopicPlaceholder(topic.content));
          vh.postsButton.setText(ResourceUtils.getFormattedString(R.string.kk_v_Posts, NumberFormatter.formatCount(topic.num)));
          vh.contentText.setText(topic.introduction);
          int visitCount = topic.visitCount;
          // Counts below 100 hide the views button: 99 hides it, while 100 shows it formatted by
          // NumberFormatter.
          if (visitCount >= 100) {
            vh.viewsButton.setText(ResourceUtils.getFormattedString(R.string.kk_v_Views, NumberFormatter.formatCount(visitCount)));
            vh.viewsButton.setVisibility(View.VISIBLE);
          } else { // 100以下无需显示
            vh.viewsButton.setVisibility(View.GONE);
          }
        }
        return view;
      default:
        break;
    }
    // Types other than 4 and 5 that the parent also left unhandled produce null.
    return null;
  }

  public final void initBackground() {
    backgroundView = new TopicBackground(context, Util.dpToPx(context, 68));
    backgroundView.setBackgroundRes(R.drawable.kk_live_room_bg_3);
  }

  public void setTopicInfoListener(TopicInfoListener topicInfoListener) {
    this.topicInfoListener = topicInfoListener;
  }

  /**
   * Overrides the parent's type-0 pinning, so this adapter pins no rows.
   */
  @Override public boolean isPinnedViewType(int viewType) {
    return false;
  }

  @Override public int getStartOffset() {
    return 0;
  }

  /**
   * Six types let the ListView accept item view types 0 through 5, which covers the 4 and 5
   * handled here; the parent's count of 4 would not.
   */
  @Override public int getViewTypeCount() {
    return 6;
  }

  @Override public int getFromType() {
    return 4;
  }

  @Override public int getPageSize() {
    return 10;
  }

  @Override public int getLoadMoreViewTypeId() {
    return 2;
  }

  @Override public boolean isNewsViewType(int type) {
    return type == 1;
  }

  /**
   * Type 0 still renders through the parent's hot/new section header, only without pinning.
   */
  @Override public boolean isHeaderViewType(int viewType) {
    return viewType == 0;
  }

  public interface TopicInfoListener {
    void onInfoSelected(TopicTopInfoList data);
  }

  /**
   * Built once per inflated info row and kept in its tag; both background drawables are created
   * per holder rather than shared.
   */
  public static class TopicInfoHolder {
    public TextView titleView;
    public View infoView;
    public Drawable pressedDrawable;
    public Drawable normalDrawable;
    public View divider;
    public View arrowView;

    public TopicInfoHolder(View v) {
      titleView = v.findViewById(R.id.kk_topic_info_text);
      infoView = v.findViewById(R.id.kk_topic_info_view);
      pressedDrawable = new DrawableCreator.Builder()
          .setSolidColor(ResourceUtils.getColor(R.color.kk_white)).setCornersRadius(0, 0, Util.dpToPx(10), Util.dpToPx(10))
          .setRipple(true, ResourceUtils.getColor(R.color.kk_black_10))
          .build();
      normalDrawable = new DrawableCreator.Builder()
          .setSolidColor(ResourceUtils.getColor(R.color.kk_white)).setRipple(true, ResourceUtils.getColor(R.color.kk_black_10))
          .build();
      divider = v.findViewById(R.id.kk_topic_info_line);
      arrowView = v.findViewById(R.id.kk_topic_info_arrow);
    }
  }

  /**
   * Filled field by field in getView for type 4 rows, then stored as the row tag.
   */
  public static class TopicTopHolder {
    public ImageView coverImage;
    public TextView nameText;
    public Button postsButton;
    public Button viewsButton;
    public TextView contentText;
    public View topicView;
  }
}
