/*
 * Holds the cash-out record list reply: the shared BaseResponse fields plus a nested DataBean.
 * DataBean carries one page of OutRecordBean entries along with a total count, page index and page
 * size. Plain getters and setters expose every value, and no logic runs here.
 */
package com.galmeto.module_cashout.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.bean.OutRecordBean;

import java.util.List;

@Keep
public class OutRecordResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The total count, page index and page size are stored as double, so code that uses them as
     * int indices or counts must convert them. The list is null until it is set.
     */
    @Keep
    public static class DataBean {
        private double count;
        private List<OutRecordBean> list;
        private double pageIndex;
        private double pageSize;

        public double getCount() {
            return count;
        }

        public List<OutRecordBean> getList() {
            return list;
        }

        public double getPageIndex() {
            return pageIndex;
        }

        public double getPageSize() {
            return pageSize;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public void setList(List<OutRecordBean> list) {
            this.list = list;
        }

        public void setPageIndex(double pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(double pageSize) {
            this.pageSize = pageSize;
        }
    }
}
