/*
 * Models the hot-search reply as BaseResponse fields plus a data object holding the list of hot
 * goods and one image prefix shared by the whole list. MainService.getHotSearch delivers it to its
 * callback.
 */
package com.galmeto.module_product.api.response.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

@Keep
public class SearchHotBean extends BaseResponse {

    /**
     * getData returns null until set, so check it before walking the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The nested types are static, so they can be created without an outer instance.
     */
    @Keep
    public static class DataBean {
        private List<HotGoodsListBean> hotGoodsList;
        /**
         * Held once per reply rather than per item; each HotGoodsListBean carries only its own
         * goodsImgUrl.
         */
        private String imgPrefix;

        public List<HotGoodsListBean> getHotGoodsList() {
            return hotGoodsList;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public void setHotGoodsList(List<HotGoodsListBean> hotGoodsList) {
            this.hotGoodsList = hotGoodsList;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        /**
         * One entry per hot product; goodsId is a long, so ids beyond int range fit.
         */
        @Keep
        public static class HotGoodsListBean {
            private long goodsId;
            private String goodsImgUrl;
            private String goodsName;

            public long getGoodsId() {
                return goodsId;
            }

            public String getGoodsImgUrl() {
                return goodsImgUrl;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsId(long goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsImgUrl(String goodsImgUrl) {
                this.goodsImgUrl = goodsImgUrl;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }
        }
    }
}
