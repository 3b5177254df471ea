/*
 * Extends the user profile with the data shown on a profile card: guard and wish-list levels with
 * their start and end times, identity check, balance, live schedule and a photo list. The photo
 * list is created with the object and stays the same instance. setPhotos refills it in place,
 * deletePhoto removes from it, destroy empties it, and clone gives the copy a list of its own.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class NameCardInfo extends UserProfile implements Cloneable {
	//点亮守护主播的等级
	private long actorLevelCurrent;
    //守护主播的到期时间
    private long actorLevelEnd;
    //守护主播的开始时间
    private long actorLevelStart;

	private String identifyPhone;
	private int identifyStatus;
	private long kbi;
	private long liveEndTime;
	private long mysLeftTime;
	private int mysType;
	private long nextStartTime;
	private ArrayList<PhotoNode> photos = new ArrayList();
	private int playState;
	//家族长点亮的心愿单等级
	private long richeLvCurrent;
    //开通心愿单,守护家族长的结束时间
    private long richeLvEnd;
    //心愿单id,守护家族长的开始时间
    private long richeLvStart;
	private int roomSource;
	private String signature;
	private int smsSwitchState;
	private long startTime;

	public long actorLevelCurrent() {
		return this.actorLevelCurrent;
	}

	public long actorLevelEnd() {
		return this.actorLevelEnd;
	}

	public long actorLevelStart() {
		return this.actorLevelStart;
	}

	/**
	 * Removes the first element that PhotoNode.equals matches, meaning the same photoUrl and
	 * photoId. Nothing is removed when the given node's photoUrl is null.
	 */
	public void deletePhoto(PhotoNode photoNode) {
		this.photos.remove(photoNode);
	}

	@Override
	public void destroy() {
		// Parent cleanup runs first, then the photo list is emptied. The list object itself
		// remains, so later setPhotos calls still work.
		super.destroy();
		ArrayList<PhotoNode> array = this.photos;
		if (array != null) {
			array.clear();
		}
	}

	public String getIdentifyPhone() {
		return this.identifyPhone;
	}

	public int getIdentifyStatus() {
		return this.identifyStatus;
	}

	public long getKbi() {
		return this.kbi;
	}

	public long getLiveEndTime() {
		return this.liveEndTime;
	}

	public long getMysLeftTime() {
		return this.mysLeftTime;
	}

	public int getMysType() {
		return this.mysType;
	}

	public long getNextStartTime() {
		return this.nextStartTime;
	}

	/**
	 * Returns the live list, not a copy, so callers that change it change this card.
	 */
	public ArrayList<PhotoNode> getPhotos() {
		return this.photos;
	}

	public int getPlayState() {
		return this.playState;
	}

	public long getRicheLvCurrent() {
		return this.richeLvCurrent;
	}

	public long getRicheLvEnd() {
		return richeLvEnd;
	}

	public long getRicheLvStart() {
		return this.richeLvStart;
	}

	/**
	 * These overrides read and write this class's own roomSource and signature fields.
	 */
	@Override
	public int getRoomSource() {
		return this.roomSource;
	}

	@Override
	public String getSignature() {
		return this.signature;
	}

	public int getSmsSwitchState() {
		return this.smsSwitchState;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setActorLevelCurrent(long actorLevelCurrent) {
		this.actorLevelCurrent = actorLevelCurrent;
	}

	public void setActorLevelEnd(long actorLevelEnd) {
		this.actorLevelEnd = actorLevelEnd;
	}

	public void setActorLevelStart(long actorLevelStart) {
		this.actorLevelStart = actorLevelStart;
	}

	public void setIdentifyPhone(String identifyPhone) {
		this.identifyPhone = identifyPhone;
	}

	public void setIdentifyStatus(int identifyStatus) {
		this.identifyStatus = identifyStatus;
	}

	public void setKbi(long kbi) {
		this.kbi = kbi;
	}

	public void setLiveEndTime(long liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	public void setMysLeftTime(long mysLeftTime) {
		this.mysLeftTime = mysLeftTime;
	}

	public void setMysType(int mysType) {
		this.mysType = mysType;
	}

	public void setNextStartTime(long nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	public void setPhotos(ArrayList<PhotoNode> photoList) {
		// A null argument leaves the current photos untouched.
		if (photoList == null) {
			return;
		}
		ArrayList<PhotoNode> array = this.photos;
		if (array != null) {
			// Copying before clear() keeps the call working when photoList is this same list, as
			// returned by getPhotos(). Clearing first would leave nothing to add.
			ArrayList<PhotoNode> copy = new ArrayList<PhotoNode>(photoList);
			array.clear();
			this.photos.addAll(copy);
		}
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public void setRicheLvCurrent(long richeLvCurrent) {
		this.richeLvCurrent = richeLvCurrent;
	}

	public void setRicheLvEnd(long richeLvEnd) {
		this.richeLvEnd = richeLvEnd;
	}

	public void setRicheLvStart(long richeLvStart) {
		this.richeLvStart = richeLvStart;
	}

	@Override
	public void setRoomSource(int roomSource) {
		this.roomSource = roomSource;
	}

	@Override
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSmsSwitchState(int smsSwitchState) {
		this.smsSwitchState = smsSwitchState;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

    @Override
    public NameCardInfo clone() {
        // super.clone() alone would leave both cards sharing one photo list. The new ArrayList
        // separates the lists, while the PhotoNode elements stay shared.
        NameCardInfo info = (NameCardInfo) super.clone();
        if (this.photos != null) {
            info.photos = new ArrayList<PhotoNode>(this.photos);
        }
        return info;
    }
}
