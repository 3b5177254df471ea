/*
 * Builds a chat line of a tappable sender name, a space and white message content, once in the
 * constructor. Tapping the name reports senderId to the listener that register last stored. bind
 * installs the text on a recycled holder with LinkMovementMethod so the tap reaches the span, and
 * destroy empties the text.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.resource.LinkSpan;
import app.util3.CacheUtil;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/**
 * ClickableNameMessage wraps a sender name span and plain content span into one spannable chat message item.
 */
public class ClickableNameMessage implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.ItemPresenter {
    public Context context;
    public String name, content;
    public int senderId, type, vipLevel;
    public SpannableStringBuilder text = new SpannableStringBuilder();
    public ChatBubbleStyle.ItemEventListener clickListener;

    public ClickableNameMessage(Context ctx, int senderId, String name, int vipType, int type, String content) {
        this.context = ctx.getApplicationContext();
        this.senderId = senderId;
        this.name = name;
        this.vipLevel = vipType;
        this.type = type;
        this.content = content;
        buildText();
    }

    @Override
    public void register(ChatBubbleStyle.ItemEventListener listener) {
        this.clickListener = listener;
    }

    /**
     * Example: name "Ann" with content "hi" gives "Ann hi", with the link span on 0..3 and white
     * on 4..6. A null name gives " hi" with white on 1..3. Content must be non-null because its
     * length is read.
     */
    public final void buildText() {
        //构建名字
        int start = 0;
        if (name != null) {
            text.append(name);
            LinkSpan linkSpan = new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    super.onClick(widget);
                    // clickListener is read at tap time, so a listener registered after
                    // construction still receives senderId.
                    if (clickListener != null)
                        clickListener.onIndexChanged(senderId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // A vipLevel of 100004 picks the kk_ff0084 colour; every other value uses the normal
            // name colour.
            if (100004 == vipLevel) {
                linkSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                linkSpan.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
            text.setSpan(linkSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += name.length();
        }
        //内容
        text.append(" ");
        text.append(content);
        // The +1 skips the separating space, so the white span covers only the content.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), start + 1, start + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void destroy() {
        if (text != null)
            text.clear();
        CacheUtil.clearCache();
    }

    @Override
    public void bind(ChatItemHolder holder) {
        if (holder == null)
            return;
        //缓存复用，显示前业务属性复位处理(非业务内容，文本内容可复用)
        holder.chatItemView.setClickable(false);
        holder.chatItemView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the name span would not receive taps.
        holder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.chatItemView.setText(text);
    }
}
