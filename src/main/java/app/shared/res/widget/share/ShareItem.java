package app.shared.res.widget.share;

/**
 * One target of a share panel: its type (0 WeChat, 1 friends' moments, 2 link or save, as each
 * panel numbers them), its label and its icon.
 */
public class ShareItem {
    public int type;
    public String text;
    public int imageRes;

    public ShareItem(int type, String text, int imageRes) {
        this.type = type;
        this.text = text;
        this.imageRes = imageRes;
    }

}
