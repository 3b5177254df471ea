package com.galmeto.kkcommon.okhttp.bean;

/** Room message: a magic-lamp game started. */
public class MagicLampGameInfo {

}
