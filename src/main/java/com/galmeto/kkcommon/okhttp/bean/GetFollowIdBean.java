/*
 * Response holding followed ids as Integer values, read through getFollowedIds. The list stays
 * null when the reply omits it.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetFollowIdBean extends BaseResponse {

    private List<Integer> followedIds;

    public List<Integer> getFollowedIds() {
        return followedIds;
    }

    public void setFollowedIds(List<Integer> followedIds) {
        this.followedIds = followedIds;
    }
}
