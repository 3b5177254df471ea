/*
 * Holds one channel entry as a serializable value with public fields. Equality and hash use only
 * id, so channels that share an id are equal whatever their names.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class Channel implements Serializable {

    public int id;
    public int titleType;
    public String name;

    public String iconUrl;
    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int iconId = -1;
    public int isFirst = 0; //0非首页，1首页title
    public int position; //排序编号
    public int showType; //频道展示主题，1/2/3
    public int recommendTitleId; //首页接口展示的标题id

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        return id == channel.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public Channel() {
    }

    public Channel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
