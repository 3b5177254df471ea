/*
 * Integer state constants for address loading: idle 0, loaded 2.
 */
package app.address.api;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.lib_address.api.response.AddAddressBean;
import com.galmeto.lib_address.api.response.CityBean;
import com.galmeto.lib_address.api.response.UserAddressListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 添加、编辑、删除、读取地址列表
 */
public interface AddressApi {

    /**
     * Retrofit declarations for the address endpoints. Each one returns an RxJava Observable of
     * the parsed response, so nothing is sent until it is subscribed.
     */
    @GET("/api/order/address/getUserAddressList")
    Observable<UserAddressListBean> getUserAddressList(@QueryMap Map<String, String> map);

    @GET("/api/order/address/getAreaList")
    Observable<CityBean> getAreaList(@QueryMap Map<String, String> map);

    @POST("/api/order/address/add")
    Observable<AddAddressBean> addAddress(@Body Map<String, String> map);

    @POST("/api/order/address/update")
    Observable<BaseResponse> updateAddress(@Body Map<String, String> map);

    @POST("/api/order/address/del")
    Observable<BaseResponse> deleteAddress(@Body Map<String, String> map);
}
