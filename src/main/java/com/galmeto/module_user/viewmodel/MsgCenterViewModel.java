/*
 * Loads the paged list of system messages and publishes each outcome to messageListLiveData as a
 * ListDataUiState. loadMessages resets or advances the shared pageIndex and sends it with
 * pageCount and msgType through MineService. The callback turns the response or error into one
 * state, and a successful first-page load also calls markAllRead.
 */
package com.galmeto.module_user.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.AlreadyBean;
import com.galmeto.module_user.api.response.MsgRsp;
import com.galmeto.module_user.ui.msg.MsgType;

import app.model.ListDataUiState;
import app.util2.ResultCallback;

import java.util.List;
import java.util.Map;

public class MsgCenterViewModel extends BaseViewModel {
    public int pageIndex = 1;
    public int pageCount = 20;
    /**
     * Every loadMessages call overwrites this with the system type, so setting it beforehand does
     * not change the request.
     */
    public int msgType;
    public MineService mineService;
    public MutableLiveData<ListDataUiState<MsgRsp.DataEntity.MessageListEntity>> messageListLiveData = new MutableLiveData<>();

    public MsgCenterViewModel(Application application) {
        super(application);
        mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    /**
     * A true isRefresh requests the next page and false restarts at page 1; e.g. after page 2, a
     * true call sends pageIndex 3.
     */
    public void loadMessages(final boolean isRefresh) {
        if (!isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        this.msgType = MsgType.MSG_SYSTEM.getMsgType();
        final Map<String, Object> request = new ArrayMap<>();
        // Captures this call's page so the error handler can tell whether a later call has moved
        // pageIndex since.
        final int requestedPage = pageIndex;
        request.put("pageIndex", pageIndex);
        request.put("pageCount", pageCount);
        request.put("msgType", msgType);

        mineService.getMessages(request, this, new ResultCallback<MsgRsp>() {
            @Override
            public void onResult(MsgRsp rsp) {
                if (!isRefresh) {
                    // 加载第一页时将消息置为已读
                    markAllRead();
                }
                MsgRsp.DataEntity data = rsp.data;
                // Success state whose fourth argument is true only for first-page loads.
                ListDataUiState<MsgRsp.DataEntity.MessageListEntity> state = new ListDataUiState<>(
                        true,
                        null,
                        0L,
                        !isRefresh,
                        false,
                        false,
                        false,
                        null,
                        null
                );

                // With no data block, a next-page load is flagged empty and a first-page load is
                // flagged first-empty, and the state is published without a list.
                if (data == null) {
                    if (isRefresh) {
                        state.setEmpty(true);
                    } else {
                        state.setFirstEmpty(true);
                    }
                    messageListLiveData.setValue(state);
                    return;
                }

                List<MsgRsp.DataEntity.MessageListEntity> list = data.messageList;
                state.setListData(list);
                if (list == null || list.isEmpty()) {
                    state.setEmpty(true);
                }
                messageListLiveData.setValue(state);
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
                // Steps back only if no later call has moved pageIndex; e.g. a failed page 3
                // returns it to 2 so the next call retries 3, but after a reset to 1 it stays 1.
                if (isRefresh && pageIndex == requestedPage) {
                    pageIndex--;
                }
                ListDataUiState<MsgRsp.DataEntity.MessageListEntity> state = new ListDataUiState<>(
                        false,
                        msg,
                        code,
                        !isRefresh,
                        false,
                        false,
                        false,
                        null,
                        error
                );
                messageListLiveData.setValue(state);
            }
        });
    }

    /**
     * 将消息置为已读
     */
    public void markAllRead() {
        // Sends an empty request map; both callbacks are empty, so neither success nor failure is
        // reported.
        ArrayMap<Object, Object> already = new ArrayMap<>();
        mineService.getAlreadyInfo(already, new ResultCallback<AlreadyBean>() {
            @Override
            public void onResult(AlreadyBean result) {
            }

            @Override
            public void onError(long code, String msg, Throwable error, String path) {
            }
        });
    }
}
