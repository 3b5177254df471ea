package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Config entry listing the room games that are switched on. */
public class RoomGameSwitchConfigBean {
    public List<ValueBean> value;

    public static class ValueBean {
        public int gameId;
        public int isOpen;
    }
}
