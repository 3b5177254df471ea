/*
 * Backs a name-card screen with four LiveData streams that views observe: a user's basic info,
 * extra profile data, and the outcomes of follow and cancel-follow requests. loadUserInfo goes
 * through LiveService, while the other three calls send task objects through the shared
 * SKHttpWrapper. follow and cancelFollow each open a wait dialog and close it when their callback
 * arrives. On success they also re-run loadExtraInfo, so the profile stream gets a fresh value
 * after the change.
 */
package com.galmeto.module_live.ui.activity.namecard;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper;
import com.galmeto.module_live.api.service.LiveService;

import app.util2.ResultCallback;
import app.util2.ToastUtils;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.task.GetUserTask;
import app.http.task.QueryTask;
import app.json.parse.UserProfileParser;
import app.room.task.NameCardUpdateTask;

import java.util.Map;

public class NameCardViewModel extends BaseViewModel {
    public LiveService liveService;
    public MutableLiveData<UserProfileParser> extraInfoLiveData;
    public MutableLiveData<UserInfo> userInfoLiveData;
    public MutableLiveData<FollowFansParser> followLiveData;
    public MutableLiveData<FollowCountParser> cancelFollowLiveData;

    public NameCardViewModel(Application application) {
        super(application);
        // The service uses the client held by the application's API service manager instead of
        // building its own.
        liveService = new LiveService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        extraInfoLiveData = new MutableLiveData<>();
        userInfoLiveData = new MutableLiveData<>();
        followLiveData = new MutableLiveData<>();
        cancelFollowLiveData = new MutableLiveData<>();
    }

    public void loadUserInfo(long id) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("otherUserId", id);
        liveService.fetchMineInfo(map, this, new ResultCallback<MineInfoResponse>() {
            @Override
            public void onResult(MineInfoResponse mineInfoResponse) {
                // A response with no data body yields null, and errors post null too, so observers
                // get null both for a missing user and for a failed request; postValue lets either
                // callback run off the main thread.
                UserInfo userInfo = mineInfoResponse.getData() == null ? null : mineInfoResponse.getData().userInfo;
                userInfoLiveData.postValue(userInfo);
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String url) {
                userInfoLiveData.postValue(null);
            }
        });
    }

    public void loadExtraInfo(long id) {
        SKHttpWrapper.getInstance().request(new NameCardUpdateTask(id, new app.http.request.ResultCallback<UserProfileParser>() {
            @Override
            public void onResult(UserProfileParser data) throws Exception {
                // Failed responses post nothing, so observers keep the last profile value they
                // had.
                if (data.isSuccess()) {
                    extraInfoLiveData.postValue(data);
                }
            }
        }));
    }

    public void follow(Context context, String id) {
        // The dialog opened here is closed at the top of the callback, before success is checked,
        // so it closes on both outcomes.
        showPleaseWait();
        // The task gets the logged-in user's id from CommonSetting first, then the target id.
        SKHttpWrapper.getInstance().request(new QueryTask(
                context,
                CommonSetting.getInstance().getUserInfo().getUserId(),
                id,
                new app.http.request.ResultCallback<FollowFansParser>() {
                    @Override
                    public void onResult(FollowFansParser data) throws Exception {
                        dismissDialog();
                        if (data.isSuccess()) {
                            ToastUtils.showBottomShortToast("关注成功");
                            // After this, id is parsed with Long.valueOf for the profile refresh,
                            // so it has to be a decimal string.
                            followLiveData.postValue(data);
                            //单独更新下资料
                            loadExtraInfo(Long.valueOf(id));
                        } else {
                            // A null value tells observers the request did not succeed.
                            followLiveData.postValue(null);
                        }
                    }
                }
        ));
    }

    public void cancelFollow(Context context, long id) {
        showPleaseWait();
        // Same flow as follow, but GetUserTask takes the numeric id after the callback and no
        // current-user id.
        SKHttpWrapper.getInstance().request(new GetUserTask(context, new app.http.request.ResultCallback<FollowCountParser>() {
            @Override
            public void onResult(FollowCountParser data) throws Exception {
                dismissDialog();
                if (data.isSuccess()) {
                    ToastUtils.showBottomShortToast("已取消关注");
                    // On success extraInfoLiveData is refreshed as well, through loadExtraInfo
                    // below.
                    cancelFollowLiveData.postValue(data);
                    //单独更新下资料
                    loadExtraInfo(id);
                } else {
                    cancelFollowLiveData.postValue(null);
                }
            }
        }, id));
    }
}
