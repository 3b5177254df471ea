/*
 * Mutable record of one failed live-room playback. It holds the same stream and network fields as
 * RoomBase, with a string error code in place of the DNS, connect and speed numbers. The
 * constructor fills every field at once, and each field then has a plain getter and setter.
 */
package com.galmeto.analytics.bean;

/**
 * 直播间的质量
 * 
 */
public class RoomError {
	private String url;
	private String domain;
	private String localIp;
	private String cdnIp;
	private int netType;
	private String netProvider;
	private String errCode;
	/**
	 * Public as well as reachable through getDuration and setDuration, so direct writes and setter
	 * calls change the same value.
	 */
	public int duration;

	public RoomError(int duration, String url, String domain, String localIp,
			String cdnIp, int netType, String netProvider, String errCode) {
		super();
		this.duration = duration;
		this.url = url;
		this.domain = domain;
		this.localIp = localIp;
		this.cdnIp = cdnIp;
		this.netType = netType;
		this.netProvider = netProvider;
		this.errCode = errCode;
	}

	public String getCdnIp() {
		return cdnIp;
	}

	public String getDomain() {
		return domain;
	}

	public int getDuration() {
		return duration;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getLocalIp() {
		return localIp;
	}

	public String getNetProvider() {
		return netProvider;
	}

	public int getNetType() {
		return netType;
	}

	public String getUrl() {
		return url;
	}

	public void setCdnIp(String cdnIp) {
		this.cdnIp = cdnIp;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public void setNetProvider(String netProvider) {
		this.netProvider = netProvider;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
