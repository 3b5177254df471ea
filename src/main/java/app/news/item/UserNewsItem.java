package app.news.item;

import com.galmeto.kkcommon.struct.UserNews;

import e.g.a.a.a.b.b_2;

/**
 * The single-argument constructor leaves news null, so rows of that type carry no news data.
 */
public class UserNewsItem implements b_2 {
    public UserNews news;
    public int itemType;

    public UserNewsItem(int type) {
        this.itemType = type;
    }

    public UserNewsItem(UserNews news, int type) {
        this.news = news;
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
