/*
 * Fetches the user's address list through a shared MainService and passes the outcome unchanged to
 * the caller's ResultCallback.
 */
package app.address.repo;

import android.util.ArrayMap;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.api.service.MainService;

import app.util2.ResultCallback;

public class AddressListRepository {
    /**
     * Static, so it is created once when the class first loads and shared by every call.
     */
    public static MainService mainService = new MainService(
            LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public static void fetchAddressList(BaseViewModel viewModel, ResultCallback<UserAddressListBean> callback) {
        // Left empty, so the request carries no parameters.
        ArrayMap<String, String> requestBody = new ArrayMap<>();
        // Both success and error pass straight through to the caller. The view model goes to the
        // service along with the request.
        mainService.getAddressList(requestBody, viewModel, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean bean) {
                callback.onResult(bean);
            }

            @Override
            public void onError(long rc, String msgKey, Throwable throwable, String msg) {
                callback.onError(rc, msgKey, throwable, msg);
            }
        });
    }
}
