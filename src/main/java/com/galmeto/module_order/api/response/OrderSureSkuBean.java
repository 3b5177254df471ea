/*
 * Response model for the order confirmation request, read as a chain from data to goodsInfo to
 * skuInfo, plus an imgPrefix string beside the goods. Each level is a plain public-field holder
 * with getters and setters, so callers can use either. The nested classes are Serializable and can
 * travel whole inside a Bundle or Intent. @Keep stops the shrinker from removing or renaming these
 * members, so fields filled by name through reflection still match.
 */
package com.galmeto.module_order.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

@Keep
public class OrderSureSkuBean extends BaseResponse {

    /**
     * Stays null until set or filled by deserialization, so callers should check it before walking
     * down to goodsInfo and skuInfo.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {

        public GoodsInfoBean goodsInfo;
        /**
         * Kept beside goodsInfo instead of inside it, so a caller builds a full address by joining
         * it with a path from the nested beans.
         */
        public String imgPrefix;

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

        @Keep
        public static class GoodsInfoBean implements Serializable {

            public String goodsImgUrl;
            public String goodsName;
            /**
             * A single SKU object, not a list, so this response describes exactly one chosen
             * variant of the goods.
             */
            public SkuInfoBean skuInfo;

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

            @Keep
            public static class SkuInfoBean implements Serializable {

                /**
                 * The money fields use BigDecimal, so sums such as sellPrice plus expressMoney
                 * stay exact when done with add() rather than double arithmetic.
                 */
                public BigDecimal expressMoney;
                public BigDecimal sellPrice;
                /**
                 * Primitive, so a missing value reads as 0 rather than null.
                 */
                public int skuId;
                /**
                 * Unlike the BigDecimal prices, this is a float defaulting to 0.0, so mixing it
                 * with sellPrice needs an explicit conversion such as
                 * BigDecimal.valueOf(shopPrice).
                 */
                public float shopPrice;
                public String specification;
                public String url;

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
