/*
 * Response body for one goods SKU: BaseResponse supplies the common fields and data carries a
 * nested goods record plus an image prefix string. The path is data to goodsInfo to skuInfo, each
 * level a separate object that may be null, except data, which starts as an empty DataBean. The
 * nested beans are plain holders whose getters return their fields unchanged.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

@Keep
public class OrderSureSkuBean extends BaseResponse {

    /**
     * Starts non-null, so getData() on a fresh object gives an empty DataBean; only setData(null)
     * makes it null.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {

        /**
         * Refers to the nested DataBean.GoodsInfoBean, not the top-level class of the same name,
         * and is null until set.
         */
        private GoodsInfoBean goodsInfo;
        private String imgPrefix;

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        /**
         * This nested GoodsInfoBean shadows the top-level
         * com.galmeto.commonbase.respnose.GoodsInfoBean inside this file; use the full name to reach
         * the other one.
         */
        @Keep
        public static class GoodsInfoBean implements Serializable {

            private String goodsImgUrl;
            private String goodsName;
            private SkuInfoBean skuInfo;

            public String getGoodsImgUrl() {
                return goodsImgUrl;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public SkuInfoBean getSkuInfo() {
                return skuInfo;
            }

            public void setGoodsImgUrl(String goodsImgUrl) {
                this.goodsImgUrl = goodsImgUrl;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setSkuInfo(SkuInfoBean skuInfo) {
                this.skuInfo = skuInfo;
            }

            /**
             * Holds a single SKU rather than a list, with the same price and postage field names
             * as SkuInfoListBean in the top-level GoodsInfoBean but a different type for
             * shopPrice.
             */
            @Keep
            public static class SkuInfoBean implements Serializable {

                private BigDecimal expressMoney;
                private BigDecimal sellPrice;
                /**
                 * Unlike sellPrice and expressMoney this is a float, so decimals are approximate:
                 * new BigDecimal(0.1f) gives 0.100000001490116119384765625, while new
                 * BigDecimal(Float.toString(0.1f)) gives 0.1.
                 */
                private float shopPrice;
                private int skuId;
                private String specification;
                private String url;

                public BigDecimal getExpressMoney() {
                    return expressMoney;
                }

                public BigDecimal getSellPrice() {
                    return sellPrice;
                }

                public float getShopPrice() {
                    return shopPrice;
                }

                public int getSkuId() {
                    return skuId;
                }

                /**
                 * Returns the raw value, null and spaces included, unlike
                 * SkuInfoListBean.getSpecification in the top-level GoodsInfoBean, which trims and
                 * maps null to empty.
                 */
                public String getSpecification() {
                    return specification;
                }

                public String getUrl() {
                    return url;
                }

                public void setExpressMoney(BigDecimal expressMoney) {
                    this.expressMoney = expressMoney;
                }

                public void setSellPrice(BigDecimal sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public void setShopPrice(float shopPrice) {
                    this.shopPrice = shopPrice;
                }

                public void setSkuId(int skuId) {
                    this.skuId = skuId;
                }

                public void setSpecification(String specification) {
                    this.specification = specification;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
