package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** The user's friends, as the share and PK-invite lists read them. */
public class FriendsListBean {
    public int count;
    public List<FriendInfoBean> friendsList;
}
