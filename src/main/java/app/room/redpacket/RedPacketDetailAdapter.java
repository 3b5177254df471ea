/*
 * ListView adapter for a red packet's detail screen. Position 0 is a header row for the packet,
 * and each later position is one claim from the packet's list. setDetail copies that list into
 * getList and sets count to its size plus one, then asks the list to redraw. getView inflates or
 * reuses a row of the matching type, reads its ViewHolder from the view tag and binds it from
 * detail and getList. When the current user appears in the claims, the header shows their own
 * amount; otherwise it shows a text chosen from the packet state. clear detaches the adapter from
 * the ListView and drops the context and detail.
 */
package app.room.redpacket;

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
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.widget.CircleImageView;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import app.common.AppSetting;
import app.config2.ServerSettings;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class RedPacketDetailAdapter extends BaseAdapter {

    public Context context;
    public ListView listView;
    public CashBagDetailBean detail;
    /**
     * Starts at 1 so the header row exists before any detail arrives. clear sets it to 0 and
     * setDetail sets it to claims plus one.
     */
    public int count = 1;
    /**
     * The adapter's own list, refilled by setDetail, so later changes to the bean's list do not
     * reach the rows.
     */
    public ArrayList<CashBagDetailBean.GetListBean> getList;

    /**
     * Type values must stay in the range 0 to getViewTypeCount minus one; 0 and 1 fit the declared
     * count of 2.
     */
    public final int headerType = 0;
    public final int itemType = 1;

    public RedPacketDetailAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        getList = new ArrayList<CashBagDetailBean.GetListBean>();
    }


    /**
     * Setting count to zero and detaching the adapter leaves the ListView with no rows to draw.
     */
    public void clear() {
        context = null;
        count = 0;
        listView.setAdapter(null);
        detail = null;
    }

    /**
     * One holder class serves both row types: the header fills the first five views, and claim
     * rows fill the last three.
     */
    public class ViewHolder {
        public CircleImageView headView;
        public TextView nameView;
        public TextView timeView;
        public TextView stateView;
        public TextView totalMoneyView;
        public TextView rankView;
        public TextView getNameView;
        public TextView getMoneyView;
    }

    public void setDetail(CashBagDetailBean detail2) {
        // A null detail is replaced by an empty bean, so the header can still be bound and the
        // claim list ends up empty.
        if (detail2 == null)
            detail = new CashBagDetailBean();
        else
            detail = detail2;
        getList.clear();
        if (detail.getList != null)
            getList.addAll(detail.getList);
        // Example: 3 claims give a count of 4, the header at position 0 and the claims at
        // positions 1 to 3.
        count = getList.size() + 1;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects and no ids; getView reads detail and getList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerType;
        }
        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder holder2 = null;
        // ListView only hands back a recycled view of the same view type, so the tag's holder
        // matches the branch taken below.
        if (convertView == null) {
            if (getItemViewType(position) == headerType) {
                holder2 = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_detail_item_top, parent, false);
                holder2.headView = (CircleImageView) convertView.findViewById(R.id.head);
                holder2.nameView = (TextView) convertView.findViewById(R.id.name);
                holder2.timeView = (TextView) convertView.findViewById(R.id.time);
                holder2.stateView = (TextView) convertView.findViewById(R.id.state);
                holder2.totalMoneyView = (TextView) convertView.findViewById(R.id.total_money);
                convertView.setTag(holder2);
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_details_item, parent, false);
                holder.rankView = (TextView) convertView.findViewById(R.id.rank);
                holder.getNameView = (TextView) convertView.findViewById(R.id.get_name);
                holder.getMoneyView = (TextView) convertView.findViewById(R.id.get_money);
                convertView.setTag(holder);
            }
        } else {
            if (getItemViewType(position) == headerType) {
                holder2 = (ViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // With no detail, the row is returned unbound, so a recycled view keeps its earlier
        // content.
        if (detail != null) {
            if (getItemViewType(position) == headerType) {
                int defaultPhoto = R.drawable.icon_head_error;
                if (!TextUtils.isEmpty(detail.portrait_path_128)) {
                    RequestBuilder<Bitmap> request = Glide
                            .with(context.getApplicationContext())
                            .asBitmap()
                            .load(detail.portrait_path_128)
                            .placeholder(defaultPhoto)
                            .error(defaultPhoto);
                    // The image is loaded at 45 times Global.density in pixels on each side; for
                    // example, a density of 2.0 loads a 90 by 90 image.
                    request.override((int) (45 * Global.density), (int) (45 * Global.density)).into(holder2.headView);
                } else {
                    holder2.headView.setImageResource(defaultPhoto);
                }
                holder2.nameView.setText(context.getResources().getString(R.string.kk_whos_redpacket, detail.nickName));
                // The claim count and formatted amount fill a string resource that is parsed as
                // HTML, so markup in that resource is rendered.
                holder2.totalMoneyView.setText(Html.fromHtml(context.getResources().getString(R.string.kk_redpacket_detail_total_money, detail.count + "", Util.formatCountAlt(detail.amount))));

                holder2.timeView.setText(Util.formatDateTime(Long.valueOf(detail.dtime)));
                int state = detail.state;
                boolean hasGetted = false;
                // Looks for the current user among the claims. On the first match, the state line
                // shows that user's own amount and the state-based texts below are skipped.
                if (this.getList != null && this.getList.size() > 0) {
                    for (Iterator<CashBagDetailBean.GetListBean> iterator = this.getList.iterator(); iterator.hasNext(); ) {
                        CashBagDetailBean.GetListBean getListBean = iterator.next();
                        if (getListBean != null) {
                            if (getListBean.userId == AppSetting.getInstance().getUserId()) {
                                holder2.stateView.setText(context.getResources().getString(R.string.kk_redpacket_get_money, Util.formatCountAlt(getListBean.amount)));
                                hasGetted = true;
                                break;
                            }
                        }
                    }
                }
                if (!hasGetted) {
                    // State 1 and state 2 each get their own text, and every other value falls to
                    // the time text. In state 2, server group 1 looks its string up by name
                    // instead of by resource id.
                    if (state == 1) {
                        holder2.stateView.setText(context.getResources().getString(R.string.kk_redpacket_getting));
                    } else if (state == 2) {
                        if (ServerSettings.serverGroup == 1) {
                            holder2.stateView.setText(ResourceUtils.getStringByName("kk_meshow_redpacket_result_none"));
                        } else {
                            holder2.stateView.setText(context.getResources().getString(R.string.kk_redpacket_get_none));
                        }
                    } else {
                        holder2.stateView.setText(context.getResources().getString(R.string.kk_redpacket_time_none));
                    }
                }

            } else {
                // Position 1 maps to index 0, the first claim, which shows the rank-one background
                // and no number. Position 3 maps to index 2, which shows "3.".
                int index = position - 1;
                if (index < getList.size()) {
                    if (index == 0) {
                        holder.rankView.setText("");
                        holder.rankView.setBackgroundResource(R.drawable.kk_rank1);
                    } else {
                        holder.rankView.setText(String.valueOf(index + 1) + ".");
                        holder.rankView.setBackgroundResource(R.color.kk_background_white);
                    }
                    holder.getNameView.setText(getList.get(index).nickName);
                    holder.getMoneyView.setText(context.getResources().getString(R.string.kk_redpacket_much_money, Util.formatCountAlt(getList.get(index).amount)));


                } else {
                    // An index past the list, possible if count and getList disagree, blanks the
                    // row so recycled views show no stale claim.
                    holder.rankView.setText("");
                    holder.rankView.setBackgroundResource(R.color.kk_background_white);
                    holder.getNameView.setText("");
                    holder.getMoneyView.setText("");
                }
            }
        }
        return convertView;
    }
}
