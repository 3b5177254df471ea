/*
 * Holds one seat of a multi-seat room on top of the RoomMember data: the occupant, the seat's
 * position and order, its lock, the speaking mode and the audio and camera flags. leave() clears
 * the occupant but keeps the seat's layout, and isEmpty() then reports the seat as free. The is*
 * methods turn the int flags into booleans for display.
 */
package com.galmeto.kkcommon.struct;

import app.common.AppSetting;

public class MultipleSeat extends RoomMember {
    /**
     * MIC_FREE equals the value 1 that isFreeMode() looks for in isFree.
     */
    public final static int MIC_ASK = 0;
    public final static int MIC_FREE = 1;
    public int position;//位置坐标
    public int isFree; // 是否自由模式 1自由模式 0话事人模式
    public boolean isLocked; //是否锁住
    public int sortNo;
    public int volume = 0;
    public int isSilence; // 1预选主播麦克风关闭
    public int isBanSpeak; // 个人是否禁麦
    public int isCloseCamera; // 个人是否禁摄像头 0正常 1关闭
    public void dateEnd() {
        setCharmValue(0);
        setRichValue(0);
    }

    /**
     * Clears the occupant and the per-person audio state. It keeps position, sortNo, isLocked,
     * isFree and isCloseCamera, so the seat stays in place for the next member.
     */
    public void leave() {
        setUserId(0);
        setStealthId(0);
        setPortraitUrl("");
        setNickName("");
        this.volume = 0;
        this.isSilence = 0;
        this.isBanSpeak = 0;
    }

    public boolean isEmpty() {
        // Any id that is not positive counts as absent, so a seat with userId -1 and mStealthId 0
        // is empty.
        return userId <= 0 && mStealthId <= 0;
    }

    public boolean isFreeMode() {
        return isFree == 1;
    }

    public boolean isSelf() {
        return this.getUserId() == (AppSetting.getInstance().getUserId());
    }

    public boolean isDisableAudio() {
        return isBanSpeak == 1;
    }

    public boolean isAudioOpen(){
        return isSilence == 0 && isBanSpeak == 0;
    }

    public boolean isCameraOpen(){
        return isCloseCamera == 0;
    }

    public boolean isShowSound() {
        // Example: volume 31 with both audio flags at 0 gives true; volume 30, or isSilence set to
        // 1, gives false.
        return volume > 30 && isAudioOpen();
    }

    /**
     * Beyond RoomMember equality, compares position, isLocked, volume, sortNo, isSilence and
     * isBanSpeak. hashCode mixes the same fields, so equal seats hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MultipleSeat seat = (MultipleSeat) o;

        if (position != seat.position) return false;
        if (isLocked != seat.isLocked) return false;
        if (volume != seat.volume) return false;
        if (sortNo != seat.sortNo) return false;
        if(isSilence!=seat.isSilence)return false;
        return isBanSpeak==seat.isBanSpeak;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + position;
        result = 31 * result + (isLocked ? 1 : 0);
        result = 31 * result + volume;
        result = 31 * result + sortNo;
        result = 31 * result + isSilence;
        result = 31 * result + isBanSpeak;
        return result;
    }
}
