package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class RedPacket implements Comparable<RedPacket>, Serializable, Cloneable{

	/** 红包ID */
	public String redPaperId ;

    /**发送者ID*/
    public long sUserId ;

    /**发送者nickname*/
    public String sNickName;

    /**接收者ID*/
    public long dUserId;

    /**接收者nickname*/
    public String dNickName;

    /**发送者头像*/
    public String sPortrait;

    /**发送者前台富贵等级*/
    public int sRichLevel;

    /**金钱数量*/
    public long moneyCount;

    /**红包对应礼物id*/
    public int giftId ;

	/**红包对应礼物名称*/
	public String giftName ;
    
    public int vipId;

    /**红包对应礼物数量*/
    public int giftCount ;

    /**抢夺人数*/
    public int redCount;

    /**红包发出时间*/
    public long giveTime ;

    /**红包被抢夺时间*/
    public long getRedTime ;

    /**是否已经被抢夺*/
    public boolean hasBeenRobbed;
    
    /**是否被抢夺*/
    public boolean isRob;

    /**发送者头像*/
	public String portrait_path_128;
	
	/**单位*/
	public String unit;
	
    @Override
    public RedPacket clone()
	{
    	// super.clone copies fields shallowly; it returns null only if cloning were unsupported,
    	// which implementing Cloneable rules out.
    	RedPacket o = null;
        try
        {
            o = (RedPacket)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
        	e.printStackTrace();
        }
        
        return o;
	}

	@Override
	public int compareTo(RedPacket another) {
		// Packets not yet robbed sort before robbed ones; within each group later giveTime comes
		// first, and equal times return 0.
		if (!another.hasBeenRobbed && hasBeenRobbed) {
            return 1;
        }
        if (another.hasBeenRobbed && !hasBeenRobbed) {
            return -1;
        }
        
        if (another.giveTime > giveTime) {
            return 1;
        } else if (another.giveTime < giveTime) {
            return -1;
        } else {
            return 0;
        }
	}
    
}
