/*
 * Retrofit declarations of the order endpoints. Each method returns an RxJava Observable that
 * sends its request when subscribed, and the response body is converted to the named bean. Every
 * path starts with a slash, so Retrofit resolves it against the host root of the base URL rather
 * than appending it to the base URL's path.
 */
package app.core.order.api.service;

import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonbase.respnose.OrderSureSkuBean;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.order.bean.OrderInfoBean;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.commonservice.order.bean.UsefulGoldBean;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.api.response.OrderInfoStateBean;
import com.galmeto.module_order.api.response.OrderPostInfoBean;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.galmeto.module_order.api.response.QrCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 订单：确认、提交、列表、详情、取消、支付方式、物流
 */
public interface OrderApi {

    /**
     * Reads use GET and send the map as query parameters; writes use POST and send it as the body.
     */
    @GET("/api/order/order/sure/sku")
    Observable<OrderSureSkuBean> getOrderSureSku(@QueryMap Map<String, String> map);

    /**
     * This map's values are Objects. For a query map, Retrofit turns each value into a string with
     * toString by default, so numbers can be put in directly.
     */
    @GET("/api/order/order/useful/gold")
    Observable<UsefulGoldBean> getUsefulGold(@QueryMap Map<String, Object> map);

    @POST("/api/order/order/commit")
    Observable<CommitOrderBean> commitOrder(@Body Map<String, String> map);

    @GET("/api/order/order/state")
    Observable<OrderInfoStateBean> getOrderState(@QueryMap Map<String, String> map);

    @GET("/api/order/order/list")
    Observable<OrderListResponse> getOrderList(@QueryMap Map<String, Object> map);

    @GET("/api/order/order/detail")
    Observable<OrderInfoBean> getOrderInfo(@QueryMap Map<String, String> map);

    /**
     * Posts to the order cancel path; the result carries only the fields of BaseResponse.
     */
    @POST("/api/order/order/cancel")
    Observable<BaseResponse> requestOperation(@Body Map<String, String> map);

    /**
     * Posts to the order address update path, with Object values in the body map.
     */
    @POST("/api/order/order/address/update")
    Observable<BaseResponse> requestActionResult(@Body Map<String, Object> map);

    @GET("/api/order/order/post/info")
    Observable<OrderPostInfoBean> getPostInfo(@QueryMap Map<String, Object> map);

    @GET("/api/order/order/qrcode")
    Observable<QrCodeBean> getQrCode(@QueryMap Map<String, String> map);

    /**
     * This is the one path in this interface under /api/pay rather than /api/order, so it reaches
     * the payment service's configuration.
     */
    @GET("/api/pay/payment/configs")
    Observable<PaymentTypeBean> getPaymentTypes(@QueryMap Map<String, String> map);

    /**
     * Both certify calls are POSTs with Object-valued maps, so non-string values can go in the
     * body.
     */
    @POST("/api/order/certify/initial")
    Observable<CertifyInitialResponse> getCertifyInitial(@Body Map<String, Object> map);

    @POST("/api/order/certify/update")
    Observable<BaseResponse> requestStatusUpdate(@Body Map<String, Object> map);
}
