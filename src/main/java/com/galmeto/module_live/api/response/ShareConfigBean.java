/*
 * Holds the share configuration in one DataBean reached through getData: a whole-number
 * inviterShowMoney, its money worth as a BigDecimal, and a jump URL. Values are stored and
 * returned unchanged; nothing here converts between the two amounts.
 */
package com.galmeto.module_live.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;

/**
 * 获取分享配置
 *
 */
@Keep
public class ShareConfigBean extends BaseResponse {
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
		 * 好友分享
		 */
		private long inviterShowMoney;

		
		/**
		 * 对应的人民币
		 */
		private BigDecimal inviterShowMoneyWorth;

		
		/**
		 * 跳转地址
		 */
		private String jumpUrl;
		
		/**
		 * A long, so it holds whole units only, while the worth beside it can carry a fraction.
		 */
		public long getInviterShowMoney() {
			return inviterShowMoney;
		}

		public BigDecimal getInviterShowMoneyWorth() {
			return inviterShowMoneyWorth;
		}
		
		public String getJumpUrl() {
			return jumpUrl;
		}
		
		public void setInviterShowMoney(long inviterShowMoney) {
			this.inviterShowMoney = inviterShowMoney;
		}

		public void setInviterShowMoneyWorth(BigDecimal inviterShowMoneyWorth) {
			this.inviterShowMoneyWorth = inviterShowMoneyWorth;
		}
		
		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}
	}
}
