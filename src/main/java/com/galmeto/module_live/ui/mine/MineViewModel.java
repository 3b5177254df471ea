package com.galmeto.module_live.ui.mine;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.kkcommon.okhttp.bean.GetFollowIdBean;
import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.module_live.api.response.MessageRsp;
import com.galmeto.module_live.api.response.ShareConfigBean;
import com.galmeto.module_live.api.service.LiveService;

import app.util2.ResultCallback;
import app.net.ApiRequests;
import app.user.UserConfig;
import app.json.parse.UserProfileParser;
import app.room.task.NameCardUpdateTask;

import java.util.List;
import java.util.Map;

/**
 * Backs the "mine" screen. Every load publishes into one of the public LiveData fields; failures
 * publish null or 0 rather than leaving observers waiting.
 */
public class MineViewModel extends BaseViewModel {

    public LiveService liveService = new LiveService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public MutableLiveData<UserProfileParser> userRelation = new MutableLiveData<>();

    public MutableLiveData<MineInfoResponse> mineInfo = new MutableLiveData<>();

    public MutableLiveData<ShareConfigBean> shareConfig = new MutableLiveData<>();

    public MutableLiveData<Integer> unreadMessageCount = new MutableLiveData<>();

    public MineViewModel(Application application) {
        super(application);
    }

    /**
     * Refreshes the cached followed-id list in UserConfig; errors are ignored and the old cache
     * stays.
     */
    public void fetchFollowIds() {
        ApiRequests.getInstance().requestFollowIds(new app.net.ResultCallback<GetFollowIdBean>() {
            @Override
            public void onResult(GetFollowIdBean getFollowIdBean) {
                // Followed user ids are cached as a comma-separated list
                StringBuilder followedIds = new StringBuilder();
                // On an unsuccessful response nothing is written, so the previous cache survives.
                if (getFollowIdBean.isSuccess()) {
                    for (Integer targetUserId : getFollowIdBean.getFollowedIds()) {
                        followedIds.append(targetUserId);
                        followedIds.append(",");
                    }
                    // Each id is followed by a comma, so ids 5 and 9 are stored as "5,9,".
                    UserConfig.getInstance().setFollowIds(followedIds);
                }
            }

            @Override
            public void onError(long code, String msg) {

            }
        });
    }

    /**
     * Publishes the response, then folds its user fields into CommonSetting and the UserConfig
     * profile.
     */
    public void loadMineInfo() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        liveService.fetchMineInfo(params, this, new ResultCallback<MineInfoResponse>() {
            @Override
            public void onResult(MineInfoResponse response) {
                MineInfoResponse.DataBean events = response.getData();
                if (events != null) {
                    mineInfo.postValue(response);
                    UserInfo userInfo = events.userInfo;
                    // imgPrefix is prepended only when non-empty; otherwise the portrait is stored
                    // as received.
                    String imgPrefix = events.imgPrefix;
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(imgPrefix)) {
                            userInfo.setPortrait(imgPrefix + userInfo.getPortrait());
                        }
                        // The stored user info is replaced below, so the token from the current
                        // one is carried over, or "" if none is stored.
                        userInfo.setToken(CommonSetting.getInstance().getUserInfo() == null ? "" : CommonSetting.getInstance().getUserInfo().getToken());
                        CommonSetting.getInstance().setUserInfo(userInfo);
                        if (userInfo.getNobleInfo() != null) {
                            UserProfile.NobleInfo nobleInfo = new UserProfile.NobleInfo();
                            nobleInfo.setLevel(userInfo.getNobleInfo().getLevel());
                            nobleInfo.setName(userInfo.getNobleInfo().getPortraitUrl());
                            UserConfig.getInstance().getUserProfile().setNobleInfo(nobleInfo);
                        }

                        // A sect id of 0 counts as no sect, and the profile's existing sectInfo is
                        // kept.
                        if (userInfo.getSectInfo() != null && userInfo.getSectInfo().getSectId() != 0) {
                            UserConfig.getInstance().getUserProfile().sectInfo = userInfo.getSectInfo();
                        }
                    }
                } else {
                    // Null tells observers the load produced no data, same as on error.
                    mineInfo.postValue(null);
                }
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String tag) {
                mineInfo.postValue(null);
            }
        });
    }


    public void loadUserRelation() {
        // Without stored user info there is no user id to query, and userRelation is left
        // unchanged.
        if (CommonSetting.getInstance().getUserInfo() == null) {
            return;
        }
        NameCardUpdateTask task = new NameCardUpdateTask(CommonSetting.getInstance().getUserInfo().getUserId(),
                new app.http.request.ResultCallback<UserProfileParser>() {
                    @Override
                    public void onResult(UserProfileParser event) throws Exception {
                        // Unsuccessful responses are dropped, so observers keep the last good
                        // value.
                        if (event.isSuccess()) {
                            userRelation.postValue(event);
                        }
                    }
                });
        SKHttpWrapper.getInstance().request(task);
    }

    /**
     * Publishes the server total only if at least one message on the first page (10 items, msgType
     * 4) is new; otherwise 0.
     */
    public void loadUnreadMessageCount() {
        if (!CommonSetting.getInstance().isLogin()) {
            // Logged-out users always see 0 and no request is made.
            unreadMessageCount.setValue(0);
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageIndex", 1);
        params.put("pageCount", 10);
        params.put("msgType", 4);
        liveService.fetchMessages(params, this, new ResultCallback<MessageRsp>() {
            @Override
            public void onResult(MessageRsp messageRsp) {
                if (messageRsp.data == null) {
                    unreadMessageCount.setValue(0);
                } else {
                    List<MessageRsp.DataEntity.MessageListEntity> messageListEntities = messageRsp.data.messageList;
                    if (messageListEntities != null && !messageListEntities.isEmpty()) {
                        for (MessageRsp.DataEntity.MessageListEntity entity : messageListEntities) {
                            // One new entry is enough to report the full total, e.g. total 23 with
                            // one isnew == 1 gives 23.
                            if (entity.isnew == 1) {
                                unreadMessageCount.setValue(messageRsp.data.total);
                                return;
                            }
                        }
                        unreadMessageCount.setValue(0);
                    } else {
                        unreadMessageCount.setValue(0);
                    }
                }
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String tag) {
                unreadMessageCount.setValue(0);
            }
        });
    }

    public void loadShareConfig() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("shareType", 3);
        liveService.fetchShareConfig(params, this, new ResultCallback<ShareConfigBean>() {
            @Override
            public void onResult(ShareConfigBean event) {
                // A response without data is published as null, same as a failed request.
                if (event != null && event.getData() != null) {
                    shareConfig.postValue(event);
                } else {
                    shareConfig.postValue(null);
                }
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String tag) {
                shareConfig.postValue(null);
            }
        });
    }
}
