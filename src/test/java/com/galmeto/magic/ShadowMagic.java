package com.galmeto.magic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.res.AppUtils;

/**
 * Test stand-in for the native "magic" library (not in the tree): SignInterceptor's request
 * signature. The replacement server does not check it. Use with @Config(shadows = ShadowMagic.class).
 */
@Implements(Magic.class)
public class ShadowMagic {

    @Implementation
    protected static String sign(String a, String b) {
        return AppUtils.md52(b + a);
    }
}
