package com.galmeto.kkcommon.okhttp.bean;

/** A chat group the user can share to. */
public class GroupInfoBean {
    public GroupInfo groupInfo;
}
