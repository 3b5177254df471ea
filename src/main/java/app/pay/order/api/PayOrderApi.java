/*
 * A Retrofit declaration that posts the parameter map as the body to the order-add endpoint and
 * emits the parsed PayResultBean.
 */
package app.pay.order.api;

import com.galmeto.lib_pay.api.response.PayResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayOrderApi {
    @POST("/api/pay/order/add")
    Observable<PayResultBean> createOrder(@Body Map<String, String> params);
}
