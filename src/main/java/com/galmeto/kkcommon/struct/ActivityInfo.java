/*
 * A serializable record of an activity's title, links, room, type and share data; isFirstCharge is
 * true for type 1 or 2.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

	public String activityTITLE;
	public String activityURL;
	public String topMobileURL;
	public int activityId;
	public int activityType;
	public long roomId;
	public int linkOpenManner;
	public String shareContent;
	public String shareImage;
	public String shareThumbUrl;
	public String shareUrl;
	
	public boolean isFirstCharge() {
		return activityType == 1 || activityType == 2;
	}
	
}
