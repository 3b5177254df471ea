/*
 * Declares the Retrofit endpoints behind product listing, search, recommendations, banners, brands
 * and app or device configuration. Every method except uploadDeviceConfig is a GET whose map
 * becomes URL query parameters; that one POST sends its map as the request body, encoded by
 * whatever converter the Retrofit instance uses. Calls return RxJava Observables, and each request
 * runs when its Observable is subscribed. Paths start with a slash, so Retrofit resolves them from
 * the host root of the base URL and drops any path the base URL carries.
 */
package app.product.api;

import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.DetailConfigResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;
import com.galmeto.commonservice.product.bean.GetDeviceResponse;
import com.galmeto.module_product.api.response.bean.SearchHotBean;
import com.galmeto.module_product.api.response.bean.SearchResultBean;
import com.galmeto.module_product.api.response.brandlist.BrandListResponse;
import com.galmeto.module_product.api.response.category.CategoryDetailResponse;
import com.galmeto.module_product.api.response.main.GoodsResponse;
import com.galmeto.module_product.api.response.main.PlaceholderListResponse;
import com.galmeto.module_product.api.response.main.RecommendBrandResponse;
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse;
import com.galmeto.module_product.api.response.main.RecommendDetailResponse;
import com.galmeto.module_product.api.response.main.RecommendResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ProductListApi {


    /**
     * banner列表
     * /api/hall/banner/list
     */
    @GET("/api/hall/banner/list")
    Observable<BannerResponse> fetchBanners(@QueryMap Map<String, Object> params);


    /**
     * 上传设备配置
     */
    @POST("/api/tool/config/device/upload")
    Observable<GetDeviceResponse> uploadDeviceConfig(@Body Map<String, Object> params);


    /**
     * 获取商品列表
     */
    @GET("/api/goods/product/list")
    Observable<GoodsResponse> fetchProductList(@QueryMap Map<String, Object> params);

    /**
     * 免费订单列表
     */
    @GET("/api/activity/order/free/list")
    Observable<FreeResponse> fetchFreeActivityList(@QueryMap Map<String, Object> params);

    /**
     * 热搜商品列表
     */
    @GET("/api/hall/search/hot/goods/list")
    Observable<SearchHotBean> fetchHotSearchGoods(@QueryMap Map<String, Object> params);
    /**
     * 获取app相关配置
     */
    @GET("/api/tool/config/app/get")
    Observable<GetAppConfigResponse> fetchAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 搜索
     */
    @GET("/api/hall/search")
    Observable<SearchResultBean> searchGoods(@QueryMap Map<String, Object> params);

    /**
     * 推荐品牌列表
     */
    @GET("/api/hall/recommend/brand/list")
    Observable<RecommendBrandResponse> fetchRecommendBrands(@QueryMap Map<String, Object> params);

    /**
     * 商品分类详情
     */
    @GET("/api/hall/category/detail")
    Observable<CategoryDetailResponse> fetchCategoryDetail(@QueryMap Map<String, Object> params);

    /**
     * 推荐详情
     */
    @GET("/api/hall/recommend/detail")
    Observable<RecommendDetailResponse> fetchRecommendDetail(@QueryMap Map<String, Object> params);

    /**
     * 推荐商品列表
     */
    @GET("/api/hall/recommend/goods/list")
    Observable<GoodsResponse> fetchRecommendGoods(@QueryMap Map<String, Object> params);

    /**
     * 推荐列表
     */
    @GET("/api/hall/recommend/list")
    Observable<RecommendResponse> fetchRecommendList(@QueryMap Map<String, Object> params);

    /**
     * 查询详情配置
     */
    @GET("/api/tool/config/detail")
    Observable<DetailConfigResponse> fetchDetailConfig(@QueryMap Map<String, Object> params);

    /*
     *获取placeholder列表
     */
    @GET("/api/hall/search/placeholder/list")
    Observable<PlaceholderListResponse> fetchSearchPlaceholders(@QueryMap Map<String, Object> params);

    /**
     * 自定义推荐商品
     */
    @GET("/api/hall/recommend/custom/detail")
    Observable<GoodsResponse> fetchCustomRecommendDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取全部推荐品牌
     */
    @GET("/api/hall/recommend/brand/all")
    Observable<BrandListResponse> fetchAllRecommendBrands(@QueryMap Map<String, Object> params);


    /**
     * Unlike the other query maps here, this one is typed Map<String, String>, so callers must
     * turn numbers and other values into strings before adding them.
     */
    @GET("/api/hall/recommend/category/list")
    Observable<RecommendCategoryResponse> fetchRecommendCategories(@QueryMap Map<String, String> params);
}
