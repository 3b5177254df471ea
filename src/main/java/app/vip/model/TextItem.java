/*
 * Pairs an int type with a text string.
 */
package app.vip.model;

public class TextItem {
    public int type;
    public String text;

    public TextItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

}
