/*
 * List item keyed by type that carries either member info or order data, depending on the
 * constructor, and the other reference stays null. equals and hashCode use type alone, so two
 * items of the same type are equal whatever they carry.
 */
package app.vip.model;

import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;

public class MemberInfoItem {
    public int type;
    public UserMemberInfo memberInfo;
    public OrderCountResponse.DataBean orderData;

    public MemberInfoItem(int type, UserMemberInfo info) {
        this.type = type;
        memberInfo = info;
    }

    public MemberInfoItem(int type, OrderCountResponse.DataBean data) {
        this.type = type;
        orderData = data;
    }

    /**
     * A type-only item leaves both references null.
     */
    public MemberInfoItem(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || MemberInfoItem.class != obj.getClass()) {
            return false;
        } else {
            return type == ((MemberInfoItem) obj).type;
        }
    }
}
