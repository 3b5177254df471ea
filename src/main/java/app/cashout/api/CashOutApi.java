/*
 * Retrofit service declaration for the cash-out and identity-certification endpoints; each method
 * returns an RxJava Observable that makes the HTTP call when it is subscribed. GET methods send
 * the map as query parameters through QueryMap. POST methods send the map as the request body,
 * encoded by whichever converter the Retrofit instance was built with.
 */
package app.cashout.api;

import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.response.CashInfoResponse;
import com.galmeto.module_cashout.api.response.CertifyInfoResponse;
import com.galmeto.module_cashout.api.response.OutRecordResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CashOutApi {

    /**
     * The leading slash makes the path absolute, so it replaces any path in the Retrofit base URL
     * instead of being appended to it.
     */
    @GET("/api/user/cash/info")
    Observable<CashInfoResponse> getCashInfo(@QueryMap Map<String, Object> params);

    @POST("/api/user/cash/alipay")
    Observable<BaseResponse> submitAlipay(@Body Map<String, Object> params);

    @GET("/api/user/certify/info")
    Observable<CertifyInfoResponse> getCertifyInfo(@QueryMap Map<String, Object> params);

    /*
     * 初始化实名认证
     * */
    @POST("/api/user/certify/alipay/initial")
    Observable<CertifyInitialResponse> initCertify(@Body Map<String, Object> params);

    /*
     * 查询实名认证
     * */
    @GET("/api/user/certify/alipay/query")
    Observable<BaseResponse> queryCertify(@QueryMap Map<String, Object> params);

    /*
     * 修改实名认证
     * */
    @POST("/api/user/certify/update")
    Observable<BaseResponse> updateCertify(@Body Map<String, Object> params);

    /*
     * 提现记录
     * */
    @GET("/api/user/cash/record/list")
    Observable<OutRecordResponse> getRecordList(@QueryMap Map<String, Object> params);
}
