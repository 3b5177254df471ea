/*
 * Edits one shipping address and sends it to the server as an add, update or delete request, then
 * hands the outcome back to the screen that opened the editor. Each request turns the fields of
 * the shared address bean into string parameters with String.valueOf and sends them through
 * MainService. On success it puts the bean in an Intent under "key_address", sets RESULT_OK and
 * finishes the activity. The UI must fill address before calling a submit method. On failure the
 * callbacks do nothing, so the activity stays open with no result set.
 */
package com.galmeto.lib_address.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.lib_address.api.response.AddAddressBean;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.api.service.MainService;

import app.util2.ResultCallback;

public class AddressEditViewModel extends BaseViewModel {

    /**
     * This is the working copy that the form edits and that all three requests read. It starts as
     * an empty bean, so a field whose getter returns null is sent as the text "null".
     */
    public UserAddressListBean.DataBean.ListBean address = new UserAddressListBean.DataBean.ListBean();

    public UserAddressListBean.DataBean.ListBean defaultAddress = new UserAddressListBean.DataBean.ListBean();

    /**
     * The service is built once, at construction, from the app-wide API client obtained through
     * LibApplication.
     */
    public MainService mainService = new MainService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public AddressEditViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * No addressId is sent here. The server's reply supplies the new id, which is stored in the
     * bean before the bean is returned to the caller.
     */
    public void addAddress() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("consigneeMobile", String.valueOf(address.getConsigneeMobile()));
        params.put("consigneeName", String.valueOf(address.getConsigneeName()));
        params.put("province", String.valueOf(address.getProvince()));
        params.put("city", String.valueOf(address.getCity()));
        params.put("district", String.valueOf(address.getDistrict()));
        params.put("detailAddress", String.valueOf(address.getDetailAddress()));
        params.put("postcode", String.valueOf(address.getPostcode()));
        params.put("isDefaultAddress", String.valueOf(address.getIsDefaultAddress()));
        mainService.addAddress(params, AddressEditViewModel.this, new ResultCallback<AddAddressBean>() {
            @Override
            public void onResult(AddAddressBean addAddressBean) {
                // The id must be set before the bean goes into the Intent, or the caller would
                // receive an address with no id to later update or delete by. getData() is read
                // without a null check.
                address.setAddressId(addAddressBean.getData().getAddressId());
                Intent intent = new Intent();
                intent.putExtra("key_address", address);
                // The result is set before finishing, so the caller receives RESULT_OK together
                // with the address.
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String errMsg) {

            }
        });
    }

    /**
     * This sends the same parameters as addAddress plus addressId, which selects the record to
     * change. The response body is not read, and the local bean is returned as it stands.
     */
    public void updateAddress() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("addressId", String.valueOf(address.getAddressId()));
        params.put("consigneeMobile", String.valueOf(address.getConsigneeMobile()));
        params.put("consigneeName", String.valueOf(address.getConsigneeName()));
        params.put("province", String.valueOf(address.getProvince()));
        params.put("city", String.valueOf(address.getCity()));
        params.put("district", String.valueOf(address.getDistrict()));
        params.put("detailAddress", String.valueOf(address.getDetailAddress()));
        params.put("postcode", String.valueOf(address.getPostcode()));
        params.put("isDefaultAddress", String.valueOf(address.getIsDefaultAddress()));
        mainService.updateAddress(params, AddressEditViewModel.this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                Intent intent = new Intent();
                intent.putExtra("key_address", address);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String errMsg) {

            }
        });
    }

    public void deleteAddress() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("addressId", String.valueOf(address.getAddressId()));
        mainService.deleteAddress(params, AddressEditViewModel.this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                // Because the field is cleared first, the caller receives RESULT_OK with a null
                // "key_address" extra instead of the deleted address.
                address = null;
                Intent intent = new Intent();
                intent.putExtra("key_address", address);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onError(long code, String msg, Throwable throwable, String errMsg) {

            }
        });
    }

    /**
     * The lifecycle hook is empty, so resuming the screen triggers no reload.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }
}
