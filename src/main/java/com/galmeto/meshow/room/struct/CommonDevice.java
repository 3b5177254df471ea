/*
 * Serializable holder for a device's model, name and unique id strings.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class CommonDevice implements Serializable {

	public String deviceModel;

	public String deviceName;

	public String deviceUId;
}
