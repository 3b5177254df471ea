/*
 * Base for room chat messages whose whole content is one SpannableStringBuilder built once at
 * construction and then shown by bind. The constructor lays a CYAN_COLOR span over the still empty
 * builder, then lets the subclass append through buildSpans. bind pushes the finished text into a
 * recycled ChatItemHolder, and destroy empties it.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.room.R;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/**
 * BaseSpannableMessage centralises the avatar and text view wiring for text-only room messages.
 */
public abstract class BaseSpannableMessage implements ChatBubbleStyle<ChatItemHolder> {

        public Context context;
        public SpannableStringBuilder text = new SpannableStringBuilder();

        public BaseSpannableMessage(Context context, MessageOptions options) {
            this.context = context.getApplicationContext();
            // This must run before buildSpans. The span starts zero-length at 0 and is inclusive
            // at both ends, so it grows over the text appended afterwards.
            applySpanColor(context);
            // This runs inside the base constructor, before any subclass field initializers, so
            // buildSpans can rely only on its parameters.
            buildSpans(context, options, text);
        }

        @Override
        public void destroy() {
            text.clear();
        }

        public void applySpanColor(Context context) {
            text.setSpan(new ForegroundColorSpan(CYAN_COLOR), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        @Override
        public void bind(ChatItemHolder holder) {
            if (holder == null)
                return;
            //缓存复用，显示前业务属性复位处理(非业务内容，文本内容可复用)
            Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).into(holder.avatar);
            holder.chatItemView.setClickable(false);
            holder.chatItemView.setHighlightColor(Color.TRANSPARENT);
            holder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.chatItemView.setText(text);
        }

        public abstract void buildSpans(Context context, MessageOptions options, SpannableStringBuilder builder);
}
