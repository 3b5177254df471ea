/*
 * Serializable channel navigation entry with an id, a name and a CDN state typed as the
 * ColumnItem.cdnState enum. The fixed serialVersionUID keeps the serialized form stable.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class SubCata implements Serializable {
	private static final long serialVersionUID = 7722101890730094525L;

	/** 频道导航ID */
	public int cataId;

	/** 频道导航名称 */
	public String cataName;
	
	public ColumnItem.cdnState mCdnState;

}
