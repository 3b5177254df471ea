/*
 * Serializable channel record whose private fields are reached through plain getters and setters:
 * id, title, icon, type, position, CDN state, room and live counts, and a list of RoomNode
 * entries. No setter validates or copies its input.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomNode;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable {

	private int id;
	
	private String title;

	private String icon;

	private int type;

	private int position;

	private int cdnState;

	private int roomTotal;
	
	private int liveTotal;



	/**
	 * Null until setRoomList is called, because no default list is created. getRoomList returns
	 * the stored list object itself, so a caller's changes are seen by every holder.
	 */
	private ArrayList<RoomNode> roomList;

	/**
	 * Kept as an int here, unlike SubCata, which uses the ColumnItem.cdnState enum.
	 */
	public int getCdnState() {
		return cdnState;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getLiveTotal() {
		return liveTotal;
	}

	public int getPosition() {
		return position;
	}

	public ArrayList<RoomNode> getRoomList() {
		return roomList;
	}

	public int getRoomTotal() {
		return roomTotal;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setCdnState(int cdnState) {
		this.cdnState = cdnState;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int channelId) {
		this.id = channelId;
	}

	public void setLiveTotal(int liveTotal) {
		this.liveTotal = liveTotal;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRoomList(ArrayList<RoomNode> roomList) {
		this.roomList = roomList;
	}

	public void setRoomTotal(int roomTotal) {
		this.roomTotal = roomTotal;
	}

	public void setTitle(String channelName) {
		this.title = channelName;
	}

	public void setType(int type) {
		this.type = type;
	}


}
