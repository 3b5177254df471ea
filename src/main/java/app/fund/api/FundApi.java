/*
 * Declares two Retrofit endpoints that return RxJava Observables. One is a GET whose query string
 * is built from a map. The other is a POST that sends a map as the request body, converted by the
 * Retrofit converter.
 */
package app.fund.api;

import com.galmeto.commonbase.respnose.ConsumptionFundBean;
import com.galmeto.commonservice.base.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FundApi {

    /**
     * 最新消费记录
     */
    @GET("/api/activity/goldcoin/latest/list")
    Observable<ConsumptionFundBean> fetchLatestGoldCoinList(@QueryMap Map<String, String> params);

    @POST("/api/tool/getui/token/upload")
    Observable<BaseResponse> uploadGetuiToken(@Body Map<String, String> params);
}
