package com.galmeto.kkcommon.okhttp.bean;

/** Room message: the magic-lamp game ended. */
public class MagicLampGameEndInfo {

}
