/*
 * QQ login profile reporting platform code 1. Its toString shows uid, name, gender and portrait
 * URL but not the token.
 */
package com.galmeto.kkcommon.struct;

public class QQUserInfo extends OpenPlatformUserInfo {
    private static final long serialVersionUID = 4659090902457062450L;

    @Override
    public int getOpenPlatform() {
        return 1;
    }

    @Override
    public String toString() {
        return "QQUserInfo[uid=" + uid + ",name=" + name + ",gender=" + gender + ",profileImageUrl="
                + profileImageUrl + "]";
    }
}
