/*
 * Open-platform user info that adds no fields and reports the fixed platform code 48.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

public class GoogleLoginEntity extends OpenPlatformUserInfo{
	public static final long serialVersionUID = 1L;
	@Override
	public int getOpenPlatform() {
		return 48;
	}
}
