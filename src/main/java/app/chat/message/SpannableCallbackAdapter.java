/*
 * Kotlin one-argument function that casts its argument to SpannableStringBuilder, passes it to the
 * target's onTextChanged and returns null. Any other argument type fails the cast.
 */
package app.chat.message;

import android.text.SpannableStringBuilder;

import kotlin.jvm.functions.Function1;

public final class SpannableCallbackAdapter implements Function1 {

    public final ChatMessageItem target;

    public SpannableCallbackAdapter(ChatMessageItem chatMessageItem) {
        this.target = chatMessageItem;
    }

    @Override
    public final Object invoke(Object p1) {
        target.onTextChanged((SpannableStringBuilder) p1);
        return null;
    }
}
