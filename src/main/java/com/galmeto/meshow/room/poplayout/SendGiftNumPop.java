/*
 * Builds a dismissable popup that lists preset gift-send quantities and reports the one the user
 * taps. getView inflates the layout once and fills a ListView from NumAdapter, whose labels come
 * from a string array resource. A tap maps its position to a number from a fixed table before
 * OnNumSelectedListener is called. The caller positions the popup with setOffsetX and setOffsetY,
 * which default to -1. release detaches and empties the adapter and drops the listener and views,
 * so a later getView rebuilds everything.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;

import app.popup.PopupHost;
import app.util3.Util;

public class SendGiftNumPop implements PopupHost {

    private final String TAG = SendGiftNumPop.class.getSimpleName();

    private Context context;
    private View rootView;
    private ListView listView;
    private NumAdapter adapter;

    private int offsetX = -1;
    private int offsetY = -1;

    public SendGiftNumPop(Context context) {
        this.context = context;
        // The context must be an Activity. Any other Context fails this cast with a
        // ClassCastException at construction.
        screenWidth = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
    }

    private int screenWidth;

    @Override
    public void release() {
        // Every step is null-checked, so release can run before getView or a second time without
        // failing.
        if (null != listView) {
            listView.setAdapter(null);
        }
        listView = null;
        if (null != adapter) {
            adapter.clear();
        }
        listener = null;
        adapter = null;
        rootView = null;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.kk_room_pop_gift_send_num, null);
        rootView = mView;
        rootView.setFocusable(true);

        listView = rootView.findViewById(R.id.num_list);
        adapter = new NumAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps with no listener still pass through the instrumentation enter and exit
                // calls but select nothing.
                if (null != listener) {
                    // Labels and values line up by index: position 0 sends -1, position 1 sends 1,
                    // and position 4 sends 520. The string array must therefore hold at most seven
                    // entries in this order, or a tap past index 6 throws
                    // ArrayIndexOutOfBoundsException.
                    int[] sendCounts = new int[]{-1, 1, 9, 99, 520, 999, 9999};
                    listener.onNumSelected(sendCounts[position]);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }));

        return rootView;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupColorAnimation;
    }

    public interface OnNumSelectedListener {
        void onNumSelected(int num);
    }

    private OnNumSelectedListener listener;

    public void setListener(OnNumSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getWidth() {
        // 125dp converted with the global density and truncated by the int cast, e.g. 250px at
        // density 2.0.
        return (int) (125 * Global.density);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_black_80);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    /**
     * Serves the count labels as plain text rows. getItem returns null and getItemId returns 0, so
     * the click handler relies on position alone.
     */
    public class NumAdapter extends BaseAdapter {
        private String[] counts;
        private int count;
        private Context context;

        public NumAdapter(Context context) {
            this.context = context;

            counts = context.getResources().getStringArray(
                    R.array.kk_meshow_send_gift_count_arr);
            count = counts.length;
        }

        public void clear() {
            // A zero count gives the list no rows, so no row is ever read from the nulled array.
            count = 0;
            counts = null;
        }

        @Override
        public int getCount() {
            return count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is built only when no recycled view is passed in. Reused rows keep their
            // styling and only get new text.
            if (convertView == null) {

                convertView = new TextView(context);
                convertView.setId(R.id.send_gift_num_pop_list);

                ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.kk_text_white));
                ((TextView) convertView).setTextSize(13);
                ((TextView) convertView).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
                // Row height is fixed at 30dp, replacing the FILL_PARENT height passed to the
                // constructor. Left padding is 10dp and right padding 2dp.
                lp.height = (int) (30 * Global.density);
                convertView.setPadding((int) (10 * Global.density), 0, (int) (2 * Global.density), 0);
                convertView.setLayoutParams(lp);
                ((TextView) convertView).setMaxLines(1);
                ((TextView) convertView).setSingleLine();
            }

            ((TextView) convertView).setText(counts[position]);

            return convertView;
        }
    }

}
