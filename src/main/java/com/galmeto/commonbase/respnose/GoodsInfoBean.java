/*
 * Holds one goods record as a mutable Serializable bean: scalar fields for identity, name,
 * description, prices and sales, plus four lists of nested beans for detail media, labels, display
 * media and SKUs. Each getter returns the stored field as is and each setter replaces it, so unset
 * references read null and unset ints read 0. In the outer class, isImportedGoods is the only
 * accessor that interprets a value. Every class here carries androidx @Keep, so code shrinking
 * keeps its fields and methods under their written names.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
@Keep
public class GoodsInfoBean implements Serializable {
    private String description;
    /**
     * Serializing this object also serializes each list, so the List instance assigned here and
     * every element in it must be Serializable or writeObject throws NotSerializableException; the
     * nested bean types here all meet that.
     */
    private List<GoodsDetailResourceListBean> goodsDetailResourceList;
    private int goodsId;
    private String goodsImgUrl;
    private String goodsName;
    /**
     * Kept as a raw int; isImportedGoods maps it to a boolean while getImportedGoods returns the
     * number unchanged.
     */
    private int importedGoods;
    private List<LabelListBean> labelList;
    private int mimeType;
    private List<ResourceListBean> resourceList;
    private int salesCount;
    /**
     * Prices are BigDecimal so values such as 19.90 keep their exact decimal digits; compare them
     * with compareTo, since equals also compares scale and treats 19.9 and 19.90 as different.
     */
    private BigDecimal sellPrice;
    private BigDecimal shopPrice;
    private List<SkuInfoListBean> skuInfoList;
    private String videoCoverUrl;
    private String videoUrl;

    public String getDescription() {
        return this.description;
    }

    public List<GoodsDetailResourceListBean> getGoodsDetailResourceList() {
        return this.goodsDetailResourceList;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsImgUrl() {
        return this.goodsImgUrl;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public int getImportedGoods() {
        return this.importedGoods;
    }

    public List<LabelListBean> getLabelList() {
        return this.labelList;
    }

    public int getMimeType() {
        return this.mimeType;
    }

    public List<ResourceListBean> getResourceList() {
        return this.resourceList;
    }

    public int getSalesCount() {
        return this.salesCount;
    }

    public BigDecimal getSellPrice() {
        return this.sellPrice;
    }

    public BigDecimal getShopPrice() {
        return this.shopPrice;
    }

    public List<SkuInfoListBean> getSkuInfoList() {
        return this.skuInfoList;
    }

    public String getVideoCoverUrl() {
        return this.videoCoverUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * True only for the exact value 1: 0, 2 or -1 all give false, so any code other than 1 reads
     * as not imported.
     */
    public boolean isImportedGoods() {
        return this.importedGoods == 1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsDetailResourceList(List<GoodsDetailResourceListBean> goodsDetailResourceList) {
        this.goodsDetailResourceList = goodsDetailResourceList;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImportedGoods(int importedGoods) {
        this.importedGoods = importedGoods;
    }

    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setResourceList(List<ResourceListBean> resourceList) {
        this.resourceList = resourceList;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setShopPrice(BigDecimal shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSkuInfoList(List<SkuInfoListBean> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Same six fields as ResourceListBean, yet a separate type, so a list of one cannot be
     * assigned where the other is expected without copying each element.
     */
    @Keep
    public static class GoodsDetailResourceListBean implements Serializable {
        /**
         * duration, fileHeight and fileWidth are plain ints that default to 0 when never set, so a
         * 0 cannot be told apart from a missing value.
         */
        private int duration;
        private int fileHeight;
        private int fileWidth;
        private String imageUrl;
        private int mimeType;
        private String url;

        public int getDuration() {
            return this.duration;
        }

        public int getFileHeight() {
            return this.fileHeight;
        }

        public int getFileWidth() {
            return this.fileWidth;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public int getMimeType() {
            return this.mimeType;
        }

        public String getUrl() {
            return this.url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileHeight(int fileHeight) {
            this.fileHeight = fileHeight;
        }

        public void setFileWidth(int fileWidth) {
            this.fileWidth = fileWidth;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMimeType(int mimeType) {
            this.mimeType = mimeType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A label entry pairing display text with an int type code; both are stored exactly as given.
     */
    @Keep
    public static class LabelListBean implements Serializable {
        private String labelName;
        private int labelType;

        public String getLabelName() {
            return this.labelName;
        }

        public int getLabelType() {
            return this.labelType;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }
    }

    /**
     * Element type of resourceList; its fields default the same way, ints to 0 and strings to
     * null.
     */
    @Keep
    public static class ResourceListBean implements Serializable {
        private int duration;
        private int fileHeight;
        private int fileWidth;
        private String imageUrl;
        private int mimeType;
        private String url;

        public int getDuration() {
            return this.duration;
        }

        public int getFileHeight() {
            return this.fileHeight;
        }

        public int getFileWidth() {
            return this.fileWidth;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public int getMimeType() {
            return this.mimeType;
        }

        public String getUrl() {
            return this.url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileHeight(int fileHeight) {
            this.fileHeight = fileHeight;
        }

        public void setFileWidth(int fileWidth) {
            this.fileWidth = fileWidth;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMimeType(int mimeType) {
            this.mimeType = mimeType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One selectable SKU with its own prices, stock and postage amount; unlike the outer bean it
     * mixes private fields behind accessors with public ints.
     */
    @Keep
    public static class SkuInfoListBean implements Serializable {
        /**
         * expressMoney, sellPrice and shopPrice stay null until set, so arithmetic on them needs a
         * null check first.
         */
        private BigDecimal expressMoney;
        /**
         * ifLimit, selected and skuLimitCount are public with no accessors, so code reads and
         * writes them directly, and they are serialized like the private fields.
         */
        public int ifLimit;
        private String labelName;
        public int selected;
        private BigDecimal sellPrice;
        private BigDecimal shopPrice;
        private int skuId;
        public int skuLimitCount;
        private String specification;
        /**
         * No lower bound is enforced; the setter stores any int, including negatives.
         */
        private int stockNum;
        private String url;

        public BigDecimal getExpressMoney() {
            return this.expressMoney;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public BigDecimal getSellPrice() {
            return this.sellPrice;
        }

        public BigDecimal getShopPrice() {
            return this.shopPrice;
        }

        public int getSkuId() {
            return this.skuId;
        }

        /**
         * Strips leading and trailing whitespace, so " 500ml " gives "500ml". A SKU sent without a
         * specification gives "", as each caller shows it as text.
         */
        public String getSpecification() {
            return this.specification == null ? "" : this.specification.trim();
        }

        public int getStockNum() {
            return this.stockNum;
        }

        public String getUrl() {
            return this.url;
        }

        public void setExpressMoney(BigDecimal expressMoney) {
            this.expressMoney = expressMoney;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setSellPrice(BigDecimal sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setShopPrice(BigDecimal shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        /**
         * Stores the value untouched, so the field may keep surrounding spaces or be null;
         * trimming and the null-to-empty mapping happen in getSpecification on every read.
         */
        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
