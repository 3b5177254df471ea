/*
 * Backs the address management screen. It loads the list into LiveData, opens the add and edit
 * screen, and returns a picked address to the caller. selectModeLiveData decides how
 * EditAddressActivity is started: key_is_normal is left out only when it holds true.
 */
package com.galmeto.module_address.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.module_address.api.response.UserAddressListBean;
import com.galmeto.module_address.ui.activity.EditAddressActivity;

import app.module.address.picker.util.AddressUtil;
import app.module.service.http.RequestCallback;

public class AddressManageViewModel extends BaseViewModel {
    public MutableLiveData<UserAddressListBean> addressListLiveData = new MutableLiveData<>();
    public UserAddressListBean.DataBean.ListBean selectedAddress= new UserAddressListBean.DataBean.ListBean();
    public MutableLiveData<Boolean> selectModeLiveData = new MutableLiveData<>();

    public AddressManageViewModel(Application application) {
        super(application);
    }

    /**
     * 获取收货地址列表
     */
    public void loadAddresses() {
        // On error the LiveData is set to null, so observers must treat a null list as the failure
        // case.
        AddressUtil.getAddressList(this, new RequestCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean obj) {
                addressListLiveData.setValue(obj);
            }

            @Override
            public void onError(long errorCode, String message, Throwable throwable, String extra) {
                addressListLiveData.setValue(null);
            }
        });
    }

    /**
     * 打开新增收货地址界面
     */
    public void openAddAddress() {
        // An unset or false value counts as normal mode; the null checks keep the Boolean unboxing
        // from failing.
        if (selectModeLiveData!=null&&selectModeLiveData.getValue()!=null&&selectModeLiveData.getValue()) {
            startActivity(EditAddressActivity.class);
        }else {
           Bundle bundle = new Bundle();
           bundle.putBoolean("key_is_normal",true);
            startActivity(EditAddressActivity.class, bundle);
        }
    }

    /**
     * 打开编辑收货地址页面
     */
    public void openEditAddress(UserAddressListBean.DataBean.ListBean addressItem) {
        Bundle bundle = new Bundle();
        // The item is sent along in both modes; only the key_is_normal flag differs.
        bundle.putSerializable("key_address", addressItem);
        if (selectModeLiveData!=null&&selectModeLiveData.getValue()!=null&&selectModeLiveData.getValue()) {
            startActivity(EditAddressActivity.class, bundle);
        }else {
            bundle.putBoolean("key_is_normal",true);
            startActivity(EditAddressActivity.class, bundle);
        }
    }

    /**
     * 返回选中数据
     */
    public void returnSelectedAddress(UserAddressListBean.DataBean.ListBean addressItem) {
        // Sends the picked item back under key_address with result code -1 (RESULT_OK), then
        // closes the screen.
        Intent intent = new Intent();
        intent.putExtra("key_address", addressItem);
        setResult(-1,intent);
        finish();
    }
}
