package com.galmeto.kkcommon.struct;

import java.util.List;

/** The stickers a room offers, text and picture ones. */
public class RoomPastersInfo {
    public List<PasterInfo> textPasterList;
    public List<PasterInfo> picturePasterList;
}
