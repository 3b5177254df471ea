/*
 * Holds a shipment's logistics for an order: the tracking number, the carrier name, a numeric
 * state and a list of trace points. Each trace point is a description with a long timestamp. The
 * wrapper exposes a single DataBean through getData and setData.
 */
package com.galmeto.module_live.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

/**
 * 订单快递信息
 *
 */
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
		
		/**
		 * 快递单号
		 */
		private String logisticCode;
		
		/**
		 * 快递公司
		 */
		private String expressCompany;
		
		/**
		 * 物流状态
		 */
		private int state;
		
		/**
		 * 物流轨迹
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
		
		/**
		 * Unlike the lists in MessageRsp and PaymentTypeBean, traces has no initializer, so this
		 * returns null until setTraces stores a list.
		 */
		public List<TracesBean> getTraces() {
			return traces;
		}
		
		public void setExpressCompany(String expressCompany) {
			this.expressCompany = expressCompany;
		}
		
		public void setLogisticCode(String logisticCode) {
			this.logisticCode = logisticCode;
		}
		
		/**
		 * state is stored exactly as given; no meaning or range for its values is defined in this
		 * class.
		 */
		public void setState(int state) {
			this.state = state;
		}
		
		public void setTraces(List<TracesBean> traces) {
			this.traces = traces;
		}
		
		@Keep
		public static class TracesBean {
			/**
			 * 轨迹描述
			 */
			private String acceptStation;
			
			/**
			 * 时间戳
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
