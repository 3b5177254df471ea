package com.galmeto.kkcommon.okhttp.bean;

/** Room message: the room was praised. */
public class PraiseInfo {

}
