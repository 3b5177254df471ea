/*
 * One page of search hits as the response delivers it: a list plus an image prefix shared by the
 * page. Each hit is a MultiItemEntity, so a multi-type adapter picks its layout from getItemType.
 * That item type is set on the client through setItemType, apart from the server's type field.
 */
package com.galmeto.module_product.api.response.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

/**
 * One page of product search hits: brands (type 0), categories (1) and goods (2).
 */
@Keep
public class SearchResultBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private List<ListBean> list;
        /**
         * Shared by every hit on the page. It goes with each imgUrl, which is kept as sent.
         */
        private String imgPrefix;

        public List<ListBean> getList() {
            return list;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        @Keep
        public static class ListBean implements MultiItemEntity {
            /** The item type of every hit but the first, which takes its own type. */
            public static final int TYPE_ROW = 3;

            private String id;
            private String name;
            private String imgUrl;
            /**
             * The server's kind of hit, kept apart from the adapter's item type.
             */
            private int type;
            /**
             * Being transient, this field is skipped when the response is read, so every hit
             * starts at TYPE_ROW until setItemType changes it. For example, in a page of three
             * hits, only the first is given another type, and the other two keep 3.
             */
            private transient int itemType = TYPE_ROW;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getType() {
                return type;
            }

            /**
             * Must be called before the adapter binds the list, because getItemType picks the
             * layout.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
}
