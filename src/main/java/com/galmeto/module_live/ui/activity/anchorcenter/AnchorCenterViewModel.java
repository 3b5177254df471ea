/*
 * Loads a MyLiveDataBean through a LiveService built from the application's shared API client, and
 * publishes the outcome in myLiveData. Observers get the bean on success and null on any error, so
 * null must be read as a failed load.
 */
package com.galmeto.module_live.ui.activity.anchorcenter;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.module_live.api.service.LiveService;

import app.util2.ResultCallback;

public class AnchorCenterViewModel extends BaseViewModel {

    public LiveService liveService;

    public MutableLiveData<MyLiveDataBean> myLiveData = new MutableLiveData<>();

    public AnchorCenterViewModel(Application application) {
        super(application);
        liveService = new LiveService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    public void loadMyLiveData() {
        // The map is sent empty, so the request carries no extra parameters.
        ArrayMap<String, Object> map = new ArrayMap<>();
        liveService.fetchMyLiveData(map, this, new ResultCallback<MyLiveDataBean>() {
            @Override
            public void onResult(MyLiveDataBean myLiveDataBean) {
                // postValue may be called from any thread and delivers on the main thread; posts
                // made before delivery collapse to the last value.
                myLiveData.postValue(myLiveDataBean);
            }

            @Override
            public void onError(long code, String info, Throwable throwable, String url) {
                // Null signals failure; the error code, message and url are dropped.
                myLiveData.postValue(null);
            }
        });
    }
}
