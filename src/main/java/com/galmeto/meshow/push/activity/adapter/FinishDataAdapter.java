/*
 * Binds FinishDataBean items into the summary grids. convert picks how the value is shown from the
 * item's type, and uses the static formatDuration for type 0.
 */
package com.galmeto.meshow.push.activity.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.FinishDataBean;
import com.galmeto.meshow.push.R;

public class FinishDataAdapter extends BaseQuickAdapter<FinishDataBean, BaseViewHolder> {

    public FinishDataAdapter() {
        super(R.layout.kk_item_finish_data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FinishDataBean item) {
        // The flag given to setGone for the extra text view is true only for type 2 items, so that
        // view's visibility depends on the type alone.
        helper.setText(R.id.kk_finish_data_title, item.title).setGone(R.id.kk_finish_data_text, item.type != 2);
        TextView textView = (TextView) helper.getView(R.id.kk_finish_data_value);
        // Type 2 and any unknown type leave the value text as it is; the activity only supplies
        // types 0 and 1.
        switch (item.type) {
            case 0:
                textView.setText(formatDuration(item.value));
                break;
            case 1:
                textView.setText(item.value + "");
                break;
            case 2:
            default:
                break;
        }
    }

    // Formats a duration in milliseconds as HH:mm:ss.
    public static String formatDuration(long duration) {
        // Example: 3,725,000 gives 3725 seconds, so second 5, minute 2, hour 1, returned as
        // "01:02:05". Hours are not wrapped, so 100 hours prints as "100".
        long second = duration / 1000 % 60;
        long minute = duration / 1000 / 60 % 60;
        long hour = duration / 1000 / 60 / 60;
        String secondStr = (second < 10) ? ("0" + second) : (second + "");
        String minuteStr = (minute < 10) ? ("0" + minute) : (minute + "");
        String hourStr = (hour < 10) ? ("0" + hour) : (hour + "");
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }
}
