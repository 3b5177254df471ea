/*
 * Kotlin one-argument function that casts its argument to Long, hands it to the target's
 * onUserIdClicked and returns null. A non-Long argument fails the cast.
 */
package app.chat.message;

import kotlin.jvm.functions.Function1;

public final class ItemIdCallbackAdapter implements Function1 {

    public final ChatMessageItem target;

    public ItemIdCallbackAdapter(ChatMessageItem chatMessageItem) {
        this.target = chatMessageItem;
    }

    @Override
    public final Object invoke(Object p1) {
        target.onUserIdClicked((Long) p1);
        return null;
    }
}
