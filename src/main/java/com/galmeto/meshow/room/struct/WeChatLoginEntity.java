/*
 * Open-platform user info that adds access and refresh token, expiry and scope fields to the
 * inherited data and reports the fixed platform code 20.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

public class WeChatLoginEntity extends OpenPlatformUserInfo {
    public static final long serialVersionUID = 1L;

    public String access_token;//接口调用凭证
    public int expires_in;//access_token接口调用凭证超时时间
    public String refresh_token;//用户刷新access_token
    public String scope;//用户授权的作用域

    @Override
    public int getOpenPlatform() {
        return 20;
    }
}
