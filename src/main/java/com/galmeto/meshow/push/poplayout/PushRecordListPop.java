/*
 * Popup that lists gift records and shows an empty-state layout when there are none. The
 * constructor creates a handler on the main looper and a ListView adapter that reads the shared
 * records list. getView() inflates the popup and attaches that adapter. updateRecords posts the
 * list replacement and refresh to the handler, and every getCount call posts a visibility toggle
 * for the empty-state layout, so both kinds of change run on the main thread.
 */
package com.galmeto.meshow.push.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.push.R;

import app.util3.Util;
import app.popup.PopupHost;
import app.main.live.push.record.GiftRecordItem;
import app.error2.RoomDialogs;

import java.util.ArrayList;
import java.util.List;

public class PushRecordListPop implements PopupHost {

    public Context context;

    public View rootView;
    public BaseAdapter adapter;
    public ListView listView;
    /**
     * Shared with the adapter. updateRecords replaces its contents in place, and release clears it
     * without notifying the adapter.
     */
    public List<GiftRecordItem> records = new ArrayList<GiftRecordItem>();
    public Handler handler;
    public View noGiftLayout;

    public PushRecordListPop(Context context) {
        this.context = context;
        // Because the handler uses the main looper, updateRecords and the empty-state toggles can
        // be called from any thread.
        handler = new Handler(this.context.getMainLooper());

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // getCount also switches the empty state: each time the list asks for the count, a
                // visibility change for noGiftLayout is posted. getView() assigns noGiftLayout
                // before setAdapter, so the ListView only calls this once the layout exists.
                if ((records == null) || (records.size() <= 0)) {
                    showNoGiftView();
                } else {
                    hideNoGiftView();
                }

                return records == null ? 0 : records.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            private class ViewHolder {
                TextView sendFrom;
                TextView sendNum;
                TextView giftName;
                TextView timeLabel;
                TextView giftXiubiValue;

                public ViewHolder() {
                }
            }

            private String getGemSuffix(){
                if (context == null){
                    return "";
                }

                // The leading space keeps the suffix apart from the number, so "+30" is followed
                // by a space and the gems string.
                return " " + context.getResources().getString(R.string.kk_Gems);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder = null;

                // Holder pattern: a fresh row is inflated and its TextViews are cached in the tag,
                // while a recycled row reuses that tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_push_gift_record_item, parent, false);
                    holder = new ViewHolder();
                    holder.sendFrom = (TextView) convertView.findViewById(R.id.send_from);
                    holder.sendNum = (TextView) convertView.findViewById(R.id.send_num);
                    holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
                    holder.timeLabel = (TextView) convertView.findViewById(R.id.time_label);
                    holder.giftXiubiValue = convertView.findViewById(R.id.gift_xiubi_value);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (holder != null) {
                    // 赠送人
                    GiftRecordItem item = (GiftRecordItem) (records.get(position));
                    holder.sendFrom.setText(item.senderNick + " ");

                    // 赠送数量
                    holder.sendNum.setText(' ' + String.valueOf(item.giftCount));

                    // 礼物名字
                    holder.giftName.setText(item.giftName);

                    // 时间
                    holder.timeLabel.setText(RoomDialogs.formatDynamicTime(context, records.get(position).sendTime));

                    //礼物价值秀币
                    if (item.actorIncome < 0){
                        holder.giftXiubiValue.setVisibility(View.GONE);
                    }else {
                        holder.giftXiubiValue.setVisibility(View.VISIBLE);
                        holder.giftXiubiValue.setText("+"+ Util.formatCount(item.giftCount * item.actorIncome) + getGemSuffix());
                    }

                }

                return convertView;
            }

        };
    }

    @Override
    public View getView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_push_gift_record_pop, null);
        listView = rootView.findViewById(R.id.gift_list);
        noGiftLayout = rootView.findViewById(R.id.no_gift_layout);
        listView.setAdapter(adapter);
        listView.setPadding(0,0,0,0);
        return rootView;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_black_75);
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void release() {
        if (records != null) {
            records.clear();
        }
    }

    /**
     * @param values 更新消息列表
     */
    public void updateRecords(final List<GiftRecordItem> values) {

        // A null list is ignored and the old records stay. An empty list clears them and, through
        // getCount, shows the empty-state view.
        if (values == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clear and addAll run together on the main thread, so the adapter, which also
                // reads there, does not see the list between the two calls.
                records.clear();
                records.addAll(values);
                adapter.notifyDataSetChanged();
            }
        });

    }


    public void hideNoGiftView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                noGiftLayout.setVisibility(View.GONE);
            }
        });
    }

    public void showNoGiftView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                noGiftLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
