package com.galmeto.kkcommon.okhttp.bean;

/** Room message: a magic-lamp draw. */
public class MagicLampDrawInfo {

}
