/*
 * Grid row for a BRVAH multi-type adapter: getItemType returns itemType, and spanSize is stored
 * alongside it. The first constructor fills title and leaves memberInfo null; the second fills
 * memberInfo and leaves title null.
 */
package app.vip.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmeto.module_user.api.response.UserMemberInfo;

public class MemberItem implements MultiItemEntity {
    public int itemType;
    public UserMemberInfo memberInfo;
    public int spanSize;
    public CharSequence title;
    public String subtitle;

    public MemberItem(int type, int spanSize, CharSequence title, String subtitle) {
        itemType = type;
        this.spanSize = spanSize;
        this.title = title;
        this.subtitle = subtitle;

    }

    public MemberItem(int type, int spanSize, String subtitle, UserMemberInfo info) {
        itemType = type;
        this.spanSize = spanSize;
        this.subtitle = subtitle;
        memberInfo = info;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
