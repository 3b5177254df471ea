/*
 * Holds one seat in a room grid, extending `RoomMember` with the seat's position, lock, talking,
 * audio and pairing state. Positions are laid out in four columns of a quarter screen width, below
 * a top row that holds the tyrant seat in the right-hand column. One sentinel position marks the
 * audience. Hat and frame levels come from the tier lists in `AddressLists`, matched against the
 * charm value and `weekRichValue`. `leave` and `dateEnd` reset different subsets of the fields.
 */
package com.galmeto.kkroom.room.struct;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomMember;

import app.common.AppSetting;
import app.resource.ImageResource;
import app.util3.Util;
import app.order.model.AddressLists;

import java.util.List;

public class DateSeat extends RoomMember {

    /**
     * Static final, so this is computed once at class initialization from whatever
     * `Global.screenWidth` holds at that moment; 1080 gives 270.
     */
    public static final int ITEM_WIDE = Global.screenWidth / 4;
    /**
     * Half of three quarters of Global.screenWidth. With 1080, ITEM_WIDE is 270 and ITEM_HEIGHT is 405.
     */
    public static final int ITEM_HEIGHT = (int) (Global.screenWidth * 3.0f / 4 / 2);

    /**
     * The tyrant row is as tall as one regular row: 405 at a width of 1080.
     */
    public static final int tyrantHeight = ITEM_HEIGHT;   // 霸麦高度

    /**
     * Sentinel position; `getCenterX` and `getCenterY` test for it before applying any grid
     * arithmetic.
     */
    public static final int POSITION__AUDIENCE = 0x7FFFFFFE;    // 观众的 position

    public static final int AUDIO_CLOSE = 0;
    public static final int AUDIO_OPEN = 1;

    public static final int SEAT_NOMAL  = 0;
    public static final int SEAT_TYRANT = 1;

    public int position;
    public boolean isLocked;

    /**
     * 是否在讲话
     */
    public boolean isTalking;

    public DateSeat heart;
    public boolean isOpenHeart;

    public boolean isFuckHatTop;
    /**
     * 是否刷新老板名字
     */
    public boolean isRefreshSponsorName;

    public int audioState = AUDIO_OPEN;

    public int volume = 0;
    public long weekRichValue;
    /**
     * 耗豆
     */
    public int consumeTotal;

    /**
     * Compared against `SEAT_NOMAL` and `SEAT_TYRANT`; only `SEAT_TYRANT` changes layout, through
     * `isTyrant`.
     */
    public int type;



    /**
     * A seat counts as empty only when neither the visible user id nor the stealth id is positive.
     */
    public boolean isEmpty() {
        return userId <= 0 && mStealthId <= 0;
    }

    /**
     * Clears the occupant but leaves position, lock, type, talking, volume, charm and weekly rich
     * values untouched.
     */
    public void leave() {
        setUserId(0);
        // 隐身
        setStealthId(0);
        setPortraitUrl("");
        setNickName("");
        isOpenHeart = false;
        heart = null;
        audioState = AUDIO_OPEN;
        consumeTotal = 0;
    }

    /**
     * Keeps the occupant and clears only the pairing, the hat-top flag, and the charm and rich
     * values.
     */
    public void dateEnd() {
        isOpenHeart = false;
        isFuckHatTop = false;
        heart = null;
        setCharmValue(0);
        setRichValue(0);
    }

    public boolean isTyrant() {
        return type == SEAT_TYRANT;
    }

    public boolean isAudioClosed() {
        return audioState == AUDIO_CLOSE;
    }

    public boolean isSelf() {
        return getUserId() == AppSetting.getInstance().getUserId();
    }

    /**
     * 获取赠送头饰信息
     */
    public ImageResource getHatInfo() {
        int hat = getHatLevel();
        if (hat > 0) {
            // Levels are 1-based, so level n reads index n-1 of the same list `getHatLevel`
            // scanned.
            return AddressLists.getShared().getAreas().get(hat - 1);
        } else {
            return null;
        }
    }

    /**
     * 获取头饰等级
     */
    public int getHatLevel() {
        List<ImageResource> hats = AddressLists.getShared().getAreas();
        if (hats == null) {
            return 0;
        }
        for (int i = 0; i < hats.size(); i++) {
            ImageResource hatInfo = hats.get(i);
            // Tier i matches when fileSize <= charm < duration, and the first match wins. With
            // tiers [0,100) and [100,500), a charm of 150 gives level 2; a charm at or above every
            // bound gives 0.
            if (getCharmValue() < hatInfo.duration && getCharmValue() >= hatInfo.fileSize) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 是否显示头饰
     */
    public boolean haveHat() {
        // A negative first id means there are no tiers; otherwise a hat shows once the charm value
        // reaches that threshold.
        long firstArea = AddressLists.getShared().getFirstAreaId();
        if (firstArea < 0) {
            return false;
        }

        return getCharmValue() >= firstArea;
    }

    /**
     * 获取头像框信息
     */
    public ImageResource getFrameInfo() {
        int frame = getFrameLevel();
        if (frame > 0) {
            return AddressLists.getShared().getAddresses().get(frame - 1);
        } else {
            return null;
        }
    }

    /**
     * 头像框等级
     */
    public int getFrameLevel() {
        List<ImageResource> addresses = AddressLists.getShared().getAddresses();
        if (addresses == null) {
            return 0;
        }
        for (int i = 0; i < addresses.size(); i++) {
            ImageResource addressInfo = addresses.get(i);
            // Uses the same half-open tier test as `getHatLevel`, applied to `weekRichValue`.
            if (weekRichValue < addressInfo.duration && weekRichValue >= addressInfo.fileSize) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 是否显示头像框
     */
    public boolean haveFrame() {
        long firstAddress = AddressLists.getShared().getFirstAddressId();
        if (firstAddress < 0) {
            return false;
        }
        return weekRichValue >= firstAddress;
    }

    public List<ImageResource> getHatInfos() {
        return AddressLists.getShared().getAreas();
    }

    public List<ImageResource> getFrameInfos() {
        return AddressLists.getShared().getAddresses();
    }

    public boolean isShowSound() {
        // The sound indicator needs a volume strictly above 30 and `liveState` equal to 2.
        return (volume > 30 && liveState == 2);
    }

    /**
     * With a width of 1080 the audience is at 540 and the tyrant at 270*3+135=945. Position 5
     * falls in column 5%4=1, giving 270+135=405.
     */
    public int getCenterX() {
        if (position == POSITION__AUDIENCE) {
            return Global.screenWidth / 2;
        }

        if (isTyrant()) {
            return (int) (ITEM_WIDE * 3 + ITEM_WIDE * 0.5f);
        }

        return (int) (position % 4 * ITEM_WIDE + ITEM_WIDE / 2);
    }

    /**
     * Regular rows start below the tyrant row. Position 5 is in row 1, so its y is
     * 405+405+dp(25)+dp(60)/2. The tyrant is at 405/2=202, and the audience at 405+2*405=1215.
     */
    public int getCenterY() {
        if (position == POSITION__AUDIENCE) {
            return tyrantHeight + 2 * ITEM_HEIGHT;
        }

        if (isTyrant()) {
            return tyrantHeight / 2;
        }
        return tyrantHeight + position / 4 * ITEM_HEIGHT + Util.dpToPx(25) + Util.dpToPx(60) / 2;
    }


    /**
     * Seats are equal only if they are the same class and the superclass agrees. Type,
     * `weekRichValue`, `consumeTotal` and `isRefreshSponsorName` are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DateSeat dateSeat = (DateSeat) o;

        if (position != dateSeat.position) return false;
        if (isLocked != dateSeat.isLocked) return false;
        if (isTalking != dateSeat.isTalking) return false;
        if (isOpenHeart != dateSeat.isOpenHeart) return false;
        if (isFuckHatTop != dateSeat.isFuckHatTop) return false;
        if (audioState != dateSeat.audioState) return false;
        if (volume != dateSeat.volume) return false;
        return heart != null ? heart.equals(dateSeat.heart) : dateSeat.heart == null;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields that `equals` compares, so seats that are equal get equal
        // hashes as long as the superclass does the same.
        int result = super.hashCode();
        result = 31 * result + position;
        result = 31 * result + (isLocked ? 1 : 0);
        result = 31 * result + (isTalking ? 1 : 0);
        result = 31 * result + (heart != null ? heart.hashCode() : 0);
        result = 31 * result + (isOpenHeart ? 1 : 0);
        result = 31 * result + (isFuckHatTop ? 1 : 0);
        result = 31 * result + audioState;
        result = 31 * result + volume;
        return result;
    }
}
