/*
 * Pairs a news id with one comment and a like flag for the viewing user. Equality and hashing use
 * only the news id and the comment, so toggling isPraise changes neither.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class UserNewsComment implements Serializable{

    /**
     * 是否点赞
     */
    public boolean isPraise;
    /**
     * comment 对象
     */
    public NewsComment newsComment;
    /**
     * 评论的资讯id
     */
    public long newsId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserNewsComment that = (UserNewsComment) o;

        if (newsId != that.newsId) return false;
        return newsComment != null ? newsComment.equals(that.newsComment) : that.newsComment == null;
    }

    @Override
    public int hashCode() {
        int result = newsComment != null ? newsComment.hashCode() : 0;
        // XORs the id's high and low 32 bits to fit the long into the int hash.
        result = 31 * result + (int) (newsId ^ (newsId >>> 32));
        return result;
    }
}
