package app.cashout.api;

import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.response.CashInfoResponse;
import com.galmeto.module_cashout.api.response.CertifyInfoResponse;
import com.galmeto.module_cashout.api.response.OutRecordResponse;

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CashOutApi {

    @GET("/api/user/cash/info")
    l_2<CashInfoResponse> getCashInfo(@QueryMap Map<String, Object> params);

    @POST("/api/user/cash/alipay")
    l_2<BaseResponse> submitAlipay(@Body Map<String, Object> params);

    @GET("/api/user/certify/info")
    l_2<CertifyInfoResponse> getCertifyInfo(@QueryMap Map<String, Object> params);

    /*
     * 初始化实名认证
     * */
    @POST("/api/user/certify/alipay/initial")
    l_2<CertifyInitialResponse> initCertify(@Body Map<String, Object> params);

    /*
     * 查询实名认证
     * */
    @GET("/api/user/certify/alipay/query")
    l_2<BaseResponse> queryCertify(@QueryMap Map<String, Object> params);

    /*
     * 修改实名认证
     * */
    @POST("/api/user/certify/update")
    l_2<BaseResponse> updateCertify(@Body Map<String, Object> params);

    /*
     * 提现记录
     * */
    @GET("/api/user/cash/record/list")
    l_2<OutRecordResponse> getRecordList(@QueryMap Map<String, Object> params);
}
