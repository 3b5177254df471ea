/*
 * Holds a shipment-tracking response. The BaseResponse subclass carries a DataBean with a carrier
 * name, a tracking code, a numeric state and a list of TracesBean entries, each pairing a station
 * text with a long timestamp. @Keep on every class keeps their names and members from being
 * removed or renamed by code shrinking.
 */
package com.galmeto.module_order.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

@Keep
public class OrderPostInfoBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private String expressCompany;
        private String logisticCode;
        /**
         * Left at 0 when never set; no meaning for the values is defined in this class.
         */
        private int state;
        /**
         * Stays null until setTraces is called, so callers must check for null before iterating.
         */
        private List<TracesBean> traces;

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public int getState() {
            return state;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public void setLogisticCode(String logisticCode) {
            this.logisticCode = logisticCode;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTraces(List<TracesBean> traces) {
            this.traces = traces;
        }

        @Keep
        public static class TracesBean {

            private String acceptStation;
            /**
             * Defaults to 0 when unset; nothing here fixes its unit.
             */
            private long acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public long getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptStation(String acceptStation) {
                this.acceptStation = acceptStation;
            }

            public void setAcceptTime(long acceptTime) {
                this.acceptTime = acceptTime;
            }
        }
    }
}
