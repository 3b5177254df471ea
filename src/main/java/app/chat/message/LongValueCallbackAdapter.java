/*
 * Kotlin one-argument function that casts its argument to Long, forwards it to the target's
 * onUserClick and returns null.
 */
package app.chat.message;

import kotlin.jvm.functions.Function1;

public final class LongValueCallbackAdapter implements Function1 {

    public final ChatMessage target;

    public LongValueCallbackAdapter(ChatMessage chatMessage) {
        this.target = chatMessage;
    }

    @Override
    public final Object invoke(Object p1) {
        target.onUserClick((Long) p1);
        return null;
    }
}
