/*
 * onFollowFailed receives the status of any failed follow, unfollow or recommend request from
 * ProfilePresenter.
 */
package app.live.profile;

import e.w.m.marker.Marker;
import app.room.model.ResourceItem;

import java.util.ArrayList;

/**
 * 关注 / 取消关注主播，拉取推荐列表。
 */
public interface ProfileView extends Marker {
    void showRecommendList(ArrayList<ResourceItem> recommendList);
    void onFollowSuccess();
    void onUnfollowSuccess();
    void onFollowFailed(long status);

}
