/*
 * Supplies a popup host that lists rank categories as centred 48dp text rows, taking its strings
 * from one of two string arrays chosen by isFamily. The ListView and its adapter are built on the
 * first getView call and cached until release, which detaches and empties the adapter and drops
 * the listener. Each row reports taps by position to OnRankItemClickListener and compares its text
 * with selectedName to style the current choice. For this reason isFamily must be set before
 * inflation, and selectedName before rows are created.
 */
package com.galmeto.kkcommon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.util3.DebugLogger;

public class RankListPop implements PopupHost {
    public final static String TAG = "RankListPop";
    public Context context;
    public View rootView;
    public String selectedName;
    /**
     * Both offsets default to -1 and are returned unchanged by getOffsetX and getOffsetY until a
     * caller assigns them.
     */
    public int xOffset=-1;
    public int yOffset=-1;
    public RankListAdapter adapter;
    /**
     * Read at click time, not when rows are built, so it can be set or replaced after the popup is
     * shown.
     */
    public OnRankItemClickListener listener;
    public ListView listView;
    public boolean isFamily = false;
    public int displayMode = 2;

    public RankListPop(Context context) {
        this.context = context;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRankListPopupAnimation;
    }

    @Override
    public int getOffsetX() {
        return xOffset;
    }

    @Override
    public int getOffsetY() {
        return yOffset;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_f7f7f7);
    }

    @Override
    public int getHeight() {
        return -2;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_pop_color_font, null);
        rootView.setFocusable(true);

        listView = rootView.findViewById(R.id.rank_color_list);
        // isFamily is copied into the adapter here; later changes to the field take effect only
        // after release and a new inflation.
        adapter = new RankListAdapter(context, isFamily);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void release() {
        if (listView != null) {
            // The ListView is detached before the adapter is cleared, so it stops asking the
            // adapter for rows whose items are about to become null.
            listView.setAdapter(null);
        }
        listView = null;

        if (adapter != null) {
            adapter.clear();
        }
        listener = null;
        adapter = null;
        rootView = null;
    }

    public interface OnRankItemClickListener {
        void onItemClick(int index);
    }

    public class RankListAdapter extends BaseAdapter {
        public Context context;
        public String[] items;
        public int count;
        public boolean isFamily;

        public RankListAdapter(Context context, boolean isFamily) {
            this.isFamily = isFamily;
            this.context = context;
            if (isFamily) {
                items = context.getResources().getStringArray(R.array.kk_familyrank_list_string);
            } else {
                items = context.getResources().getStringArray(R.array.kk_rank_list_string);
            }

            // count is cached from the array length, and getCount returns it rather than
            // items.length so that clear can report an empty list.
            count = items.length;
        }

        public void clear() {
            // Zeroing count makes getCount report no rows, so the adapter is not asked for a row
            // after items becomes null.
            this.count = 0;
            this.items = null;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; callers get only the position through
            // OnRankItemClickListener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(final int position, View resultView, ViewGroup parent) {
            TextView textView;
            if (resultView == null) {
                // Colours are set only when a new TextView is built. The row whose text matches
                // selectedName, ignoring case, gets kk_333333 on kk_f7f7f7, and every other row,
                // or all rows when selectedName is empty, gets kk_999999 on transparent. A
                // recycled view keeps the colours from its creation, and only its text and
                // listeners are refreshed below.
                textView = new TextView(context);
                if (TextUtils.isEmpty(selectedName)) {
                    textView.setTextColor(context.getResources().getColor(R.color.kk_999999));
                    textView.setBackgroundResource(android.R.color.transparent);
                } else if (selectedName.equalsIgnoreCase(this.items[position])) {
                    textView.setTextColor(context.getResources().getColor(R.color.kk_333333));
                    textView.setBackgroundResource(R.color.kk_f7f7f7);

                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.kk_999999));
                    textView.setBackgroundResource(android.R.color.transparent);
                }
                textView.setTextSize(16);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                // Height in pixels comes from density; for example, density 3.0 gives 48 * 3 = 144
                // px, replacing the MATCH_PARENT height passed to the constructor.
                params.height = (int) (48.0f * Global.density);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                resultView = textView;
            } else {
                textView = (TextView) resultView;

            }

            textView.setText(items[position]);
            // The listener is replaced on every bind, so the captured position matches the row's
            // current index.
            textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(position);
                    }

                }
            }));

            // Highlight the item while it is pressed
            textView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    DebugLogger.warn(TAG, "getAction " + action);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            textView.setBackgroundResource(R.color.kk_f7f7f7);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            textView.setBackgroundResource(android.R.color.transparent);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires. ACTION_UP resets the background to transparent, even on the selected
                    // row.
                    return false;
                }
            });
            return resultView;
        }
    }
}
