package com.galmeto.kkcommon.struct;

import java.util.List;

/** Request body naming the stickers the host chose. */
public class PasterSelect {
    public int MsgTag;
    public List<PasterInfo> pics;
}
