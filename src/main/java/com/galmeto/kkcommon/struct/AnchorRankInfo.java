/*
 * A room node extended with a gift count for rank entries.
 */
package com.galmeto.kkcommon.struct;

public class AnchorRankInfo extends RoomNode {
	public long giftCount;
}
