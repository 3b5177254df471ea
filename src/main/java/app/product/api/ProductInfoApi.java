/*
 * Declares Retrofit endpoints for product detail, purchase list, SKU purchase count and brand
 * data. Each method turns the caller's map into query parameters and returns an RxJava Observable
 * that emits the parsed response body; with Retrofit's RxJava adapter the request is only sent
 * once the Observable is subscribed.
 */
package app.product.api;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_product.api.response.details.BrandDetailResponse;
import com.galmeto.module_product.api.response.details.ProductDetailsResponse;
import com.galmeto.module_product.api.response.details.PurchaseListResponse;
import com.galmeto.module_product.api.response.details.RecommendBrandCategoryResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Basic information about products and brands
 * 产品信息
 */
public interface ProductInfoApi {


    /**
     * 获取商品详情
     */
    @GET("/api/goods/product/detail")
    Observable<ProductDetailsResponse> fetchProductDetail(@QueryMap Map<String, Object> params);

    /**
     * Purchase records come from the order service rather than the goods service; the query keys
     * it expects are chosen by the caller.
     */
    @GET("/api/order/order/purchase/list")
    Observable<PurchaseListResponse> fetchPurchaseList(@QueryMap Map<String, Object> params);

    /*
     * Fetch counts
     * 查看sku购买数量
     */
    @GET("/api/order/order/checkSkuPurchaseCount")
    Observable<BaseResponse> checkSkuPurchaseCount(@QueryMap Map<String, Object> params);

    /**
     * 品牌详情
     */
    @GET("/api/goods/brand/detail")
    Observable<BrandDetailResponse> fetchBrandDetail(@QueryMap Map<String, Object> params);

    /**
     * 推荐品牌-品牌分类
     */
    @GET("/api/goods/category/list")
    Observable<RecommendBrandCategoryResponse> fetchRecommendBrandCategories(@QueryMap Map<String, Object> params);
}
