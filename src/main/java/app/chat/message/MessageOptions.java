package app.chat.message;

/**
 * Options handed to BaseSpannableMessage#buildSpans.
 */
public interface MessageOptions {
}
