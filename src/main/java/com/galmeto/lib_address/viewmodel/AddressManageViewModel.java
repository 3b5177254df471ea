/*
 * Backs the address list screen: it loads the user's addresses into LiveData, opens the editor for
 * new or existing entries, and in select mode returns a tapped address to the caller. selectMode,
 * set by the screen, decides which extras and which launch call the editor gets. Without an
 * explicit true value, the editor is told "key_is_normal".
 */
package com.galmeto.lib_address.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.ui.activity.EditAddressActivity;

import app.address.repo.AddressListRepository;
import app.util2.ResultCallback;

public class AddressManageViewModel extends BaseViewModel {

    /**
     * This holds the last fetch result. A null value marks a failed load, so observers must handle
     * null separately from a successful response.
     */
    public MutableLiveData<UserAddressListBean> addressList = new MutableLiveData<>();

    public UserAddressListBean.DataBean.ListBean selectedAddress = new UserAddressListBean.DataBean.ListBean();

    /**
     * 是否是选择地址
     */
    public MutableLiveData<Boolean> selectMode = new MutableLiveData<>();


    public AddressManageViewModel(@NonNull Application application) {
        super(application);
    }

    // ==================== 数据加载 ====================

    public void loadAddressList() {
        // Both outcomes write through setValue, which LiveData only accepts on the main thread.
        AddressListRepository.fetchAddressList(this, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean data) {
                addressList.setValue(data);
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String errMsg) {
                addressList.setValue(null);  // 通知失败
            }
        });
    }

    // ==================== 跳转逻辑 ====================

    /**
     * 进入地址编辑页
     * */
    public void startAddAddress(){
        // Only an explicit true counts as select mode; an unset value is null and would throw if
        // unboxed. In select mode the editor opens without a result request, and otherwise it
        // opens for a result with "key_is_normal" set to true.
        if (selectMode != null && selectMode.getValue() != null && selectMode.getValue()){
            startActivity(EditAddressActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_normal", true);
        startActivityForResult(EditAddressActivity.class, bundle);
    }

    /**
     * 进入地址编辑页
     * */
    public void startEditAddress(UserAddressListBean.DataBean.ListBean data){
        // The address always travels under "key_address". Select mode differs only by leaving out
        // "key_is_normal", and both branches expect a result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_address",data);
        if (selectMode != null && selectMode.getValue() != null && selectMode.getValue()){
            startActivityForResult(EditAddressActivity.class, bundle);
            return;
        }
        bundle.putBoolean("key_is_normal", true);
        startActivityForResult(EditAddressActivity.class, bundle);
    }

    // ==================== 地址选择 ====================

    public void selectAddress(UserAddressListBean.DataBean.ListBean address) {
        // 选中后返回
        Intent intent = new Intent();
        // The chosen bean goes back under the same "key_address" extra that the editor uses, so a
        // caller reads the result of either screen the same way.
        intent.putExtra("key_address",address);
        setActivityResult(Activity.RESULT_OK,intent);
        finishActivity();
    }
}
