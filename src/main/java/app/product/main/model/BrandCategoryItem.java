/*
 * Holds one row of a brand and category list: a type number plus either a recommended category, or
 * a brand detail with its free-order data, depending on which constructor is used. Fields that the
 * chosen constructor does not set stay null.
 */
package app.product.main.model;

import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.module_product.api.response.details.BrandDetailResponse;
import com.galmeto.module_product.api.response.details.RecommendBrandCategoryResponse;

public class BrandCategoryItem {
    /**
     * These are values for the type field; the constructors do not check that the type passed
     * matches the data supplied.
     */
    public static int TYPE_PAIR = 2;
    public static int TYPE_NONE = 0;
    public int type;
    public BrandDetailResponse brandDetail;
    public RecommendBrandCategoryResponse categoryInfo;
    public FreeResponse freeInfo;

    public BrandCategoryItem(int type, RecommendBrandCategoryResponse categoryInfo) {
        this.type = type;
        this.categoryInfo = categoryInfo;
    }

    public BrandCategoryItem(int type, BrandDetailResponse brandDetail, FreeResponse freeInfo) {
        this.type = type;
        this.brandDetail = brandDetail;
        this.freeInfo = freeInfo;
    }


    public int getType() {
        return type;
    }
}
