/*
 * Plain data with public mutable fields and no logic; unset fields keep Java defaults.
 */
package app.chat.message;

/**
 * MessageInfo stores message metadata.
 */
public class MessageInfo {

    public String title;
    public String subtitle;
    public long timestamp;
    public String imageUrl;
    public int count;
    public String tag;
}
