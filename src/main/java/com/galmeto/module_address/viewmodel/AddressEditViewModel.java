/*
 * Holds the address being edited and sends add, update and delete requests for it through
 * MainService, which is built on the app's shared network client. Each request builds a string map
 * from the address fields. On success it puts the outcome under key_address in a result intent,
 * sets the result to OK and finishes the screen. On error it shows the server message as a short
 * toast. The screen is expected to fill address before it calls any of the three methods.
 */
package com.galmeto.module_address.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_address.api.response.AddAddressBean;
import com.galmeto.module_address.api.response.UserAddressListBean;
import com.galmeto.module_address.api.service.MainService;

import app.module.service.http.RequestCallback;

public class AddressEditViewModel extends BaseViewModel {
    public MainService mainService;
    /**
     * The working copy that every request reads; it starts empty so its getters can be called
     * before the screen fills it.
     */
    public UserAddressListBean.DataBean.ListBean address= new UserAddressListBean.DataBean.ListBean();
    public UserAddressListBean.DataBean.ListBean draftAddress= new UserAddressListBean.DataBean.ListBean();
    public AddressEditViewModel(Application application) {
        super(application);
        mainService = new MainService(LibApplication.getInstance().getNetworkManager().getClient());
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    /**
     * Sends every field except addressId, since the id comes back in the response.
     */
    public void saveAddress() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("consigneeMobile", String.valueOf(address.getConsigneeMobile()));
        map.put("consigneeName", String.valueOf(address.getConsigneeName()));
        map.put("province", String.valueOf(address.getProvince()));
        map.put("city", String.valueOf(address.getCity()));
        map.put("district", String.valueOf(address.getDistrict()));
        map.put("detailAddress", String.valueOf(address.getDetailAddress()));
        map.put("postcode", String.valueOf(address.getPostcode()));
        // The default marker is sent in text form, so 1 becomes "1", the same value the adapter
        // tests for the default flag.
        map.put("isDefaultAddress", String.valueOf(address.getIsDefaultAddress()));
        mainService.addAddress(map, this, new RequestCallback<AddAddressBean>() {
            @Override
            public void onResult(AddAddressBean obj) {
                // Copies the new id into address so that the returned item can later be updated or
                // deleted by id.
                address.setAddressId(obj.getData().getAddressId());
                Intent intent = new Intent();
                intent.putExtra("key_address",address);
                // -1 equals Activity.RESULT_OK.
                setResult(-1,intent);
                finish();
            }

            @Override
            public void onError(long errorCode, String message, Throwable throwable, String extra) {
                Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same fields as saveAddress plus addressId, which picks the record to change; on
     * success the local address is returned as is.
     */
    public void updateAddress() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("addressId", String.valueOf(address.getAddressId()));
        map.put("consigneeMobile", String.valueOf(address.getConsigneeMobile()));
        map.put("consigneeName", String.valueOf(address.getConsigneeName()));
        map.put("province", String.valueOf(address.getProvince()));
        map.put("city", String.valueOf(address.getCity()));
        map.put("district", String.valueOf(address.getDistrict()));
        map.put("detailAddress", String.valueOf(address.getDetailAddress()));
        map.put("postcode", String.valueOf(address.getPostcode()));
        map.put("isDefaultAddress", String.valueOf(address.getIsDefaultAddress()));
        mainService.updateAddress(map, this, new RequestCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse obj) {
                Intent intent = new Intent();
                intent.putExtra("key_address",address);
                setResult(-1,intent);
                finish();
            }

            @Override
            public void onError(long errorCode, String message, Throwable throwable, String extra) {
                Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the id is sent.
     */
    public void deleteAddress() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("addressId", String.valueOf(address.getAddressId()));
        mainService.deleteAddress(map, this, new RequestCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse obj) {
                // Cleared before the intent is built, so key_address is returned as null instead
                // of the removed entry.
                address = null;
                Intent intent = new Intent();
                intent.putExtra("key_address",address);
                setResult(-1,intent);
                finish();
            }

            @Override
            public void onError(long errorCode, String message, Throwable throwable, String extra) {
                Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
