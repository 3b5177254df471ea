/*
 * Adds a two-tab section header (view type 0) on top of DynamicNewsAdapter and marks rows of that
 * type as pinned for PinnedSectionListView. getView defers to the parent first and builds the
 * header only if the parent returns null; any other unhandled type yields null. The
 * mostHotSelected flag is the shared state. getView paints the tab selection and dot visibility
 * from it, and the tab click handlers update it and forward the choice to the optional
 * SectionListener.
 */
package app.topic.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.PinnedSectionListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

public class TopicSectionAdapter extends DynamicNewsAdapter
    implements PinnedSectionListView.PinnedSectionAdapter {
  /**
   * Optional; tab clicks still update the selection and the flag while it is null.
   */
  public SectionListener sectionListener;
  /**
   * Starts true, so the hot tab is selected before any click. It lives in the adapter rather than
   * the holder, so it survives view recycling.
   */
  public boolean mostHotSelected = true;

  public interface SectionListener {
    void onMostHotClick();
    void onMostNewClick();
  }

  public TopicSectionAdapter(Context context, ListView listView) {
    super(context, listView);
  }

  /**
   * Subclasses can redefine which type is the header; getView consults this method instead of
   * comparing with 0 itself.
   */
  public boolean isHeaderViewType(int viewType) {
    return viewType == 0;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    final View v = super.getView(position, convertView, parent);
    if (v != null) return v;

    int type = getItemViewType(position);
    if (isHeaderViewType(type)) {
      SectionHolder vh;
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.kk_topic_section_view, parent, false);
        vh = new SectionHolder();
        vh.mostHotView = convertView.findViewById(R.id.most_hot);
        vh.mostHotDotView = convertView.findViewById(R.id.most_hot_dot);
        // This initial selection is overwritten at once by the flag-driven block below.
        vh.mostHotView.setSelected(true);
        vh.mostNewView = convertView.findViewById(R.id.most_new);
        vh.mostNewDotView = convertView.findViewById(R.id.most_new_dot);
        convertView.setTag(vh);
      } else {
        vh = (SectionHolder) convertView.getTag();
      }
      final View mostHotTextView = vh.mostHotView;
      final View mostNewTextView = vh.mostNewView;
      final View mostHotDotView = vh.mostHotDotView;
      final View mostNewDotView = vh.mostNewDotView;

      // Reapplied on every bind so a recycled header reflects the current flag.
      if (mostHotSelected) {
        mostHotDotView.setVisibility(View.VISIBLE);
        mostNewDotView.setVisibility(View.GONE);
        mostHotTextView.setSelected(true);
        mostNewTextView.setSelected(false);
      } else {
        mostHotTextView.setSelected(false);
        mostNewTextView.setSelected(true);
        mostHotDotView.setVisibility(View.GONE);
        mostNewDotView.setVisibility(View.VISIBLE);
      }

      // Handlers are set again on every bind and capture this bind's views. A click updates the
      // selection and the flag but not the dots; dot visibility follows the flag the next time
      // getView binds this row.
      vh.mostHotView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The instrumentation enter and exit calls bracket the whole handler body.
          NBSActionInstrumentation.onClickEventEnter(v, this);
          if (sectionListener != null) {
            sectionListener.onMostHotClick();
          }
          mostHotTextView.setSelected(true);
          mostNewTextView.setSelected(false);
          mostHotSelected = true;
          NBSActionInstrumentation.onClickEventExit();
        }
      }));
      vh.mostNewView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          if (sectionListener != null) {
            sectionListener.onMostNewClick();
          }
          mostHotTextView.setSelected(false);
          mostNewTextView.setSelected(true);
          mostHotSelected = false;
          NBSActionInstrumentation.onClickEventExit();
        }
      }));
      return convertView;
    }
    return null;
  }

  public void setSectionListener(SectionListener sectionListener) {
    this.sectionListener = sectionListener;
  }

  /**
   * Only header rows of type 0 are pinned.
   */
  @Override public boolean isPinnedViewType(int viewType) {
    return viewType == 0;
  }

  @Override public int getPinnedSectionCount() {
    return 0;
  }

  @Override public int getStartOffset() {
    return 0;
  }

  /**
   * Four types cover 0 through 3, which includes the load-more view type 3.
   */
  @Override public int getViewTypeCount() {
    return 4;
  }

  @Override public int getFromType() {
    return 5;
  }

  @Override public int getPageSize() {
    return 10;
  }

  @Override public int getLoadMoreViewType() {
    return 3;
  }

  @Override public int getLoadMoreViewTypeId() {
    return 2;
  }

  @Override public void onLoadMoreViewCreated(View v) {
  }

  @Override public boolean isNewsViewType(int type) {
    return type == 1;
  }

  public static class SectionHolder {
    public View mostHotView;
    public View mostNewView;
    public View mostHotDotView;
    public View mostNewDotView;
  }
}
