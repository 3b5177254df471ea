/*
 * Wraps the product-details reply as BaseResponse fields plus a data object. That object pairs the
 * brand summary (BrandInfoBean) with the goods data (GoodsInfoBean) and the image and video
 * prefixes that go with them.
 */
package com.galmeto.module_product.api.response.details;

import androidx.annotation.Keep;

import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_product.api.response.bean.BrandInfoBean;

@Keep
public class ProductDetailsResponse extends BaseResponse {

    /**
     * Null until set; every detail read goes through this one object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * The brand can be null independently of goodsInfo, since neither setter checks the other.
         */
        private BrandInfoBean brandInfo;
        private GoodsInfoBean goodsInfo;
        /**
         * The image and video prefixes are separate fields, each held once for the whole reply.
         */
        private String imgPrefix;
        private String videoPrefix;

        public BrandInfoBean getBrandInfo() {
            return brandInfo;
        }

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public String getVideoPrefix() {
            return videoPrefix;
        }

        public void setBrandInfo(BrandInfoBean brandInfo) {
            this.brandInfo = brandInfo;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        public void setVideoPrefix(String videoPrefix) {
            this.videoPrefix = videoPrefix;
        }
    }
}
