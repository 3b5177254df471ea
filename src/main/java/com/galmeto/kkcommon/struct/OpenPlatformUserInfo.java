/*
 * Base for a user profile returned by a third-party login platform; each subclass names its
 * platform through getOpenPlatform.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public abstract class OpenPlatformUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String name;
    public String unionId;
    public String uuids;     // 华为的是 openid+unionid得到的唯一标识
    public int gender = 1; // 平台通用 值 1:男,2:女,0保密
    public String token;
    public String profileImageUrl;

    public abstract int getOpenPlatform();

    @Override
    public String toString() {
        // Prints uid, name and token only.
        return "uid = " + uid + ",name = " + name + ",token = " + token;
    }
}
