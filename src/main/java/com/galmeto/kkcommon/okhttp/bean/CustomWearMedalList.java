package com.galmeto.kkcommon.okhttp.bean;

/** A medal the user wears; icon holds the JSON of its icon urls (see MedalIconBean). */
public class CustomWearMedalList {
    public long medalId;
    public String icon;
    public String name;
}
