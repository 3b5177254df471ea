/*
 * Builds a RoomNode subtype that also carries a list of related rooms. parse copies a fixed set of
 * fields from an existing node into a new instance, and setBrothers attaches the related list
 * later. Until then brothers stays null.
 */
package com.galmeto.meshow.room.roomdata;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

public class RoomNodeWithBrothers extends RoomNode {

    public List<RoomNode> brothers;

    /**
     * Assignment copies references, so strings and other objects are shared with the source node,
     * not duplicated. Any RoomNode field not listed here keeps the value a new instance starts
     * with. A null roomNode throws NullPointerException at the first read.
     */
    public static RoomNodeWithBrothers parse(RoomNode roomNode) {
        RoomNodeWithBrothers roomNodeWithBrother = new RoomNodeWithBrothers();
        roomNodeWithBrother.avatar = roomNode.avatar;
        roomNodeWithBrother.roomName = roomNode.roomName;
        roomNodeWithBrother.maxMembers = roomNode.maxMembers;
        roomNodeWithBrother.curMembers = roomNode.curMembers;
        roomNodeWithBrother.roomId = roomNode.roomId;
        roomNodeWithBrother.sex = roomNode.sex;

        roomNodeWithBrother.amount = roomNode.amount;
        roomNodeWithBrother.roomNick = roomNode.roomNick;
        roomNodeWithBrother.cityName = roomNode.cityName;

        roomNodeWithBrother.roomTheme = roomNode.roomTheme;
        roomNodeWithBrother.room_gif = roomNode.room_gif;
        roomNodeWithBrother.room_gif_static = roomNode.room_gif_static;
        roomNodeWithBrother.roomThumb_big = roomNode.roomThumb_big;
        roomNodeWithBrother.roomThumb_small = roomNode.roomThumb_small;
        roomNodeWithBrother.actorLevel = roomNode.actorLevel;
        roomNodeWithBrother.richLevel = roomNode.richLevel;

        roomNodeWithBrother.playTime = roomNode.playTime;
        roomNodeWithBrother.userId = roomNode.userId;
        roomNodeWithBrother.actorTag = roomNode.actorTag;
        roomNodeWithBrother.cataName = roomNode.cataName;
        roomNodeWithBrother.luckId = roomNode.luckId;
        roomNodeWithBrother.luckIdType = roomNode.luckIdType;
        roomNodeWithBrother.luckNewIdType = roomNode.luckNewIdType;
        roomNodeWithBrother.luckIdIsLight = roomNode.luckIdIsLight;

        roomNodeWithBrother.iconType = roomNode.iconType;
        roomNodeWithBrother.backIcon = roomNode.backIcon;
        roomNodeWithBrother.contribution = roomNode.contribution;
        roomNodeWithBrother.roomSource = roomNode.roomSource;
        roomNodeWithBrother.loginType = roomNode.loginType;
        // playState and roomSource are carried over, so the offline filter in RoomDataCollection
        // treats the copy the same as its source.
        roomNodeWithBrother.playState = roomNode.playState;
        roomNodeWithBrother.isNewBeauty = roomNode.isNewBeauty;
        roomNodeWithBrother.isWeekStar = roomNode.isWeekStar;
        roomNodeWithBrother.signature = roomNode.signature;
        roomNodeWithBrother.roomMode = roomNode.roomMode;
        roomNodeWithBrother.roomIcon = roomNode.roomIcon;
        roomNodeWithBrother.livestarttime = roomNode.livestarttime;
        roomNodeWithBrother.liveendtime = roomNode.liveendtime;
        roomNodeWithBrother.streamType = roomNode.streamType;
        roomNodeWithBrother.enterFrom = roomNode.enterFrom;
        roomNodeWithBrother.avator48 = roomNode.avator48;

        roomNodeWithBrother.cataId = roomNode.cataId;
        roomNodeWithBrother.pos = roomNode.pos;
        roomNodeWithBrother.isOpenGuardCar = roomNode.isOpenGuardCar;
        roomNodeWithBrother.sideLabelContent = roomNode.sideLabelContent;
        return roomNodeWithBrother;
    }

    /**
     * Stores the list reference itself, so later changes to that list show through brothers.
     */
    public void setBrothers(List<RoomNode> brothers) {
        this.brothers = brothers;
    }
}
