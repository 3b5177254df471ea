package com.galmeto.kkcommon.okhttp.bean;

/** Room message: the room reached the top of the rank. */
public class TopOneInfo {

}
