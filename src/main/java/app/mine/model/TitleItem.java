/*
 * Holds one titled row: its position, styled content text and a subtitle.
 */
package app.mine.model;

public class TitleItem {
    public int position;
    public CharSequence content;
    public String subtitle;

    public TitleItem(int pos, CharSequence s, String subtitle) {
        position = pos;
        content = s;
        this.subtitle = subtitle;
    }
}
