/*
 * Holds one keyword entry with a description, emoji URLs and a time window. Entries are equal when
 * their keyword strings match, and keys() splits the keyword on commas once and caches the parts.
 */
package com.galmeto.meshow.struct;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Flutter implements Serializable {

    private static final long serialVersionUID = -8121551370231136669L;
    /**
     * 关键词
     */
    public String keyword = "";

    public String desc;

    /***
     * emoji表情的完整地址
     */
    public List<String> emojiUrls;

    public long startTime;
    public long endTime;

    /**
     * 保存keyword的多个关键字
     */
    private String[] keys;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Flutter flutter = (Flutter) o;

        return keyword.equals(flutter.keyword);

    }

    /**
     * Treats 0 or a negative endTime as no end time.
     */
    public boolean hasEndTime() {
        return endTime > 0;
    }

    @Override
    public int hashCode() {
        return keyword.hashCode();
    }

    /***
     * 将keyword拆分成多个关键字
     */
    public String[] keys() {
        // Once the parts are cached, later edits to keyword are not seen. An empty or null keyword
        // returns null. For example, "a,b" gives two keys.
        if (keys == null && !TextUtils.isEmpty(keyword)) {
            keys = keyword.split(",");
        }
        return keys;
    }
}
