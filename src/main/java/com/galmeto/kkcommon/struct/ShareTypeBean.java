package com.galmeto.kkcommon.struct;

/** A share channel of the share panel: its id, icon and name. */
public class ShareTypeBean {
    public int type;
    public int icon;
    public String name;

    public ShareTypeBean(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }
}
