/*
 * Extends the user profile with a live room's theme, posters at several sizes, live status and
 * type, star gifts, schedule, and family and red-packet settings.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.gift.Gift;

import java.util.ArrayList;

public class RoomInfo extends UserProfile implements Cloneable {
    private static final long serialVersionUID = 5707193782742671533L;
    public String roomTheme;
    public String videoAdrPoster;
    public String poster1280;
    public String poster640;
    public String livePoster640;// 专用直播封面 ，守护标签用 分享
    public String livePoster272;
    public String poster272;
    public String poster128;
    public int liveStatus;
    public int liveType;//直播类型
    public String poster290;
    public ArrayList<Gift> mStarGifts;
    /**
     * 签约主播下次直播开始时间
     */
    public long nextStart;

    /**
     * 是否家族直播间
     */
    public int isFamilyRoom;
    /**
     * Starts at -1, outside the three values its comment lists, until it is set.
     */
    public int shareCoffers = -1;// 红包开启限制 0、主播等贡献榜有人  1、有榜首   2、一直开启
    public int shareCoffersLimit; // 0 准备工作 1已经可用 2用完不能用
    public long familyId;


    @Override
    public RoomInfo clone() {
        // The cast relies on UserProfile.clone(); no new list is made for mStarGifts here.
        return (RoomInfo) super.clone();
    }
}
