/*
 * Holds one comment on a news post with its author, text, time and praise state. Equality and
 * hashing use commentId alone.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 直播记录活动的评论信息
 */
@Keep
public class NewsComment implements Serializable {
    private static final long serialVersionUID = 9007400041440647494L;

    public long commentId;
    public long newsId;
    public long userId;
    public String nickname;
    public String portrait_path;
    public String content;
    public long commentTime;
    public int isPraise;
    public int praiseNum;
    public boolean isAdd = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsComment that = (NewsComment) o;
        return commentId == that.commentId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; for commentId
        // 0x100000002 this gives 1 ^ 2 = 3.
        return (int) (commentId ^ (commentId >>> 32));
    }
}
