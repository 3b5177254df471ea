/*
 * Fills the router's table for the product group with nine routes: seven screens, one fragment and
 * one service provider. Four screens declare the extras they read with a type code each, while the
 * other routes pass null. One loadInto call adds all nine, so they are registered together under
 * group product, each with priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module_product.component.service.ProductProviderServiceImpl;
import com.galmeto.module_product.ui.branddetail.BrandDetailActivity;
import com.galmeto.module_product.ui.brandlist.BrandListActivity;
import com.galmeto.module_product.ui.category.ProductCategoryActivity;
import com.galmeto.module_product.ui.categorydetail.CategoryDetailActivity;
import com.galmeto.module_product.ui.details.ProductDetailsActivity;
import com.galmeto.module_product.ui.main.MainFragment;
import com.galmeto.module_product.ui.main.MainTabActivity;
import com.galmeto.module_product.ui.search.SearchActivity;

import java.util.Map;

public class ARouter$$Group$$product implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/product/BrandDetailActivity", RouteMeta.build(RouteType.ACTIVITY, BrandDetailActivity.class, "/product/branddetailactivity", "product", new java.util.HashMap<String, Integer>(){{put("brandId", 4); }}, -1, -2147483648));
    atlas.put("/product/BrandListActivity", RouteMeta.build(RouteType.ACTIVITY, BrandListActivity.class, "/product/brandlistactivity", "product", null, -1, -2147483648));
    // Its four extras each carry a distinct code (recommendType 3, isAllProduct 0, categoryName 8,
    // categoryId 4), so no two are declared as the same type.
    atlas.put("/product/CategoryDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CategoryDetailActivity.class, "/product/categorydetailactivity", "product", new java.util.HashMap<String, Integer>(){{put("recommendType", 3); put("isAllProduct", 0); put("categoryName", 8); put("categoryId", 4); }}, -1, -2147483648));
    atlas.put("/product/MainTabActivity", RouteMeta.build(RouteType.ACTIVITY, MainTabActivity.class, "/product/maintabactivity", "product", null, -1, -2147483648));
    atlas.put("/product/ProductCategoryActivity", RouteMeta.build(RouteType.ACTIVITY, ProductCategoryActivity.class, "/product/productcategoryactivity", "product", null, -1, -2147483648));
    atlas.put("/product/ProductDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ProductDetailsActivity.class, "/product/productdetailsactivity", "product", new java.util.HashMap<String, Integer>(){{put("goodsId", 4); }}, -1, -2147483648));
    // The key /product/ProductMainFragment differs from the class name MainFragment; callers must
    // use the key, and its lowercase form is what the RouteMeta stores.
    atlas.put("/product/ProductMainFragment", RouteMeta.build(RouteType.FRAGMENT, MainFragment.class, "/product/productmainfragment", "product", null, -1, -2147483648));
    // This SearchActivity is the class imported from module_product, a different class from the
    // SearchActivity registered in the live group, which comes from another package.
    atlas.put("/product/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/product/searchactivity", "product", new java.util.HashMap<String, Integer>(){{put("hint", 8); }}, -1, -2147483648));
    atlas.put("/product/service/ProductService", RouteMeta.build(RouteType.PROVIDER, ProductProviderServiceImpl.class, "/product/service/productservice", "product", null, -1, -2147483648));
  }
}
