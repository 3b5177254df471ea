/*
 * Holds an emoticon's text, descriptions, icon, share link and type, with getters and setters.
 */
package app.resource;

/**
 * One chat emoticon. Fields are public, so the accessors only mirror direct access.
 */
public class Emoticon {

    /**
     * shareUrl and type have setters but no getters, so callers read them straight from these
     * public fields.
     */
    public String title, desc, shareUrl, iconUrl, content;

    public int type;

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
