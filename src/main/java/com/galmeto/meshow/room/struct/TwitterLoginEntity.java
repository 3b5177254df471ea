/*
 * Open-platform user info whose only behavior is reporting the fixed platform code 49.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

public class TwitterLoginEntity extends OpenPlatformUserInfo {
    public static final long serialVersionUID = 1L;

    @Override
    public int getOpenPlatform() {
        return 49;
    }
}
