package app.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.room.R;

import app.chat.PrizeDraw.SeatInfo;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.gift.cache.GiftStore;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Builds a summary of one seat's wins and binds it to a ChatItemHolder. The text gives the seat
 * name, then one line per win multiplier with its hit count, then the total prize. The total is
 * the sum of price × multiplier × count over all entries.
 */
public class WinSummaryItem implements ChatBubbleStyle<ChatItemHolder> {

    private Context context;

    private SeatInfo winData;

    /**
     * displayed content
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    public WinSummaryItem(Context context, SeatInfo winData) {
        this.context = context.getApplicationContext();
        this.winData = winData;
        buildText();
    }

    public void buildText() {
        text.append(winData.name);
        text.append(ResourceUtils.getString(R.string.kk_win_total));
        text.append("\n");

        // Entries are copied from the map and sorted by multiplier in descending order, so the
        // largest multiplier is listed first.
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(winData.multipleCounts.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return o2.getKey() - o1.getKey();
            }
        });

        int[] multiples = new int[list.size() + 1];
        int[] times = new int[list.size() + 1];
        int i = 0;
        int ind = 0;
        for (Map.Entry<Integer, Integer> entry : list) {
            Integer key = entry.getKey();
            Integer value = winData.multipleCounts.get(key);
            // The running total adds price × multiplier × count for each entry. With price 10 and
            // counts {5:2, 2:3}, it reaches 100 and then 160, cast to int.
            int totalCount = (int) (i + winData.price * key * value);
            i = totalCount;
            // multiples and times record the start offset of each multiplier and of its count. One
            // extra slot is left for the total line.
            multiples[ind] = text.length();
            text.append("" + key);
            times[ind] = text.length();
            text.append(ResourceUtils.getString(R.string.kk_times))
                    .append(value + " ")
                    .append(ResourceUtils.getString(R.string.kk_ci));
            text.append("\n");
            ind++;
        }

        // append total prize
        multiples[ind] = text.length() + 3;
        String value = Util.formatCountAlt(i);
        times[ind] = multiples[ind] + value.length();
        text.append(ResourceUtils.getFormattedString(R.string.kk_total_win, value));
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(CYAN_COLOR);
        // One colour span covers the whole summary.
        text.setSpan(valueSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void bind(ChatItemHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        Glide.with(context.getApplicationContext())
                .load(R.drawable.kk_room_bottom_info)
                .into(viewHolder.avatar);
        // The gift icon request targets the same avatar view, so Glide cancels the info-drawable
        // load and shows the icon instead.
        Glide.with(context.getApplicationContext())
                .load(GiftStore.getInstance().getIconUrl(winData.giftId))
                .into(viewHolder.avatar);
        viewHolder.chatItemView.setClickable(false);
        viewHolder.chatItemView.setText(text);
    }

    @Override
    public void destroy() {
        text.clear();
    }
}
