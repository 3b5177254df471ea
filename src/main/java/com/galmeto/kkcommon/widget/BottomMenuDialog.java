/*
 * Builds a bottom-sheet menu: callers add rows through the chained add methods, each of which
 * appends a MenuItem to the items list, then call show(), which binds that list to the ListView
 * through MenuAdapter and opens the sheet. The constructor inflates the layout, rounds its
 * background and wires the cancel row to dismiss. The title bar starts hidden. setupTitleNotice
 * reveals it and makes its notice open a report-result screen. setCancelAction swaps the cancel
 * handler for one that also reports a statistics event before dismissing.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.noober.background.drawable.DrawableCreator;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;

public class BottomMenuDialog {

    public BottomSheetDialog dialog;
    public View contentView;
    public ListView listView;
    /**
     * The adapter holds this same list object, so items added after the adapter exists still reach
     * it once show() sets the adapter again.
     */
    public ArrayList<MenuItem> items;
    public Context context;
    public MenuAdapter adapter;

    public int selectedIndex = -1;


    /**
     * The item list is created before the dialog so that add calls work even when the context is
     * null and no dialog gets built.
     */
    public BottomMenuDialog(Context context) {
        this.context = context;
        initItemList();
        initDialog();
    }

    /**
     * Passes itemId -1, which getView treats as "keep the row's own view id".
     */
    public BottomMenuDialog addItem(@StringRes int stringRes, @ColorRes int colorRes, View.OnClickListener onClickListener) {
        return this.addStyledItem(stringRes, colorRes, onClickListener, -1);
    }

    /**
     * Position is the list size before the add, so the first item gets 0 and the third gets 2. The
     * colorRes value is a color resource id; 0 makes getView fall back to the default dark text
     * color.
     */
    public BottomMenuDialog addStyledItem(@StringRes int stringRes, @ColorRes int colorRes, View.OnClickListener onClickListener, int itemId) {
        if (items == null) {
            initItemList();
        }

        MenuItem mi = new MenuItem();
        MenuItem.setItemId(mi, itemId);
        MenuItem.setPosition(mi, items.size());
        MenuItem.setText(mi, context.getString(stringRes));
        MenuItem.setTextColor(mi, colorRes);
        MenuItem.setListener(mi, onClickListener);

        items.add(mi);

        return this;
    }

    /**
     * Looks up the string right away and adds an enabled row with no color, so it is drawn in the
     * default color.
     */
    public BottomMenuDialog addItemByResId(@StringRes int stringRes, View.OnClickListener onClickListener) {
        String text = context.getString(stringRes);
        return addItemWithState(text, onClickListener, false);
    }

    public BottomMenuDialog addItemByText(CharSequence text, View.OnClickListener onClickListener) {
        return addItemWithState(text, onClickListener, false);
    }

    /**
     * Leaves itemId at 0 and textColor at 0. getView then calls setId(0) on the row and uses the
     * default text color; disabled rows get setEnabled(false) on their TextView.
     */
    public BottomMenuDialog addItemWithState(CharSequence text, View.OnClickListener onClickListener, boolean disabled) {
        if (items == null) {
            initItemList();
        }

        MenuItem mi = new MenuItem();
        MenuItem.setPosition(mi, items.size());
        MenuItem.setText(mi, text);
        MenuItem.setListener(mi, onClickListener);
        MenuItem.setDisabled(mi, disabled);
        items.add(mi);

        return this;
    }


    /**
     * Safe to call before the dialog exists; it does nothing then.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initItemList() {
        items = new ArrayList<>();
    }

    /**
     * Without a context nothing is built, and dialog, contentView and listView stay as they were.
     */
    public final void initDialog() {
        if (context == null) {
            return;
        }
        dialog = new BottomSheetDialog(context);
        // Inflated with no parent because the sheet's own container takes the view in
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_report_context_menu, null);
        dialog.setContentView(contentView);
        listView = contentView.findViewById(R.id.kk_report_context_menu_lv);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // White fill with two of the four corners rounded by 10 dp, converted to pixels through
        // Util.dpToPx.
        Drawable bg = new DrawableCreator.Builder()
                .setSolidColor(ResourceUtils.getColor(R.color.kk_white))
                .setCornersRadius(0, 0, Util.dpToPx(10.0F), Util.dpToPx(10.0F)).build();
        contentView.setBackground(bg);

        // Default cancel behaviour only closes the sheet and reports nothing; setCancelAction
        // replaces this listener.
        contentView.findViewById(R.id.kk_report_context_menu_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // The title is hidden by default. setupTitleNotice shows it.
        hideTitle();
    }

    /**
     * 默认设置的取消按钮的打点
     * @param action    取消原因
     */
    public void setCancelAction(int action) {
        // Returns quietly if the layout was never inflated. A negative action still dismisses,
        // because trackEvent ignores values below zero.
        if (this.contentView == null) return;
        this.contentView.findViewById(R.id.kk_report_context_menu_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackEvent(action);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Actions 0, 1 and 2 each report one fixed pair of page codes. Any other value, or a null
     * context, reports nothing.
     */
    public final void trackEvent(int action) {
        if (action < 0 || context == null) {
            return;
        }
        switch (action) {
            case 0:
                StatRemarkReporter.insertPageWithContext(context, "327", "32704");
                break;
            case 1:
                StatRemarkReporter.insertPageWithContext(context, "202", "20202");
                break;
            case 2:
                StatRemarkReporter.insertPageWithContext(context, "201", "20105");
                break;
        }
    }

    public void setListBackground(int resId) {
        if (listView == null) return;
        listView.setBackgroundResource(resId);
    }

    public BottomMenuDialog hideTitle() {
        if (contentView != null) {
            contentView.findViewById(R.id.kk_report_context_menu_title_layout).setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Does nothing without both a layout and a context, and returns this either way so it can be
     * chained after the add methods.
     */
    public BottomMenuDialog setupTitleNotice() {
        if (contentView != null && context != null) {
            contentView.findViewById(R.id.kk_report_context_menu_title_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.kk_report_context_menu_title_notice).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        // The target activity is loaded by class name at run time, so this module
                        // needs no compile-time dependency on it. The event is recorded and the
                        // sheet closed only if the activity starts without an exception.
                        context.startActivity(new Intent(context, Class.forName("com.galmeto.meshow.userreport.ReportResultActivity")));
                        StatRemarkReporter.insertPageWithContext(context, "201", "20106");
                        dismiss();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }
        return this;
    }

    /**
     * Rebuilds the dialog if it is missing. The adapter is made once and bound to the current
     * items list.
     */
    public void show() {
        if(dialog == null || contentView == null) {
            initDialog();
        }
        if (adapter == null) {
            adapter = new MenuAdapter(items);
        }
        // Setting the adapter on every call makes the ListView reload its rows, so rows added
        // between two shows appear.
        listView.setAdapter(adapter);

        // The adapter is bound even when the context is no longer alive; only the show call is
        // skipped.
        if (!Util.isContextAlive(context)) {
            return;
        }
        dialog.show();
    }

    /**
     * Inner class so that it can read the outer context for inflating rows and resolving colors.
     */
    public class MenuAdapter extends BaseAdapter {
        public ArrayList<MenuItem> items;
        public LayoutInflater inflater;

        public MenuAdapter(ArrayList<MenuItem> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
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
            // Rows are recycled through a ViewHolder kept in the view tag, so each field below is
            // set on every bind.
            ViewHolder vi;
            if (convertView == null) {
                vi = new ViewHolder();
                convertView = inflater.inflate(R.layout.kk_ios_menu_item, parent, false);
                vi.textView = convertView.findViewById(R.id.text);
                convertView.setTag(vi);
            } else {
                vi = (ViewHolder) convertView.getTag();
            }
            // A null entry returns the row as it was inflated or recycled, with none of its state
            // changed.
            final MenuItem mi = items.get(position);
            if (mi == null) {
                return convertView;
            }

            if (MenuItem.isDisabled(mi)) {
                vi.textView.setEnabled(false);
            } else {
                vi.textView.setEnabled(true);
            }

            // Only ids other than -1 are applied; addItem and addStyledItem with -1 leave the
            // row's own view id.
            if (MenuItem.getItemId(mi) != -1) {
                vi.textView.setId(MenuItem.getItemId(mi));
            }

            // Text color 0 means no color was given, so kk_333333 is used instead.
            if (MenuItem.getTextColor(mi) != 0) {
                vi.textView.setTextColor(context.getResources().getColor(MenuItem.getTextColor(mi)));
            } else {
                vi.textView.setTextColor(context.getResources().getColor(R.color.kk_333333));
            }

            if (!TextUtils.isEmpty(MenuItem.getText(mi))) {
                vi.textView.setText(MenuItem.getText(mi));
            }

            if (MenuItem.getListener(mi) != null) {
                // The item's listener is wrapped by DotOnclickListener in the same way as the
                // cancel and notice clicks.
                vi.textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(MenuItem.getListener(mi)));
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Plain holder for one menu row. Static accessors read and write its public fields, and each
     * setter returns the value it stored.
     */
    public static class MenuItem {
        public int itemId;
        public int position;
        public CharSequence text;
        public int textColor;
        public View.OnClickListener listener;
        public boolean disabled;

        public static int setPosition(MenuItem menuItem, int value) {
            return menuItem.position = value;
        }

        public static CharSequence getText(MenuItem menuItem) {
            return menuItem.text;
        }

        public static CharSequence setText(MenuItem menuItem, CharSequence value) {
            return menuItem.text = value;
        }

        public static View.OnClickListener getListener(MenuItem menuItem) {
            return menuItem.listener;
        }

        public static View.OnClickListener setListener(MenuItem menuItem, View.OnClickListener value) {
            return menuItem.listener = value;
        }

        public static boolean isDisabled(MenuItem menuItem) {
            return menuItem.disabled;
        }

        public static boolean setDisabled(MenuItem menuItem, boolean value) {
            return menuItem.disabled = value;
        }

        public static int getItemId(MenuItem menuItem) {
            return menuItem.itemId;
        }

        public static int setItemId(MenuItem menuItem, int value) {
            return menuItem.itemId = value;
        }

        public static int getTextColor(MenuItem menuItem) {
            return menuItem.textColor;
        }

        public static int setTextColor(MenuItem menuItem, int value) {
            return menuItem.textColor = value;
        }
    }
}
