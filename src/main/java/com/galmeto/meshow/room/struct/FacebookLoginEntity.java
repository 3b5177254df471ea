/*
 * Open-platform user info that adds refresh token, expiry and scope fields and reports the fixed
 * platform code 45.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

public class FacebookLoginEntity extends OpenPlatformUserInfo {

	public static final long serialVersionUID = 1L;
	
	/** 扩展口令 */
	public String refresh_token;
	
	/** 过期时间 */
	public int expires_in;
	
	/** 授权执行的操作 */
	public String scope;
	
	@Override
	public int getOpenPlatform() {
		return 45;
	}
}
