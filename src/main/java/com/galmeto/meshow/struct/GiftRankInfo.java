/*
 * Holds one gift's id, name, picture and price together with the ranking entries attached to that
 * gift, as a serializable value.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.AnchorRankInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftRankInfo implements Serializable, Cloneable {

    public long giftId;
    public String giftName;
    public String giftPic;
    public long giftPrice;

    public ArrayList<AnchorRankInfo> anchorRankInfos;

}
