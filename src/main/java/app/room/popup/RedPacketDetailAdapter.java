/*
 * Renders the detail list of one cash bag inside a ListView: row 0 is a header built from the
 * CashBagDetailBean, and each later row is one entry of its getList. setData copies the entries
 * into rewardList, sets the row count to entries plus one and asks the list to redraw; getView
 * then inflates or recycles one of two layouts and binds the matching fields. The header's state
 * line prefers the current user's own entry over the bag's state code. release detaches the
 * adapter from its ListView and drops the context and bean.
 */
package app.room.popup;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;

import com.bumptech.glide.RequestBuilder;
import android.graphics.Bitmap;
import app.common.AppSetting;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.config2.ServerSettings;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter {
    public Context context;
    public CashBagDetailBean detail;
    /**
     * Starts at 1 so the header row exists before any data arrives; setData keeps it at
     * rewardList.size() + 1, and release sets it to 0.
     */
    public int itemCount = 1;
    public ListView listView;
    /**
     * Owned copy of the bean's entries, so clearing it in setData never touches the bean's own
     * list.
     */
    public ArrayList<CashBagDetailBean.GetListBean> rewardList;
    public final int TYPE_HEADER = 0;
    public final int TYPE_ITEM = 1;

    public RedPacketDetailAdapter(Context ctx, ListView lv) {
        context = ctx;
        listView = lv;
        rewardList = new ArrayList<>();
    }

    public void release() {
        context = null;
        itemCount = 0;
        // Detaching here stops the ListView from calling getView again after context has been set
        // to null.
        listView.setAdapter(null);
        detail = null;
    }

    public void setData(CashBagDetailBean bean) {
        // A null bean is ignored, so the previous data stays on screen rather than being wiped.
        if (bean == null) return;
        detail = bean;
        rewardList.clear();
        List<CashBagDetailBean.GetListBean> packetList = detail.getList;
        if (packetList != null) {
            rewardList.addAll(packetList);
        }
        // One extra row for the header: 5 entries give 6 rows, and position 0 is never an entry.
        itemCount = rewardList.size() + 1;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two view types let ListView keep separate recycle pools, so a convertView handed back always
     * came from the same layout as the requested position and the tag cast below matches.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        int viewType = getItemViewType(position);
        ViewHolder holderHeader = null;
        ViewHolder holder = null;
        // A fresh view gets only the holder fields of its own layout; the other holder variable
        // stays null and is not used for this position.
        if (convertView == null) {
            if (viewType == TYPE_HEADER) {
                holderHeader = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_detail_item_top, viewGroup, false);
                holderHeader.headView = (CircleImageView) convertView.findViewById(R.id.head);
                holderHeader.nameText = (TextView) convertView.findViewById(R.id.name);
                holderHeader.timeText = (TextView) convertView.findViewById(R.id.time);
                holderHeader.stateText = (TextView) convertView.findViewById(R.id.state);
                holderHeader.totalMoneyText = (TextView) convertView.findViewById(R.id.total_money);
                convertView.setTag(holderHeader);
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_details_item, viewGroup, false);
                holder.rankText = (TextView) convertView.findViewById(R.id.rank);
                holder.receiverNameText = (TextView) convertView.findViewById(R.id.get_name);
                holder.receiverMoneyText = (TextView) convertView.findViewById(R.id.get_money);
                convertView.setTag(holder);
            }
        } else {
            if (viewType == TYPE_HEADER) {
                holderHeader = (ViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // Without a bean the row is returned as inflated or recycled, with no fields bound.
        if (detail == null) {
            return convertView;
        }
        if (viewType == TYPE_HEADER) {

            // 头像获取
            int defaultPic = R.drawable.icon_head_error;
            String portraitPath = detail.portrait_path_128;
            if (!TextUtils.isEmpty(portraitPath)) {
                // The image is loaded through the application context, so the request does not
                // hold the popup's context; the size is 45 dp in pixels, e.g. 90 by 90 at density
                // 2.0.
                RequestBuilder<Bitmap> requestOptions = Glide.with(context.getApplicationContext()).asBitmap().load(detail.portrait_path_128)
                        .placeholder(defaultPic)
                        .error(defaultPic);
                requestOptions
                        .override((int) (45 * Global.density), (int) (45 * Global.density)).into(holderHeader.headView);
            }else {
                holderHeader.headView.setImageResource(defaultPic);
            }

            // 昵称
            holderHeader.nameText.setText(context.getResources().getString(R.string.kk_whos_redpacket, detail.nickName));

            // The format string is parsed as HTML, so its markup styles the entry count and the
            // formatted amount.
            holderHeader.totalMoneyText.setText(Html.fromHtml(context.getResources().getString(R.string.kk_redpacket_detail_total_money, String.valueOf(detail.count), Util.formatCountAlt(detail.amount))));

            // 时间
            long time = detail.dtime;
            holderHeader.timeText.setText(Util.formatDateTime(time));

            int state = detail.state;
            boolean have = false;
            // If the current user has an entry, the state line shows that entry's amount; the loop
            // stops at the first entry whose userId matches.
            if (rewardList != null && rewardList.size() > 0) {
                for (CashBagDetailBean.GetListBean list : rewardList) {
                    if (list != null && list.userId == AppSetting.getInstance().getUserId()) {
                        holderHeader.stateText.setText(context.getResources().getString(R.string.kk_redpacket_get_money, Util.formatCountAlt(list.amount)));
                        have = true;
                        break;
                    }
                }
            }
            // With no matching entry, state 1 picks kk_redpacket_getting, state 2 picks a text
            // that depends on ServerSettings.serverGroup, and any other value picks
            // kk_redpacket_time_none.
            if (!have) {
                if (state == 1) {
                    holderHeader.stateText.setText(context.getResources().getString(R.string.kk_redpacket_getting));
                } else if (state == 2) {
                    // Group 1 reads its string by resource name at run time instead of through the
                    // R.string constant.
                    if (ServerSettings.serverGroup == 1) {
                        holderHeader.stateText.setText(ResourceUtils.getStringByName("kk_meshow_redpacket_result_none"));
                    } else {
                        holderHeader.stateText.setText(context.getResources().getString(R.string.kk_redpacket_get_none));
                    }
                } else {
                    holderHeader.stateText.setText(context.getResources().getString(R.string.kk_redpacket_time_none));
                }
            }
        } else {
            // Entry rows are shifted by one for the header: position 3 shows rewardList entry 2.
            int realPos = position - 1;
            if (realPos < rewardList.size()) {
                // The first entry shows the kk_rank1 drawable with no text; later entries show
                // their 1-based rank, so realPos 2 reads "3.".
                if (realPos == 0) {
                    holder.rankText.setText("");
                    holder.rankText.setBackgroundResource(R.drawable.kk_rank1);
                } else {
                    holder.rankText.setText(String.valueOf(realPos + 1) + ".");
                    // Resetting the background is needed because a recycled row may still carry
                    // the rank-1 drawable.
                    holder.rankText.setBackgroundResource(R.color.kk_background_white);
                }
                holder.receiverNameText.setText(rewardList.get(realPos).nickName);
                holder.receiverMoneyText.setText(context.getResources().getString(R.string.kk_redpacket_much_money, Util.formatCountAlt(rewardList.get(realPos).amount)));
            } else {
                // Rows past the end of rewardList are blanked, so a recycled view keeps no stale
                // name, amount or rank.
                holder.rankText.setText("");
                holder.rankText.setBackgroundResource(R.color.kk_background_white);
                holder.receiverNameText.setText("");
                holder.receiverMoneyText.setText("");
            }
        }
        return convertView;
    }

    /**
     * Shared by both layouts: header rows fill the first five fields, entry rows the last three.
     */
    public class ViewHolder {
        public CircleImageView headView;
        public TextView nameText;
        public TextView timeText;
        public TextView stateText;
        public TextView totalMoneyText;
        public TextView rankText;
        public TextView receiverNameText;
        public TextView receiverMoneyText;
    }
}
