/*
 * Pairs a mutable styled text with a flag that defaults to true.
 */
package app.chat.message.item

import android.text.SpannableStringBuilder

data class MessageItem(var item: SpannableStringBuilder, var ok: Boolean = true) {

}
