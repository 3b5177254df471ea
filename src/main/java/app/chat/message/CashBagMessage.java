/*
 * Shows a single cyan chat line announcing a cash bag, built from a string template with the
 * sender's nickname passed through Util.truncateText with a limit of 10. A tap anywhere on the
 * item passes the bag's sendId to the callback's onCashBagError. If the context or bag is null,
 * the constructor leaves every field unset, and taps do nothing.
 */
package app.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.room.overlay.CashBagCallback;
import app.util3.Util;

public class CashBagMessage implements ChatBubbleStyle<ChatItemHolder> {
    private Context context;
    private CashBagDetailBean cashBag;
    private SpannableStringBuilder text;
    private CashBagCallback callback;

    public CashBagMessage(Context context, CashBagDetailBean cashBag, CashBagCallback callback) {
        // On this early return text stays null, so bind would set null text and destroy skips the
        // cleanup.
        if (null == cashBag || null == context) return;

        this.context = context;
        this.cashBag = cashBag;
        this.callback = callback;
        this.text = new SpannableStringBuilder(context.getString(R.string.kk_room_cash_bag_msg
                , Util.truncateText(cashBag.nickName, 10)));
        this.text.setSpan(new ForegroundColorSpan(ChatBubbleStyle.CYAN_COLOR)
                , 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns immediately when the constructor bailed out; otherwise it forwards sendId only if a
     * callback was supplied.
     */
    private void onBagClick(View view) {
        if (null == cashBag) return;

        if (null != callback) {
            callback.onCashBagError(cashBag.sendId);
        }
    }

    @Override
    public void bind(ChatItemHolder holder) {
        if (null == holder) return;

        holder.chatItemView.setHighlightColor(0);
        holder.chatItemView.setText(text);
        // The listener is set on the whole item view, not on a span, so no link movement method is
        // needed.
        holder.chatItemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onBagClick));
    }

    @Override
    public void destroy() {
        // The null check covers the early-return constructor and makes a second destroy a no-op.
        if (null != text) {
            text.clear();
            text = null;
        }
    }
}
