package com.galmeto.kkcommon.struct;

/** A game of the room's game menu. */
public class RoomGameInfo {
    public int gameId;
    public String gameName;
    public String gameIcon;
    public String gameUrl;
    public int gameType;
    public int drawableId;
    public int isNew;
}
