/*
 * Holds the reply to committing an order: BaseResponse plus one nested DataBean with the amount to
 * pay, an expiry time and the order number.
 */
package com.galmeto.module_live.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提交订单
 *
 */
@Keep
public class CommitOrderBean extends BaseResponse {
	
	private DataBean data;
	
	public DataBean getData() {
		return data;
	}
	
	public void setData(DataBean data) {
		this.data = data;
	}
	
	/**
	 * Keep stops code shrinking from removing or renaming this class. Serializable lets a DataBean
	 * be written on its own. The amount is a BigDecimal, so it carries no binary rounding;
	 * expiryTime is a raw long with no unit fixed here.
	 */
	@Keep
	public static class DataBean implements Serializable {
		
		/**
		 * 支付金额
		 */
		private BigDecimal payMoney;
		
		/**
		 * 过期时间
		 */
		private long expiryTime;
		
		/**
		 * 订单号
		 */
		private String orderNo;
		
		public long getExpiryTime() {
			return expiryTime;
		}
		
		public String getOrderNo() {
			return orderNo;
		}
		
		public BigDecimal getPayMoney() {
			return payMoney;
		}
		
		public void setExpiryTime(long expiryTime) {
			this.expiryTime = expiryTime;
		}
		
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		
		public void setPayMoney(BigDecimal payMoney) {
			this.payMoney = payMoney;
		}
		
	}
}
