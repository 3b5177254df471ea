/*
 * Holds public, reassignable key strings and declares signing and encoding functions implemented
 * in native code; signDefault calls the native sign with whatever signKey holds at call time.
 */
package com.galmeto.magic;

public class Magic {

    public static String md5Key = "YOUR_SIGN_KEY";
    public static String fallbackKey = "YOUR_FALLBACK_KEY";
    public static String signKey = "YOUR_SIGN_KEY";

    public static native String fire(String a);

    public static native String sign(String a,String b);

    public static native String em5(String c,String iv);

    public static native String em5byte(byte c[],String iv);

    public static native String test();

    public static native String enp(String k);

    public static String signDefault(String a) {
        return sign(a, signKey);
    }
}
