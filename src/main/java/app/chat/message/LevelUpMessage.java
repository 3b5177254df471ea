/*
 * Builds a chat line announcing a user's level change: white fixed strings around a tappable
 * nickname and a level image, assembled once in the constructor by SpanUtils. Tapping the nickname
 * sends userId to the listener stored by register. bind only sets the built text, and destroy
 * clears both builders.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util3.Util;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

public class LevelUpMessage implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.ItemPresenter {
    public static final int highlightColor = Color.parseColor("#7CB945");
    public Context context;
    public long userId;
    public String nickname;
    public int level, vipType;
    public SpannableStringBuilder placeholderText = new SpannableStringBuilder(), text = new SpannableStringBuilder();
    public ChatBubbleStyle.ItemEventListener listener;

    public LevelUpMessage(Context context, long userId, String name, int level, int vipType) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.nickname = name;
        this.level = level;
        this.vipType = vipType;
        buildText();
    }

    @Override
    public void register(ChatBubbleStyle.ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        placeholderText.clear();
        text.clear();
    }

    /**
     * A vipType of 100004 maps to kk_ff0084 and anything else to the normal name colour, the same
     * rule ClickableNameMessage uses for sender names.
     */
    public final int resolveColor() {
        return 100004 == vipType ? context.getResources().getColor(R.color.kk_ff0084) : context.getResources().getColor(R.color.kk_message_normal_name);
    }


    public final void buildText() {
        // Replaces the initial empty builder with the result of SpanUtils.create().
        text = new SpanUtils()
                .append(context.getString(R.string.kk_level_up_a))
                .setForegroundColor(Color.WHITE)
                .appendSpace(10)
                //昵称
                .append(nickname)
                .setForegroundColor(resolveColor())
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        // listener is read at tap time, so register may be called after
                        // construction.
                        if (listener != null)
                            listener.onIndexChanged(userId);
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(resolveColor());
                        ds.setUnderlineText(false);
                    }
                })
                .appendSpace(10)
                .append(context.getString(R.string.kk_level_up_b))
                .setForegroundColor(Color.WHITE)
                .appendSpace(10)
                .appendImage(Util.getResourceColor(level), 2)
                .appendSpace(10)
                .append(context.getString(R.string.kk_level_up_c))
                .setForegroundColor(Color.WHITE)
                .create();
    }

    @Override
    public void bind(ChatItemHolder holder) {
        if (holder == null)
            return;
        holder.chatItemView.setText(text);
    }
}
