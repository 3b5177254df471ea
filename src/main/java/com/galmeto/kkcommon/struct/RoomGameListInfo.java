package com.galmeto.kkcommon.struct;

import java.util.List;

/** The room's game menu. */
public class RoomGameListInfo {
    public List<RoomGameInfo> gameList;
}
