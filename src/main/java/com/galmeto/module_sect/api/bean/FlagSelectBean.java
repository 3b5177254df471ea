package com.galmeto.module_sect.api.bean;

/**
 * One choice on the sect flag screen: a colour ("#RRGGBB") or a pattern image, and whether it is
 * the picked one (status 1).
 */
public class FlagSelectBean {
    public String colors;
    public int resource;
    public int status;
}
