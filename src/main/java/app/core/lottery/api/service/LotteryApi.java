/*
 * Two Retrofit bindings of one POST endpoint, both sending the map as the body: requestLottery
 * returns an RxJava Observable, setOrderState a Call.
 */
package app.core.lottery.api.service;

import com.galmeto.commonservice.base.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 免单抽奖：提交订单的开奖（翻牌后），失败的开奖由重试队列同步再提交
 */
public interface LotteryApi {

    @POST("/api/order/lottery/draw")
    Observable<BaseResponse> requestLottery(@Body Map<String, String> map);

    @POST("/api/order/lottery/draw")
    Call<BaseResponse> setOrderState(@Body Map<String, String> map);
}
