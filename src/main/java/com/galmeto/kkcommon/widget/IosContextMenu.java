/*
 * Shows a list of tappable text rows in a dialog built from the kk_contextmenu layout. Callers
 * chain addItem calls to append rows; show then appends a cancel row, binds the shared items list
 * to the ListView through MenuAdapter and displays the dialog. The adapter holds the same list
 * object as the menu, and show sets it on the ListView each time, so rows added between shows
 * appear on the next one. Tapping outside the dialog, the top area or the cancel row dismisses it;
 * nothing here dismisses it after an ordinary row is tapped.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;

public class IosContextMenu {
    public Context context;
    public View contentView;
    public ListView listView;
    public View pinkLine;
    public TextView titleView;
    public Dialog dialog;

    public ArrayList<MenuItem> items;
    public MenuAdapter adapter;

    /**
     * Read only in initView, which the constructor runs, so a later change does not recolor the
     * line unless initView runs again.
     */
    public int menuStyle = 2;

    /**
     * When false, addCancelItem adds nothing and show lists only the caller's rows.
     */
    public boolean cancelEnabled = true;

    /**
     * The cancel row added by the latest show, kept so that the next show can remove it first.
     */
    private MenuItem cancelItem;

    public IosContextMenu(Context context) {
        this.context = context;
        initItems();
        initView();
    }

    public final void initItems() {
        items = new ArrayList<MenuItem>();
    }

    // 在末尾添加取消项
    public final void addCancelItem() {
        if (items == null) initItems();
        if (!cancelEnabled) return;
        MenuItem cancel = new MenuItem();
        // Position is the index the row takes, which is the last one because it is appended.
        cancel.position = items.size();
        cancel.title = context.getString(R.string.kk_dynamic_news_dialog_false);
        cancel.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // NBSActionInstrumentation enter and exit calls bracket the click body of each
                // listener here.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        items.add(cancel);
        cancelItem = cancel;
    }

    @SuppressLint("InflateParams")
    public final void initView() {

        dialog = new Dialog(context, R.style.Theme_ContextMenuDialog);
        dialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.kk_contextmenu, null);
        listView = contentView.findViewById(R.id.listview);
        pinkLine = contentView.findViewById(R.id.pinkline);
        titleView = contentView.findViewById(R.id.title);

        // A menuStyle of 2 picks the orange color resource; any other value picks the pink one.
        if (menuStyle == 2)
            pinkLine.setBackgroundColor(context.getResources().getColor(R.color.kk_game_orange));
        else
            pinkLine.setBackgroundColor(context.getResources().getColor(R.color.kk_standard_pink));

        // INVISIBLE keeps the title and the line occupying layout space while they are hidden.
        pinkLine.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= 8) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        // The top area of the layout acts as a dismiss target, like a tap outside the dialog.
        contentView.findViewById(R.id.topview).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    public IosContextMenu addItem(int itemTitle, int itemTextColor, View.OnClickListener listener) {
        // An id of -1 tells the adapter to leave the row's view id alone.
        return addItem(itemTitle, itemTextColor, listener,-1);
    }

    public IosContextMenu addItem(int itemTitle, int itemTextColor, View.OnClickListener listener, int id) {
        if (items == null) initItems();
        MenuItem item = new MenuItem();
        item.id = id;
        item.position = items.size();
        // itemTitle is a string resource id; itemTextColor is a color resource id, or 0 for the
        // default gray chosen in getView.
        item.title = context.getString(itemTitle);
        item.textColor = itemTextColor;
        item.listener = listener;
        items.add(item);
        return this;
    }

    public void show() {
        // The cancel item from an earlier show is removed first, so only one is listed, at the end.
        if (items != null && cancelItem != null) items.remove(cancelItem);
        addCancelItem();
        // Created once and reused, since it holds the items list by reference.
        if (adapter == null) adapter = new MenuAdapter(items);
        listView.setAdapter(adapter);
        if (dialog == null || contentView == null) initView();
        dialog.setContentView(contentView);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }


    public class MenuItem {
        public String title;
        public View.OnClickListener listener;
        public int textColor;
        public int position;
        public int id;

    }

    public class MenuAdapter extends BaseAdapter {

        public ArrayList<MenuItem> items;

        public MenuAdapter(ArrayList<MenuItem> origins) {
            items = origins;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId carry no data; clicks come from each row's own listener, not
            // from ListView item clicks.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.textView = new TextView(context);
                holder.textView.setGravity(Gravity.CENTER);
                // Top and bottom padding of 10 dp, scaled by Global.density; at density 3 that is
                // 30 px.
                holder.textView.setPadding(0, (int) (10 * Global.density), 0, (int) (10 * Global.density));
                holder.textView.setTextSize(18);
                convertView = holder.textView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MenuItem item = items.get(position);
            if (item == null) return convertView;
            if (item.id != -1) holder.textView.setId(item.id);
            if (item.textColor != 0) holder.textView.setTextColor(context.getResources().getColor(item.textColor));
            else holder.textView.setTextColor(context.getResources().getColor(R.color.kk_app_background_gray));
            if (!TextUtils.isEmpty(item.title)) holder.textView.setText(item.title);
            // Rows without a listener get a plain white background and no click listener.
            if (item.listener == null) {
                holder.textView.setBackgroundResource(R.color.kk_background_white);
                holder.textView.setOnClickListener(null);
                holder.textView.setClickable(false);
            } else {
                holder.textView.setBackgroundResource(R.drawable.kk_view_foreground_bg);
                // Rows with a listener use the foreground drawable as background and get the
                // listener wrapped by DotOnclickListener.getDotOnclickListener.
                holder.textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(item.listener));
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

}
