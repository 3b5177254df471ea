/*
 * Wraps a user news record with a view type so that a multi-type list adapter can choose a layout
 * per row. The type-only constructor leaves news null.
 */
package app.news.item;

import com.galmeto.kkcommon.struct.UserNews;

import com.chad.melot.adapter.base.entity.MultiItemEntity;

public class UserNewsItem implements MultiItemEntity {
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
