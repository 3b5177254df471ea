/*
 * Loads area lists from the address service and turns them into AddressArea objects. Each load
 * method passes a parent code to requestCities, which adds it as areaCode only when it is
 * non-empty. The response is then mapped with toAreaBeans before the list goes to the caller's
 * ListLoadCallback. On failure the server message is shown as a toast and the caller's callback is
 * not called, so a caller waiting for a list receives nothing.
 */
package app.address.repo;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_address.api.response.CityBean;
import com.galmeto.lib_address.api.service.MainService;

import app.address.callback.ListLoadCallback;
import app.address.model.AddressArea;
import app.util2.ResultCallback;
import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CityRepository {
    /**
     * Built when each repository is created, using the client from the shared application's API
     * service manager.
     */
    public MainService mainService = new MainService(
            LibApplication.getSyncInstance().getApiServiceManager().getClient());

    /**
     * Copies the code and name from each entry of the response's area list, in order. An empty
     * area list gives an empty result.
     */
    public List<AddressArea> toAreaBeans(CityBean areaListResponse) {
        ArrayList<AddressArea> addressAreas = new ArrayList<>();
        for (CityBean.DataBean.AreaListBean areaListBean : areaListResponse.getData().getAreaList()) {
            AddressArea area = new AddressArea();
            area.areaCode = areaListBean.getAreaCode();
            area.areaName = areaListBean.getAreaName();
            addressAreas.add(area);
        }
        return addressAreas;
    }

    public final void requestCities(String provinceCode, CityCallback callback) {

        ArrayMap<String, String> requestBody = new ArrayMap<>();
        // A null or empty code leaves areaCode out of the body, which is how loadAllCities asks
        // for the unfiltered list.
        if(!TextUtils.isEmpty(provinceCode)) {
            requestBody.put("areaCode", provinceCode);
        }
        mainService.getCityList(requestBody, new ResultCallback<CityBean>() {
            @Override
            public void onResult(CityBean areaListResponse) {
                callback.onCityLoaded(areaListResponse);
            }

            @Override
            public void onError(long rc, String msgKey, Throwable throwable, String msg) {
                // Errors end here: the callback passed to requestCities is not invoked on this
                // path.
                ToastUtils.showBottomLongToast(msg);
            }
        });
    }

    public void loadCities(String provinceCode, final ListLoadCallback<AddressArea> callback) {

        requestCities(provinceCode, new CityCallback() {
            @Override
            public void onCityLoaded(CityBean areaListResponse) {
                callback.onListLoaded(toAreaBeans(areaListResponse));
            }
        });
    }

    /**
     * loadCities, loadAreas and loadCityAreas send the same request and map the response the same
     * way. Only the code passed in differs.
     */
    public void loadAreas(String cityCode, final ListLoadCallback<AddressArea> callback) {

        requestCities(cityCode, new CityCallback() {
            @Override
            public void onCityLoaded(CityBean areaListResponse) {
                callback.onListLoaded(toAreaBeans(areaListResponse));
            }
        });
    }

    public void loadAllCities(final ListLoadCallback<AddressArea> callback) {
        // The empty string skips the areaCode key in requestCities.
        requestCities("", new CityCallback() {
            @Override
            public void onCityLoaded(CityBean areaListResponse) {
                callback.onListLoaded(toAreaBeans(areaListResponse));
            }
        });
    }

    public void loadCityAreas(String provinceCode, final ListLoadCallback<AddressArea> callback) {

        requestCities(provinceCode, new CityCallback() {
            @Override
            public void onCityLoaded(CityBean areaListResponse) {
                callback.onListLoaded(toAreaBeans(areaListResponse));
            }
        });
    }

    /**
     * Raw-response hook used by requestCities. The load methods adapt it to ListLoadCallback.
     */
    public interface CityCallback {
        void onCityLoaded(CityBean citiesAndAreasBean);
    }

}
