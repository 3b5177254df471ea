package com.galmeto.kkcommon.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A red packet (cash bag) of a room: who sent it, the amount and count, its state and who got
 * how much (getList).
 */
public class CashBagDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sendId;
    public long userId;
    public String nickName;
    public int gender;
    public int level;
    public int isRoomAdmin;
    public String portrait_path_original;
    public String portrait_path_1280;
    public String portrait_path_256;
    public String portrait_path_128;
    public String portrait_path_48;
    public long amount;
    public int count;
    public int state;
    public long dtime;
    /** Lowest rich level allowed to grab it. */
    public int minRichLevel;
    /** What the user got from it, 0 when nothing. */
    public long getAmount;
    /** Message tag of the socket message that announced it. */
    public int funTag;
    public ArrayList<GetListBean> getList;

    /** One user who grabbed from the packet. */
    public static class GetListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public long userId;
        public String nickName;
        public int gender;
        public String portrait_path_128;
        public long amount;
        public long dtime;
    }
}
