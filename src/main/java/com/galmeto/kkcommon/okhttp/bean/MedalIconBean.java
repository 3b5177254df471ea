package com.galmeto.kkcommon.okhttp.bean;

/** Icon urls of a medal, lit and dark. */
public class MedalIconBean {
    public String phone_large;
    public String dark_phone_large;
    public String phone_small;
}
