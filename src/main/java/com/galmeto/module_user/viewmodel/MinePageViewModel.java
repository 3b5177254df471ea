package com.galmeto.module_user.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.GoldCoinNoticeBean;
import com.galmeto.module_user.api.response.MemberInfoResponse;
import com.galmeto.module_user.api.response.MsgRsp;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.ui.msg.MsgType;

import app.util3.DebugLogger;
import app.model.DataUiState;
import app.util2.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs the "mine" page. Each loader publishes to its own LiveData. The login-gated loaders
 * publish null (or 0) without sending a request when signed out.
 */
public class MinePageViewModel extends BaseViewModel {
    public MineService mineService;
    public MutableLiveData<DataUiState<MineInfoResponse>> mineInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<DataUiState<MemberInfoResponse>> memberInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<OrderCountResponse> orderCountLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasUnreadLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();
    public MutableLiveData<GoldCoinNoticeBean> goldCoinNoticeLiveData = new MutableLiveData<>();

    public MinePageViewModel(Application application) {
        super(application);
        // Needs LibApplication's sync instance and its API client to exist when this view model is
        // constructed.
        mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    /**
     * The request is sent with an empty map, and both outcomes are ignored.
     */
    public void reportPageView() {
        HashMap<String, Object> map = new HashMap<>();
        mineService.requestBaseResult(map, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse result) {

            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {

            }
        });
    }

    /**
     * Not gated on login, and it uses postValue, which can be called from any thread. A failure
     * clears the notice to null.
     */
    public void loadGoldCoinNotice() {
        HashMap<String, Object> map = new HashMap<>();
        mineService.getGoldCoinNotice(map, this, new ResultCallback<GoldCoinNoticeBean>() {
            @Override
            public void onResult(GoldCoinNoticeBean result) {
                goldCoinNoticeLiveData.postValue(result);
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                goldCoinNoticeLiveData.postValue(null);
            }
        });
    }

    public void loadMineInfo() {
        // Signed out: a null value (not a state object) is published so observers can reset, and
        // no request is sent.
        if (!CommonSetting.getInstance().isLogin()) {
            mineInfoLiveData.setValue(null);
            return;
        }
        ArrayMap<String, Object> request = new ArrayMap<>();
        mineService.getMineInfo(request, this, new ResultCallback<MineInfoResponse>() {
            @Override
            public void onResult(MineInfoResponse result) {
                // The portrait comes back as a path relative to imgPrefix and is prefixed in
                // place, but only when a prefix is present. For example, imgPrefix "p/" and
                // portrait "a.jpg" give "p/a.jpg".
                if (result.getData() != null && result.getData().userInfo != null && !TextUtils.isEmpty(result.getData().imgPrefix)) {
                    result.getData().userInfo.setPortrait(result.getData().imgPrefix + result.getData().userInfo.getPortrait());
                }
                // The state is published before CommonSetting is updated, so the cached user info
                // receives the already-prefixed portrait.
                DataUiState<MineInfoResponse> state = new DataUiState<>(true, null, 0L, false, result, null);
                mineInfoLiveData.setValue(state);
                if (result.getData() != null && result.getData().userInfo != null) {
                    CommonSetting.getInstance().updateUserInfo(result.getData().userInfo);
                }
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                DataUiState<MineInfoResponse> state = new DataUiState<>(false, path, code, true, null, error);
                mineInfoLiveData.setValue(state);
            }
        });
    }

    public void loadUnreadMessageState() {
        if (!CommonSetting.getInstance().isLogin()) {
            hasUnreadLiveData.setValue(null);
            unreadCountLiveData.setValue(0);
            return;
        }

        final Map<String, Object> request = new ArrayMap<>();
        // Only the first page of 10 system messages is inspected for the unread flag.
        request.put("pageIndex", 1);
        request.put("pageCount", 10);
        // 只查询系统消息的未读状态
        request.put("msgType", MsgType.MSG_SYSTEM.getMsgType());

        mineService.getMessages(request, this, new ResultCallback<MsgRsp>() {
            @Override
            public void onResult(MsgRsp rsp) {
                MsgRsp.DataEntity data = rsp.data;
                if (data == null) {
                    hasUnreadLiveData.setValue(false);
                    unreadCountLiveData.setValue(0);
                    return;
                }

                List<MsgRsp.DataEntity.MessageListEntity> list = data.messageList;
                if (list != null && !list.isEmpty()) {
                    for (MsgRsp.DataEntity.MessageListEntity item : list) {
                        // The first item with isnew == 1 sets both values. The count comes from
                        // data.total, not from counting unread items in the list.
                        if (item.isnew == 1) {
                            hasUnreadLiveData.setValue(true);
                            unreadCountLiveData.setValue(rsp.data.total);
                            break;
                        }
                    }
                    return;
                }

                // Reached when data is present but the list is null or empty. Errors reset both
                // values the same way.
                hasUnreadLiveData.setValue(false);
                unreadCountLiveData.setValue(0);
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                hasUnreadLiveData.setValue(false);
                unreadCountLiveData.setValue(0);
            }
        });
    }

    /**
     * Observers get null both when signed out and when the request fails.
     */
    public void loadOrderCount() {
        if (!CommonSetting.getInstance().isLogin()) {
            orderCountLiveData.setValue(null);
            return;
        }
        ArrayMap<String, Object> request = new ArrayMap<>();
        mineService.getOrderCount(request, this, new ResultCallback<OrderCountResponse>() {
            @Override
            public void onResult(OrderCountResponse result) {
                orderCountLiveData.setValue(result);
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                orderCountLiveData.setValue(null);
            }
        });
    }

    public void loadMemberInfo() {
        if (!CommonSetting.getInstance().isLogin()) {
            memberInfoLiveData.setValue(null);
            return;
        }
        ArrayMap<String, Object> request = new ArrayMap<>();
        mineService.getMemberInfo(request, this, new ResultCallback<MemberInfoResponse>() {
            @Override
            public void onResult(MemberInfoResponse result) {
                DebugLogger.log("getUserMemberInfo onResult");
                DataUiState<MemberInfoResponse> state = new DataUiState<>(true, null, 0L, false, result, null);
                memberInfoLiveData.setValue(state);
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                DataUiState<MemberInfoResponse> state = new DataUiState<>(false, path, code, true, null, error);
                memberInfoLiveData.setValue(state);
            }
        });
    }
}
