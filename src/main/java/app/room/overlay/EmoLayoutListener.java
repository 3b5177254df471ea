/*
 * Receives emoticon panel events: no emoticons available, or one chosen.
 */
package app.room.overlay;

import app.resource.Emoticon;

public interface EmoLayoutListener {
    void onNoEmoticons();
    void onEmoticonSelected(int category, String emoticonId, Emoticon emoticonParams);
}
