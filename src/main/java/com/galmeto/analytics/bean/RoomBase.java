/*
 * Value holder for one live room's quality sample: stream address, domain, local and CDN IPs,
 * network type and provider, DNS, connect and average speed figures, plus a duration. Only
 * duration can be read or changed through methods here.
 */
package com.galmeto.analytics.bean;

/**
 * 直播间的质量
 */
public class RoomBase {
	private String url;
	private String domain;
	private String localIp;
	private String cdnIp;
	private int netType;
	private String netProvider;
	private long dns;
	private int connect;
	private int avNetSpeed;
	public int duration;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Leaves every field except duration at its default, so the strings are null and the numbers
	 * are zero.
	 */
	public RoomBase(int duration) {
		this.duration = duration;
	}

	public RoomBase(int duration,String url, String domain, String localIp, String cdnIp, int netType,
			String netProvider, long dns, int connect,int avNetSpeed) {
		super();
		this.duration = duration;
		this.url = url;
		this.domain = domain;
		this.localIp = localIp;
		this.cdnIp = cdnIp;
		this.netType = netType;
		this.netProvider = netProvider;
		this.dns = dns;
		this.connect = connect;
		this.avNetSpeed = avNetSpeed;
	}
}
