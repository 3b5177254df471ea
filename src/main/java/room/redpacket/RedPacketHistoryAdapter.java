/*
 * List adapter for a red-packet history. Each row shows a sender name and a formatted amount from
 * a CashBagDetailBean. Tapping a row records a stat event and opens a detail popup for that entry,
 * anchored on parentView. Rows reuse views through a ViewHolder kept as the view's tag, and the
 * bean is also stored on the row background under a resource-id key so the click handler reads it
 * from the clicked view. The detail popup opens only for a signed-in user; otherwise the login
 * screen opens.
 */
package room.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.room.popup.RedPacketDetailPopup;

import java.util.ArrayList;

public class RedPacketHistoryAdapter extends BaseAdapter {
    public Context context;

    public View parentView;
    public long userId;

    public ArrayList<CashBagDetailBean> items;

    /**
     * userId is sent with the stat report on every row tap.
     */
    public RedPacketHistoryAdapter(View parentView, ListView listView, Context context, long userId) {
        this.context = context;
        this.parentView = parentView;
        this.userId = userId;

        items = new ArrayList<>();
    }

    /**
     * Rows are copied into the adapter's own list, so later changes to the caller's list do not
     * affect the rows until setItems is called again; a null list throws from addAll.
     */
    public void setItems(ArrayList<CashBagDetailBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * getView reads the row layout and amount string from these public methods, so overriding them
     * changes both without touching getView.
     */
    public int getItemLayout() {
        return R.layout.kk_redpacket_page_item;
    }

    public int getAmountTextRes() {
        return R.string.kk_redpacket_much_money;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position serves as its id.
        return position;
    }

    public class ViewHolder {
        public RelativeLayout background;
        public TextView nameView;
        public TextView moneyView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        ViewHolder holder;

        // A new row is inflated and its three views looked up once; a recycled row gets them back
        // from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view1 = LayoutInflater.from(this.context).inflate(getItemLayout(), viewgroup, false);
            holder.background = view1.findViewById(R.id.bg_layout);
            holder.nameView = view1.findViewById(R.id.redpacket_name);
            holder.moneyView = view1.findViewById(R.id.redpacket_money);

            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            view1 = view;
        }

        final CashBagDetailBean item = items.get(i);
        if (item != null) {
            // The click handler below reads the bean from this keyed tag on the clicked view, not
            // from the item variable.
            holder.background.setTag(R.string.kk_redpacket_history_item_info, item);
            holder.background.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    StatRemarkReporter.insertRoomPage("18", "1809", userId, null);
                    CashBagDetailBean value = (CashBagDetailBean) v.getTag(R.string.kk_redpacket_history_item_info);
                    openDetail(value);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));

            // A null or empty nickname leaves the name blank instead of formatting
            // kk_redpacket_user_name with nothing.
            if (!TextUtils.isEmpty(item.nickName)) {
                holder.nameView.setText(context.getResources().getString(R.string.kk_redpacket_user_name, item.nickName));
            } else {
                holder.nameView.setText("");
            }
            // The amount is formatted by Util.formatCountAlt and inserted into the string from
            // getAmountTextRes.
            holder.moneyView.setText(context.getResources().getString(getAmountTextRes(), Util.formatCountAlt(item.amount)));
        } else {
            // For a null entry the recycled row is cleared of text and given a click listener
            // built from null, so no earlier row's content or tap action is shown.
            holder.background.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
            holder.nameView.setText("");
            holder.moneyView.setText("");
        }
        return view1;
    }

    public void openDetail(CashBagDetailBean item) {
        // A null bean, such as an unset tag, does nothing.
        if(item == null) {
            return;
        }
        //未登录
        if (AppSetting.getInstance().needLogin()) {
            Util.openLogin(context);
            return;
        }

        // The popup is anchored on parentView, the view passed to the constructor.
        new RedPacketDetailPopup(context, parentView, item, null).showPopup();
    }
}
