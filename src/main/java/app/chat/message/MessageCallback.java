/*
 * Kotlin Function1 adapter that passes the argument, cast to SpannableStringBuilder, to
 * owner.onTextUpdated and returns null.
 */
package app.chat.message;

import android.text.SpannableStringBuilder;

import kotlin.jvm.functions.Function1;

public final class MessageCallback implements Function1 {
   public final ChatMessage owner;

   public MessageCallback(ChatMessage owner) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      owner.onTextUpdated((SpannableStringBuilder) value);
      return null;
   }
}
