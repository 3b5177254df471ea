package com.galmeto.kkcommon.okhttp.bean;

/** A recharge product of the store. */
public class SkuInfo {

}
